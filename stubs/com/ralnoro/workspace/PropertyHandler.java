/* Stand-in for the designer's property handler: named properties in the owner's property set of one role. */
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Root;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class PropertyHandler {

    private final Root owner;
    private final String setRole;

    /** The flag of the designer's handler is not used by this stand-in. */
    public PropertyHandler(Root owner, String setRole, boolean flag) {
	this.owner = owner;
	this.setRole = setRole;
    }

    /** The value of the named property, or null. */
    public String getSpecificOptionValue(String name) throws RemoteException, MdException {
	Property property = findProperty(name);
	return property == null ? null : property.getDefaultValue();
    }

    public void createPropertySet() throws RemoteException, MdException {
	if (findSet() != null)
	    return;
	PropertySet set = (PropertySet) create(setRole, "PropertySet");
	set.setSetRole(setRole);
	owner.getPropertySets().add(set);
    }

    public void setSpecificProperty(String name, String value) throws RemoteException, MdException {
	Property property = findProperty(name);
	if (property == null) {
	    createPropertySet();
	    property = (Property) create(name, "Property");
	    property.setPropertyName(name);
	    findSet().getSetProperties().add(property);
	}
	property.setDefaultValue(value);
    }

    private PropertySet findSet() throws RemoteException {
	for (Object set : owner.getPropertySets())
	    if (setRole.equalsIgnoreCase(((PropertySet) set).getSetRole()))
		return (PropertySet) set;
	return null;
    }

    /** Looks in the set's SetProperties, then in its Properties (the old layout). */
    private Property findProperty(String name) throws RemoteException {
	PropertySet set = findSet();
	if (set == null)
	    return null;
	List properties = new ArrayList(set.getSetProperties());
	properties.addAll(set.getProperties());
	for (Object property : properties)
	    if (name.equals(((Property) property).getPropertyName()))
		return (Property) property;
	return null;
    }

    private Object create(String name, String type) throws RemoteException, MdException {
	return Workspace.getMdFactory().createComplexMetadataObject(owner.getObjectStore(), name, type, owner.getRepositoryID());
    }
}
