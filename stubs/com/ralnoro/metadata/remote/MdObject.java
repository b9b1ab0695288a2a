/* Stand-in for the metadata server's client API: the one generic object behind every type's interface. */
package com.ralnoro.metadata.remote;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A metadata object: a map of attributes and a map of association lists,
 * seen through a proxy that implements the interface of its type.
 */
class MdObject implements InvocationHandler {

    /** The association pairs kept in step; "Type.Name" holds for that type only. */
    private static final String[][] PAIRS = { { "Index.Columns", "Column.Indexes" }, { "DataTable.Columns", "Column.Table" },
	    { "ConditionActionSet.AssociatedCondition", "Condition.ConditionActionSets" },
	    { "ConditionActionSet.Actions", "Action.ConditionActionSets" }, { "ClassifierSources", "SourceClassifierMaps" },
	    { "ClassifierTargets", "TargetClassifierMaps" }, { "Steps", "Activities" }, { "Predecessors", "PredecessorDependencies" },
	    { "Successors", "SuccessorDependencies" }, { "SetProperties", "AssociatedPropertySets" }, { "PropertySets", "OwningObject" },
	    { "Properties", "AssociatedObject" }, { "SpecTargetTransformations", "TargetSpecifications" },
	    { "SpecSourceTransformations", "SourceSpecifications" }, { "TriggeredEvents", "TriggeringTransformations" },
	    { "InitProcesses", "DeployedComponents" }, { "UsedByPackages", "UsingPackages" }, { "TablePackage", "Tables" },
	    { "TransformationSources", "SourceTransformations" }, { "TransformationTargets", "TargetTransformations" } };

    /** The associations that hold one object at most. */
    private static final List SINGLE = List.of("Table", "TablePackage", "OwningObject", "AssociatedObject", "AssociatedCondition");

    /**
     * Each object is an attribute map and an association map behind a dynamic proxy for its type's
     * interface, falling back to Root. invoke maps getX and setX calls onto those maps. link and
     * unlink update the paired association at the other end, and a SINGLE list holds one target at
     * most. Any other call throws UnsupportedOperationException.
     */
    final String id;
    final String type;
    final MdObjectStore store;
    final Map attributes = new LinkedHashMap();
    final Map associations = new LinkedHashMap();
    CMetadata proxy;

    private MdObject(MdObjectStore store, String id, String type) {
	this.store = store;
	this.id = id;
	this.type = type;
    }

    static CMetadata create(MdObjectStore store, String id, String type) {
	Class iface = Root.class;
	try {
	    Class c = Class.forName(CMetadata.class.getPackageName() + "." + type);
	    if (c.isInterface() && CMetadata.class.isAssignableFrom(c))
		iface = c;
	} catch (ClassNotFoundException e) {
	    // a type that the API does not name is a plain Root
	}
	MdObject md = new MdObject(store, id, type);
	md.proxy = (CMetadata) Proxy.newProxyInstance(CMetadata.class.getClassLoader(), new Class[] { iface }, md);
	return md.proxy;
    }

    static MdObject of(Object proxy) {
	return (MdObject) Proxy.getInvocationHandler(proxy);
    }

    AssociationList list(String name) {
	return (AssociationList) associations.computeIfAbsent(name, n -> new AssociationList(this, (String) n));
    }

    void link(String name, Object target, int index) {
	AssociationList l = list(name);
	if (l.items.contains(target))
	    return;
	if (SINGLE.contains(name))
	    for (Object old : new ArrayList(l.items))
		unlink(name, old);
	// Math.min caps the index, so the MAX_VALUE passed for the other end appends.
	l.items.add(Math.min(index, l.items.size()), target);
	String inverse = inverse(name);
	if (inverse != null)
	    of(target).link(inverse, proxy, Integer.MAX_VALUE);
    }

    void unlink(String name, Object target) {
	if (!list(name).items.remove(target))
	    return;
	String inverse = inverse(name);
	if (inverse != null)
	    of(target).unlink(inverse, proxy);
    }

    private String inverse(String name) {
	for (String[] pair : PAIRS)
	    for (int side = 0; side < 2; side++)
		if (matches(pair[side], name))
		    return pair[1 - side].substring(pair[1 - side].indexOf('.') + 1);
	return null;
    }

    private boolean matches(String end, String name) {
	int dot = end.indexOf('.');
	if (!end.substring(dot + 1).equals(name))
	    return false;
	try {
	    return dot < 0 || Class.forName(CMetadata.class.getPackageName() + "." + end.substring(0, dot)).isInstance(proxy);
	} catch (ClassNotFoundException e) {
	    throw new IllegalStateException(e);
	}
    }

    public Object invoke(Object self, Method method, Object[] args) throws Throwable {
	if (method.isDefault())
	    return InvocationHandler.invokeDefault(self, method, args);
	String name = method.getName();
	switch (name) {
	case "equals":
	    return self == args[0];
	case "hashCode":
	    return System.identityHashCode(self);
	case "toString":
	    return attributes.getOrDefault("Name", "") + " (" + id + ")";
	case "getId":
	case "getFQID":
	    return id;
	case "getRepositoryID":
	    // An Id such as R.N0000001 gives R; an Id with no dot gives an empty string.
	    return id.substring(0, Math.max(0, id.indexOf('.')));
	case "getCMetadataType":
	    return type;
	case "getObjectStore":
	    return store;
	case "updateMetadataAll":
	    return null;
	case "delete":
	    store.removeObjectFromStore(self, null);
	    return null;
	}
	Class returned = method.getReturnType();
	if (name.startsWith("get") && args == null) {
	    String attr = name.substring(3);
	    if (List.class.isAssignableFrom(returned))
		return list(attr);
	    if (CMetadata.class.isAssignableFrom(returned))
		return list(attr).isEmpty() ? null : list(attr).get(0);
	    String value = (String) attributes.get(attr);
	    if (returned == int.class)
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	    return value == null ? "" : value;
	}
	if (name.startsWith("set") && args != null && args.length == 1) {
	    String attr = name.substring(3);
	    if (CMetadata.class.isAssignableFrom(method.getParameterTypes()[0])) {
		list(attr).clear();
		if (args[0] != null)
		    list(attr).add(args[0]);
	    } else if (args[0] == null)
		attributes.remove(attr);
	    else
		attributes.put(attr, String.valueOf(args[0]));
	    return null;
	}
	throw new UnsupportedOperationException(type + "." + name);
    }
}
