/* Stand-in for the designer's model layer: a table. */
package com.ralnoro.etl.models.data;

import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.etl.models.job.ITransform;

public interface ITable extends IOMRPersistable {
    /** The model's transforms that read the table. */
    ITransform[] getConsumerTransforms();

    /** The model's transforms that write the table. */
    ITransform[] getProducerTransforms();
}
