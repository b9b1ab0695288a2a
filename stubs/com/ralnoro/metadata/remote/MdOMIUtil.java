/* Stand-in for the metadata server's client API: the server's queries. */
package com.ralnoro.metadata.remote;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MdOMIUtil {

    private static final Pattern SEARCH = Pattern.compile("XMLSELECT search=\"[^\"]*\\[@(\\w+)='([^']*)'\\]");

    private final MdFactory factory;

    MdOMIUtil(MdFactory factory) {
	this.factory = factory;
    }

    /** The objects of the type in the repository that match the options' XMLSELECT search. */
    public List getMetadataObjectsSubset(MdObjectStore store, String reposFQID, String type, int flags, String options) {
	String reposId = reposFQID.substring(reposFQID.indexOf('.') + 1);
	Matcher search = SEARCH.matcher(options == null ? "" : options);
	boolean filtered = search.find();
	List objects = new ArrayList();
	for (Iterator iter = store.getDetailObjectMap().values().iterator(); iter.hasNext();) {
	    CMetadata object = (CMetadata) iter.next();
	    MdObject md = MdObject.of(object);
	    if (md.type.equals(type) && md.id.startsWith(reposId + ".")
		    && (!filtered || search.group(2).equals(md.attributes.get(search.group(1)))))
		objects.add(object);
	}
	return objects;
    }

    /** The Id of the foundation repository, or "" when none is known. */
    public String getFoundationReposID() {
	for (Iterator stores = factory.stores.iterator(); stores.hasNext();)
	    for (Iterator iter = ((MdObjectStore) stores.next()).getDetailObjectMap().values().iterator(); iter.hasNext();) {
		MdObject md = MdObject.of(iter.next());
		if ("RepositoryBase".equals(md.type) && "FOUNDATION".equals(md.attributes.get("RepositoryType")))
		    return md.id;
	    }
	return "";
    }

    /** Reads the object to all depths; in memory everything is already there. */
    public void getMetadataAllDepths(CMetadata object, List types, List objects, String template, int flags) {
    }
}
