/* Stand-in for the metadata server's client API: the factory of stores and new metadata objects. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MdFactory {

    final List stores = new ArrayList();
    private int lastId;

    public MdObjectStore createObjectStore() {
	MdObjectStore store = new MdObjectStore(this);
	stores.add(store);
	return store;
    }

    /** Makes a new object with a new unique Id in the repository. */
    public CMetadata createComplexMetadataObject(MdObjectStore store, String name, String type, String reposId) throws MdException,
	    RemoteException {
	String id;
	do
	    id = reposId + "." + String.format("N%07d", ++lastId);
	while (find(id) != null);
	CMetadata object = MdObject.create(store, id, type);
	if (name != null)
	    object.setName(name);
	store.getDetailObjectMap().put(id, object);
	return object;
    }

    /** The same, for an object with a parent on the server (none in memory). */
    public CMetadata createComplexMetadataObject(MdObjectStore store, String parentFQID, String name, String type, String reposId)
	    throws MdException, RemoteException {
	return createComplexMetadataObject(store, name, type, reposId);
    }

    CMetadata find(String id) {
	for (Iterator iter = stores.iterator(); iter.hasNext();) {
	    CMetadata object = (CMetadata) ((MdObjectStore) iter.next()).getDetailObjectMap().get(id);
	    if (object != null)
		return object;
	}
	return null;
    }

    public MdOMIUtil getOMIUtil() {
	return new MdOMIUtil(this);
    }

    public MdRepositoryUtil getRepositoryUtil() {
	return new MdRepositoryUtil(this);
    }
}
