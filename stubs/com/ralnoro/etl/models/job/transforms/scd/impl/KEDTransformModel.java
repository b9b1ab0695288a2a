/* Stand-in for the designer's model layer: the Key Effective Date transform. */
package com.ralnoro.etl.models.job.transforms.scd.impl;

public class KEDTransformModel extends SCDTransformModel {

    public static String getTransformTypeID() {
	return KEDTransformModel.class.getName();
    }
}
