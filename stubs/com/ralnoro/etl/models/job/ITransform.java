/* Stand-in for the designer's model layer: a transform (a step). */
package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IOMRPersistable;

public interface ITransform extends IOMRPersistable {
    /** The transform type id: the step's Class property. */
    String getType();
}
