/* Stand-in for the designer's workspace: the user context, the metadata factory and the plug-in loader. */
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;

public class Workspace {

    private static final Workspace WORKSPACE = new Workspace();
    private static final MdFactory FACTORY = new MdFactory();
    private final UserContextInterface userContext = new UserContext();
    private final PluginLoader pluginLoader = new PluginLoader();

    public static Workspace getWorkspace() {
	return WORKSPACE;
    }

    public static MdFactory getMdFactory() {
	return FACTORY;
    }

    public UserContextInterface getUserContext() {
	return userContext;
    }

    public PluginLoader getPluginLoader() {
	return pluginLoader;
    }
}
