/* Stand-in for the designer's job code generator: the order in which a job's steps run. */
package com.ralnoro.codegen;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.StepPrecedence;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JobCG {

    /** The steps of the job's first activity, each after its predecessors, otherwise in activity order. */
    public static TransformationStep[] getStepOrder(Job job) throws RemoteException, MdException {
	List order = new ArrayList();
	if (!job.getJobActivities().isEmpty()) {
	    List steps = ((TransformationActivity) job.getJobActivities().get(0)).getSteps();
	    Set seen = new HashSet();
	    for (Object step : steps)
		place((TransformationStep) step, steps, seen, order);
	}
	return (TransformationStep[]) order.toArray(new TransformationStep[0]);
    }

    /** A step's predecessors are those of the precedences in which it is a successor. */
    private static void place(TransformationStep step, List steps, Set seen, List order) throws RemoteException {
	if (!seen.add(step))
	    return;
	for (Object precedence : step.getSuccessorDependencies())
	    for (Object predecessor : ((StepPrecedence) precedence).getPredecessors())
		if (steps.contains(predecessor))
		    place((TransformationStep) predecessor, steps, seen, order);
	order.add(step);
    }
}
