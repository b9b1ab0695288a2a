/* Stand-in for the designer's model layer: a slowly changing dimension transform. */
package com.ralnoro.etl.models.job.transforms.scd;

import com.ralnoro.etl.models.data.IColumn;

public interface ISCDTransformModel {
    void addBusinessKeyColumn(IColumn column);
}
