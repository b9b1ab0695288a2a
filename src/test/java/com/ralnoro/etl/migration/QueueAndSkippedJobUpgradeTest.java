package com.ralnoro.etl.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.services.util.ProcessStatus;

import java.util.List;

import org.junit.Test;

/**
 * Message queues, and the jobs that are not upgraded.
 */
public class QueueAndSkippedJobUpgradeTest extends UpgradeTestCase {

    @Test
    public void testMessageQueuesAreRegisteredOrReplaced() throws Exception {
	read("queues.xml");
	ProcessStatus status = upgrade("J1");
	Transformation events = (Transformation) obj("Q1");
	assertEquals("MessageQueue", events.getPublicType());
	// Q1 is registered after Q0, which the manager already held.
	assertEquals(List.of(obj("Q0"), events), ((DeployedComponent) obj("QM")).getInitProcesses());
	// the manager already held ORDERS: the job uses that queue
	assertNull(obj("Q2"));
	// Steps and the activity that used the duplicate Q2 now point to Q0.
	assertEquals(List.of(obj("Q0")), ((TransformationStep) obj("S2")).getSourceTransformations());
	assertEquals(List.of(obj("Q0")), ((TransformationStep) obj("S4")).getTargetTransformations());
	assertTrue(((TransformationActivity) obj("A1")).getTransformationTargets().contains(obj("Q0")));
	assertEquals(3, status.getInfos().size());
	assertEquals(List.of(), status.getErrors());
    }

    @Test
    public void testQueueInProjectIsDeletedAndQueueWithoutManagerIsAnError() throws Exception {
	read("queues.xml");
	ProcessStatus status = upgrade("J2");
	// Q3 lives in another repository, so its full ID is given.
	assertNull(obj("A5000002.Q3"));
	assertTrue(status.getWarnings().get(0).toString().startsWith("Message queue \"PROJECT\" was deleted."));
	assertEquals(List.of("An error occurred while migrating the message queue."), status.getErrors());
    }

    @Test
    public void testJobsThatAreNotUpgraded() throws Exception {
	read("skipped.xml");
	upgrade("J1");
	upgrade("J2");
	upgrade("J3");
	ProcessStatus efi = upgrade("J4");
	// The first three log messages are one skip reason per job, in call order.
	assertEquals(List.of("\"Current\" has already been upgraded; exiting", "\"Cube\" is a cube based job; exiting",
		"Not upgrading job of type: Job.Deployed"), log.subList(0, 3));
	// An EFI version 1 job gets an error, and its usage version stays empty.
	assertEquals(List.of("Job EFI is a version 1 EFI job and could not be upgraded."), efi.getErrors());
	assertEquals("", ((Job) obj("J4")).getUsageVersion());
    }

    @Test
    public void testResetStateForgetsUpgradedJobs() throws Exception {
	read("skipped.xml");
	upgrade("J3");
	upgrade("J3");
	UpgradeJobAction.resetState();
	upgrade("J3");
	// A skipped job is remembered too. The second call reports it as already upgraded until
	// resetState.
	assertEquals(List.of("Not upgrading job of type: Job.Deployed", "\"Deployed\" has already been upgraded; exiting",
		"Not upgrading job of type: Job.Deployed"), log);
    }
}
