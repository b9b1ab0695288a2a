/* Stand-in for the designer's model layer: the sort columns of a sort. */
package com.ralnoro.etl.models.job.transforms.common;

import com.ralnoro.etl.models.data.IColumn;

public interface ISorting {
    SortColumn getSortColumnContainingColumn(IColumn column);
}
