/* Stand-in for the designer's plug-in loader: the implementations registered with java.util.ServiceLoader. */
package com.ralnoro.workspace;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public class PluginLoader {

    public List getPlugins(Class iface) {
	List plugins = new ArrayList();
	for (Object plugin : ServiceLoader.load(iface))
	    plugins.add(plugin);
	return plugins;
    }
}
