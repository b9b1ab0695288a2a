/* Stand-in for the metadata server's client API: what the server says of its repositories. */
package com.ralnoro.metadata.remote;

public class MdRepositoryUtil {

    private final MdFactory factory;

    MdRepositoryUtil(MdFactory factory) {
	this.factory = factory;
    }

    /** True when the repository (a RepositoryBase of that Id) is a project repository. */
    public boolean isProjectType(String reposFQID) {
	CMetadata repository = factory.find(reposFQID);
	return repository != null && "PROJECT".equals(MdObject.of(repository).attributes.get("RepositoryType"));
    }
}
