/* Stand-in for the designer's model layer: the SQL Join transform. */
package com.ralnoro.etl.models.job.transforms.sql.impl;

import com.ralnoro.etl.models.job.impl.DataTransformModel;

public class SQLJoinTransformModel extends DataTransformModel {

    public static String getTransformTypeID() {
	return "com.ralnoro.wadmin.transforms.sql.SQL";
    }
}
