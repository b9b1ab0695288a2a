/* Stand-in for the designer's model layer: the SCDType2 transform. */
package com.ralnoro.etl.models.job.transforms.scd.impl;

public class SCDType2TransformModel extends SCDTransformModel {

    public static String getTransformTypeID() {
	return SCDType2TransformModel.class.getName();
    }
}
