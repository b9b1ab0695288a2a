/* Stand-in for the designer's model layer: the base of a model, holding its objects by FQID. */
package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseModel implements IModel {

    private final Map objects = new LinkedHashMap();
    private String debugName;
    private boolean modelEventsEnabled = true;
    private Object mainObject;

    public void setDebugName(String name) {
	debugName = name;
    }

    public void setModelEventsEnabled(boolean enabled) {
	modelEventsEnabled = enabled;
    }

    public void setMainObject(Object object) {
	mainObject = object;
    }

    public Object getObject(String fqid) {
	return objects.get(fqid);
    }

    public void addObject(String fqid, Object object) {
	objects.put(fqid, object);
    }

    public Collection getObjects() {
	return objects.values();
    }

    public void dispose() {
	objects.clear();
	mainObject = null;
    }

    public String toString() {
	return debugName;
    }
}
