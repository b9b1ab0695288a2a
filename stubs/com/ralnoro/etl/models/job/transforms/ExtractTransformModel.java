/* Stand-in for the designer's model layer: the Extract transform. */
package com.ralnoro.etl.models.job.transforms;

import com.ralnoro.etl.models.job.transforms.common.IOrderBy;
import com.ralnoro.etl.models.job.transforms.common.SortingTransformModel;

public class ExtractTransformModel extends SortingTransformModel {

    public static String getTransformTypeID() {
	return "com.ralnoro.wadmin.visuals.SASExtract";
    }

    public IOrderBy getOrderBy() {
	return sortColumns;
    }
}
