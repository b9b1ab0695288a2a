/* Stand-in for the designer's model layer: the Table Loader transform. */
package com.ralnoro.etl.models.job.transforms;

import com.ralnoro.etl.models.job.impl.DataTransformModel;

public class TableLoaderTransformModel extends DataTransformModel {

    public static String getTransformTypeID() {
	return TableLoaderTransformModel.class.getName();
    }

    public void setUnmappedEqMissingInUpdate(boolean b) {
	setOption("UnmappedEqMissingInUpdate", b);
    }
}
