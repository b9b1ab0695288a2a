/* Stand-in for the designer's model layer: the job model; acquiring a job acquires its steps. */
package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.ModelObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.IJob;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;
import java.util.List;

public class JobModel extends ModelObject implements IJob {

    private static final String CONTROL_ORDER = "ControlOrder";

    private final ModelList controlOrder = new ModelList();
    private final ModelList dataObjects = new ModelList();

    public List getControlOrderedTransformsList() {
	return controlOrder;
    }

    /** The tables, libraries and queues of the job: its first activity's TransformationTargets. */
    public List getDataObjectsList() {
	return dataObjects;
    }

    public void setMapAutomatically(boolean b) {
	setOption("MapAutomatically", b);
    }

    public void setPropagateAutomatically(boolean b) {
	setOption("PropagateAutomatically", b);
    }

    public void setAutomaticPropagationDirection(String direction) {
	setOption("AutomaticPropagationDirection", direction);
    }

    public void setUseNLSDateFormat(boolean b) {
	setOption("UseNLSDateFormat", b);
    }

    public void setGenerateStatusHandlingLast(boolean b) {
	setOption("GenerateStatusHandlingLast", b);
    }

    public void setGenerateWarningOnMapping(boolean b) {
	setOption("GenerateWarningOnMapping", b);
    }

    public void setCollectStatistics(boolean b) {
	setOption("CollectStatistics", b);
    }

    public void setCollectTableStatistics(boolean b) {
	setOption("CollectTableStatistics", b);
    }

    public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException {
	super.loadFromOMR(omr);
	List activities = ((Job) obj).getJobActivities();
	TransformationActivity activity = activities.isEmpty() ? null : (TransformationActivity) activities.get(0);
	if (activity != null)
	    for (Object step : activity.getSteps())
		omr.acquireObject((CMetadata) step);
	controlOrder.loadFromOMR(omr, readList(CONTROL_ORDER));
	dataObjects.loadFromOMR(omr, activity == null ? List.of() : activity.getTransformationTargets());
    }

    public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException {
	super.saveToOMR(omr);
	writeList(omr, CONTROL_ORDER, controlOrder);
	Job job = (Job) obj;
	job.setPublicType("Job");
	job.setUsageVersion(new UsageVersion(1, 0).encode());
    }
}
