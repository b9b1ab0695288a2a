/* Stand-in for the designer's model layer: a column. */
package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IOMRPersistable;

public interface IColumn extends IOMRPersistable {
}
