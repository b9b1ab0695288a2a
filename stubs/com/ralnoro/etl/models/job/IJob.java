/* Stand-in for the designer's model layer: a job. */
package com.ralnoro.etl.models.job;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IOMRPersistable;

import java.util.List;

public interface IJob extends IOMRPersistable {
    IModel getModel();

    List getControlOrderedTransformsList();

    List getDataObjectsList();

    void setMapAutomatically(boolean b);

    void setPropagateAutomatically(boolean b);

    void setAutomaticPropagationDirection(String direction);

    void setUseNLSDateFormat(boolean b);

    void setGenerateStatusHandlingLast(boolean b);

    void setGenerateWarningOnMapping(boolean b);

    void setCollectStatistics(boolean b);

    void setCollectTableStatistics(boolean b);
}
