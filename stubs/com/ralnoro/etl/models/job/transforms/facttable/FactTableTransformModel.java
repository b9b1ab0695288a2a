/* Stand-in for the designer's model layer: the FactTable transform. */
package com.ralnoro.etl.models.job.transforms.facttable;

import com.ralnoro.etl.models.job.impl.DataTransformModel;

public class FactTableTransformModel extends DataTransformModel {

    public static String getTransformTypeID() {
	return FactTableTransformModel.class.getName();
    }
}
