/* Stand-in for the designer's model layer: the column model. */
package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.ModelObject;

public class ColumnModel extends ModelObject implements IColumn {
}
