/* Stand-in for the designer's model layer: the Sort transform. */
package com.ralnoro.etl.models.job.transforms;

import com.ralnoro.etl.models.job.transforms.common.ISorting;
import com.ralnoro.etl.models.job.transforms.common.SortingTransformModel;

public class SortTransformModel extends SortingTransformModel {

    public static String getTransformTypeID() {
	return "com.ralnoro.wadmin.visuals.SASSort";
    }

    public ISorting getSortOrder() {
	return sortColumns;
    }
}
