/* Stand-in for the designer's model layer: the sort columns of an order by. */
package com.ralnoro.etl.models.job.transforms.common;

import com.ralnoro.etl.models.data.IColumn;

public interface IOrderBy {
    SortColumn getSortColumnContainingColumn(IColumn column);
}
