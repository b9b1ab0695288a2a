/* Stand-in for the designer's model layer: a list of model objects. */
package com.ralnoro.etl.models.impl;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ModelList extends ArrayList {

    /** Makes the list hold just the metadata objects of this list's model objects, each once. */
    public void saveToOMR(OMRAdapter omr, List list) {
	list.removeIf(md -> stream().noneMatch(o -> ((ModelObject) o).getMetadataObject() == md));
	for (Object o : this) {
	    CMetadata md = ((ModelObject) o).getMetadataObject();
	    if (!list.contains(md))
		list.add(md);
	}
    }

    /** Becomes the model objects of the list's metadata objects. */
    public void loadFromOMR(OMRAdapter omr, List list) throws MdException, RemoteException {
	clear();
	for (Object md : list) {
	    Object o = omr.acquireObject((CMetadata) md);
	    if (!contains(o))
		add(o);
	}
    }
}
