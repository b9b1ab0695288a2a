/*
 * Upgrades jobs from the events and inner test repositories and checks the store afterwards,
 * looking objects up by id with the base class's obj helper. Old events must end as ordered
 * ConditionActionSets on the job and on a FeatureMap, with a non-standard action and condition
 * left out and warned about. Inner jobs must be saved as current and a control step replaced by a
 * return code check, while a job that contains itself is refused with one error and left without a
 * usage version.
 */
package com.ralnoro.etl.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.metadata.remote.Action;
import com.ralnoro.metadata.remote.ConditionActionSet;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.StepPrecedence;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.services.util.ProcessStatus;

import java.util.List;

import org.junit.Test;

/**
 * Old events, inner jobs and control steps.
 */
public class EventAndInnerJobUpgradeTest extends UpgradeTestCase {

    @Test
    public void testEventsBecomeConditionActionSets() throws Exception {
	read("events.xml");
	ProcessStatus status = upgrade("J1");
	List sets = ((Job) obj("J1")).getConditionActionSets();
	// One set comes from the email action and one from the abort action.
	assertEquals(2, sets.size());
	ConditionActionSet email = (ConditionActionSet) sets.get(0);
	assertEquals("DIS_SETERROR", email.getUniqueIdentifier());
	assertEquals("DIS_CONDERROR", email.getAssociatedCondition().getUniqueIdentifier());
	Action action = (Action) email.getActions().get(0);
	assertEquals("Email", action.getActionType());
	PropertySet actionOptions = (PropertySet) action.getPropertySets().get(0);
	assertEquals("ops@example.com", ((Property) actionOptions.getSetProperties().get(0)).getDefaultValue());
	// Abort comes last, although it was the first action
	assertEquals("Abort", ((Action) ((ConditionActionSet) sets.get(1)).getActions().get(0)).getActionType());
	// a lookup's Condition1 takes the success template
	assertEquals("DIS_SETSUCCESS", ((ConditionActionSet) ((FeatureMap) obj("F1")).getConditionActionSets().get(0)).getUniqueIdentifier());
	// Each old event object must be gone from the store; the id is the failure message, so a
	// leftover is named.
	for (String old : new String[] { "E1", "E2", "E3", "EP2", "EP3" })
	    assertNull(old, obj(old));

	// the user-defined action and condition are left out with a warning
	assertEquals(2, status.getWarnings().size());
	// The action warning must come before the condition warning; only the start of each message is
	// fixed.
	assertTrue(status.getWarnings().get(0).toString().startsWith("Action Custom42 is not a standard action"));
	assertTrue(status.getWarnings().get(1).toString().startsWith("Condition Condition99 is not a standard condition"));
    }

    @Test
    public void testInnerJobsAndControlSteps() throws Exception {
	read("inner.xml");
	ProcessStatus status = upgrade("J1");
	Job inner = (Job) obj("J2");
	assertEquals("Job", inner.getPublicType());
	assertEquals("1000000.0", inner.getUsageVersion());
	// Exactly one child status is added under the outer job's status.
	assertEquals(1, status.getStatuses().size());

	assertNull(obj("S2"));
	TransformationStep check = (TransformationStep) ((TransformationActivity) obj("A1")).getSteps().get(1);
	assertEquals("Check", check.getName());
	assertEquals("com.ralnoro.wadmin.visuals.SASReturnCodeCheck", property(check.getProperties(), "Class").getDefaultValue());
	// The check step runs after S1: its first successor dependency lists exactly S1 as
	// predecessor.
	assertEquals(List.of(obj("S1")), ((StepPrecedence) check.getSuccessorDependencies().get(0)).getPredecessors());
    }

    @Test
    public void testJobThatContainsItselfIsRefused() throws Exception {
	read("inner.xml");
	ProcessStatus status = upgrade("J3");
	// List equality makes this the only error; the text names the job and its full id.
	assertEquals(List.of("Job \"Loop\" (A5000001.J3) was not upgraded because it contains itself through its inner jobs."), status
		.getErrors());
	assertEquals("", ((Job) obj("J3")).getUsageVersion());
    }
}
