/* Stand-in for the designer's model layer: a model: its objects by FQID. */
package com.ralnoro.etl.models;

import java.util.Collection;

public interface IModel {
    Object getObject(String fqid);

    void addObject(String fqid, Object object);

    Collection getObjects();
}
