/* Stand-in for the designer's model layer: a model object over one metadata object; alone, a plain data object. */
package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Transformation;

import java.rmi.RemoteException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModelObject implements IOMRPersistable {

    /** Set by the adapter that makes the object. */
    protected IModel model;
    protected CMetadata obj;
    /** The OPTION properties of the OPTIONS property set by name: YES/NO or the text. */
    protected final Map<String, String> options = new LinkedHashMap<>();

    public IModel getModel() {
	return model;
    }

    public CMetadata getMetadataObject() {
	return obj;
    }

    protected void setOption(String name, Object value) {
	options.put(name, value instanceof Boolean ? ((Boolean) value ? "YES" : "NO") : String.valueOf(value));
    }

    public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException {
	options.clear();
	PropertySet set = optionsSet(false);
	if (set != null)
	    for (Object o : set.getSetProperties()) {
		Property p = (Property) o;
		if ("OPTION".equals(p.getPropertyRole()))
		    options.put(p.getPropertyName(), p.getDefaultValue());
	    }
    }

    public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException {
	if (options.isEmpty())
	    return;
	List props = optionsSet(true).getSetProperties();
	for (Map.Entry<String, String> e : options.entrySet()) {
	    Property p = find(props, e.getKey());
	    if (p == null)
		props.add(p = newProperty(e.getKey(), "OPTION", Types.VARCHAR));
	    p.setDefaultValue(e.getValue());
	}
    }

    /** A list option: the SourceSpecifications of the Transformation of the OPTIONS set's Property of that name. */
    protected List readList(String name) throws MdException, RemoteException {
	PropertySet set = optionsSet(false);
	Property p = set == null ? null : find(set.getProperties(), name);
	if (p == null || p.getSpecTargetTransformations().isEmpty())
	    return new ArrayList();
	return ((Transformation) p.getSpecTargetTransformations().get(0)).getSourceSpecifications();
    }

    protected void writeList(OMRAdapter omr, String name, ModelList list) throws MdException, RemoteException {
	PropertySet set = optionsSet(true);
	Property p = find(set.getProperties(), name);
	if (p == null)
	    set.getProperties().add(p = newProperty(name, name, 2000));
	if (p.getSpecTargetTransformations().isEmpty()) {
	    Transformation t = (Transformation) create(name, "Transformation");
	    t.setTransformRole(name);
	    t.setIsActive(1);
	    p.getSpecTargetTransformations().add(t);
	}
	List specs = ((Transformation) p.getSpecTargetTransformations().get(0)).getSourceSpecifications();
	specs.clear();
	list.saveToOMR(omr, specs);
    }

    /** The property of that PropertyName in the list, or null. */
    protected static Property find(List properties, String name) throws RemoteException {
	for (Object o : properties)
	    if (name.equals(((Property) o).getPropertyName()))
		return (Property) o;
	return null;
    }

    private Property newProperty(String name, String role, int sqlType) throws MdException, RemoteException {
	Property p = (Property) create(name, "Property");
	p.setPropertyName(name);
	p.setPropertyRole(role);
	p.setSQLType(sqlType);
	p.setUseValueOnly(1);
	return p;
    }

    private PropertySet optionsSet(boolean create) throws MdException, RemoteException {
	Root owner = (Root) obj;
	for (Object o : owner.getPropertySets())
	    if ("OPTIONS".equalsIgnoreCase(((PropertySet) o).getSetRole()))
		return (PropertySet) o;
	if (!create)
	    return null;
	PropertySet set = (PropertySet) create("OPTIONS", "PropertySet");
	set.setSetRole("OPTIONS");
	owner.getPropertySets().add(set);
	return set;
    }

    /** A new metadata object in the store of this object's metadata object. */
    private CMetadata create(String name, String type) throws MdException, RemoteException {
	MdObjectStore store = obj.getObjectStore();
	return store.getFactory().createComplexMetadataObject(store, name, type, obj.getRepositoryID());
    }
}
