/* Stand-in for the designer's model layer: the model of a job upgrade. */
package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.impl.BaseModel;

public class ConditionActionsTemplateJobModel extends BaseModel implements IModel {
}
