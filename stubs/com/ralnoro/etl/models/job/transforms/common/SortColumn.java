/* Stand-in for the designer's model layer: a sort column: a column and its direction, ascending or descending. */
package com.ralnoro.etl.models.job.transforms.common;

import com.ralnoro.etl.models.data.IColumn;

public class SortColumn {

    final IColumn column;
    String direction;

    SortColumn(IColumn column, String direction) {
	this.column = column;
	this.direction = direction;
    }

    public void setDirection(String direction) {
	this.direction = direction;
    }
}
