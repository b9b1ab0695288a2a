/* Stand-in for the designer's model layer: a work table. */
package com.ralnoro.etl.models.data;

public interface IWorkTable extends ITable {
    void setView(boolean view);
}
