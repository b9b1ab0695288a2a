/* Stand-in for the designer's model layer: the Rank transform. */
package com.ralnoro.etl.models.job.transforms.rank;

import com.ralnoro.etl.models.job.impl.DataTransformModel;

public class RankTransformModel extends DataTransformModel {

    public static String getTransformTypeID() {
	return RankTransformModel.class.getName();
    }
}
