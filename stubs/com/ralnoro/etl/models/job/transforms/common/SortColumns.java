/* Stand-in for the designer's model layer: the sort columns of a transform. */
package com.ralnoro.etl.models.job.transforms.common;

import com.ralnoro.etl.models.data.IColumn;

import java.util.ArrayList;

public class SortColumns extends ArrayList<SortColumn> implements IOrderBy, ISorting {

    public SortColumn getSortColumnContainingColumn(IColumn column) {
	for (SortColumn s : this)
	    if (s.column == column)
		return s;
	return null;
    }
}
