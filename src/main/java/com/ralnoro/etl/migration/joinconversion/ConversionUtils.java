package com.ralnoro.etl.migration.joinconversion;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.wadmin.visuals.MacroPluginUtilities;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * ConversionUtils finds the steps of a job that the join conversion works on.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ConversionUtils {

    private ConversionUtils() {
    }

    /**
     * Find the steps of a job whose "Class" property is the class name.
     * 
     * @param job The job.
     * @param className The class name of the steps to find.
     * @return The steps of all of the job's activities, in order.
     * @throws RemoteException
     * @throws MdException
     */
    public static List doTheFind(Job job, String className) throws RemoteException, MdException {
	// Steps come in activity order, then step order. A step that appears in several activities is
	// found only once.
	List found = new ArrayList();
	List activities = job.getJobActivities();
	for (int i = 0; i < activities.size(); i++) {
	    List steps = ((TransformationActivity) activities.get(i)).getSteps();
	    for (int j = 0; j < steps.size(); j++) {
		TransformationStep step = (TransformationStep) steps.get(j);
		// The constant's equals is used, so a null class name never matches.
		if (!found.contains(step) && className.equals(MacroPluginUtilities.getTransformationStepClassName(step)))
		    found.add(step);
	    }
	}
	return found;
    }
}
