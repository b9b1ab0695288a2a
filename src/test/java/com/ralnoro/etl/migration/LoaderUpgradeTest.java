/*
 * Upgrades job J1 of loader.xml and checks its old loader step, the job and its work tables'
 * columns. Variants are made by text replacement in read, each as a new run, and the loader's
 * settings are compared as one space-separated string built from ClassifierMap M1. The cases cover
 * old options mapped to load style, row and index actions, the replace type chosen by the target's
 * engine, the job saved as current and skipped on a rerun, and names for columns without a SAS
 * name.
 */
package com.ralnoro.etl.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.etl.models.job.transforms.TableLoaderTransformModel;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.Index;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.metadata.remote.WorkTable;
import com.ralnoro.services.util.ProcessStatus;

import java.util.List;

import org.junit.Test;

/**
 * An old loader step, the job around it and its work tables' columns.
 */
public class LoaderUpgradeTest extends UpgradeTestCase {

    /**
     * Each row is a property set role followed by the properties read from it, giving seven
     * values: Style, ReplaceType, MatchingRows, NewRows, IndexActionBefore, IndexActionAfter and
     * ConstraintActionBefore.
     */
    private static final String[][] SETTINGS = { { "LoadStyle", "Style", "ReplaceType" }, { "RowActions", "MatchingRows", "NewRows" },
	    { "AdditionalActions", "IndexActionBefore", "IndexActionAfter", "ConstraintActionBefore" } };

    /** The loader's settings, in the order of SETTINGS. */
    private String settings() throws Exception {
	List sets = ((ClassifierMap) obj("M1")).getPropertySets();
	StringBuilder values = new StringBuilder();
	for (String[] names : SETTINGS)
	    for (int i = 1; i < names.length; i++)
		values.append(property(set(sets, names[0]).getSetProperties(), names[i]).getDefaultValue()).append(' ');
	return values.toString().trim();
    }

    private Property rowAction(String name) throws Exception {
	return property(set(((ClassifierMap) obj("M1")).getPropertySets(), "RowActions").getSetProperties(), name);
    }

    /**
     * Replacements come in old/new pairs and are joined into the assertion message, so a failing
     * case shows its variant.
     */
    private void checkSettings(String expected, String... replacements) throws Exception {
	read("loader.xml", replacements);
	upgrade("J1");
	assertEquals(String.join(" ", replacements), expected, settings());
    }

    @Test
    public void testOldLoaderBecomesTableLoader() throws Exception {
	read("loader.xml");
	upgrade("J1");
	assertEquals(TableLoaderTransformModel.getTransformTypeID(), property(((TransformationStep) obj("S1")).getProperties(), "Class")
		.getDefaultValue());
	assertEquals("Update EntireTable ModifyByColumn ModifyByColumn INIT ASIS ASIS", settings());
	assertEquals(List.of(obj("C1")), specs(rowAction("MatchColumns")));
	PropertySet options = (PropertySet) obj("PS1");
	assertEquals(List.of(obj("C2")), specs(property(options.getProperties(), "LoadTime")));
	assertEquals(1, options.getProperties().size());
	assertEquals("YES", property(options.getSetProperties(), "UnmappedEqMissingInUpdate").getDefaultValue());
	for (String old : new String[] { "P2", "P3", "P4", "P5", "P6", "P7", "P8" })
	    assertNull(old, obj(old));
    }

    @Test
    public void testLoaderSettingsFollowTheOldOptions() throws Exception {
	// Update becomes Append and DropIndex goes from NO to YES, giving AppendToExisting with index
	// actions OFF before and ON after.
	checkSettings("AppendToExisting EntireTable SQLSet AppendProc OFF ON ASIS", "\"Update\"", "\"Append\"", "\"DropIndex\" DefaultValue=\"NO\"",
		"\"DropIndex\" DefaultValue=\"YES\"");
	// Refresh alone gives SimulateTruncate and RECREATEASIS; adding Truncate NO, next, gives
	// EntireTable and keeps constraints ASIS.
	checkSettings("Replace SimulateTruncate SQLSet AppendProc ASIS INIT RECREATEASIS", "\"Update\"", "\"Refresh\"");
	checkSettings("Replace EntireTable SQLSet AppendProc ASIS INIT ASIS", "\"Update\"", "\"Refresh\"", "\"Truncate\" DefaultValue=\"YES\"",
		"\"Truncate\" DefaultValue=\"NO\"");
	// Implicit matching gives SQLSet and InsertSQL yet keeps C1 as match column; KEY, next, gives
	// ModifyUsingIndex with index X1.
	checkSettings("Update EntireTable SQLSet InsertSQL INIT ASIS ASIS", "\"BY\"", "\"Implicit\"");
	assertEquals(List.of(obj("C1")), specs(rowAction("MatchColumns")));
	checkSettings("Update EntireTable ModifyUsingIndex ModifyUsingIndex INIT ASIS ASIS", "\"BY\"", "\"KEY\"");
	assertEquals(List.of(obj("X1")), specs(rowAction("ModifyIndex")));
	// Replacing the target reference with nothing leaves the loader without a target table, so
	// IndexActionBefore falls from INIT to ASIS and the match column and index lists come out
	// empty.
	String target = "<ClassifierTargets><PhysicalTable ObjectRef=\"A5000001.T1\"/></ClassifierTargets>";
	checkSettings("Update EntireTable ModifyByColumn ModifyByColumn ASIS ASIS ASIS", target, "");
	assertEquals(List.of(), specs(rowAction("MatchColumns")));
	checkSettings("Update EntireTable ModifyUsingIndex ModifyUsingIndex ASIS ASIS ASIS", "\"BY\"", "\"KEY\"", target, "");
	assertEquals(List.of(), specs(rowAction("ModifyIndex")));
    }

    @Test
    public void testReplaceTypeFollowsTheTargetLibraryEngine() throws Exception {
	String[][] cases = { { "ORACLE", "Truncate" }, { "TERADATA", "Delete" }, { "EXCEL", "EntireTable" }, { "ODBC", "Delete" } };
	for (String[] c : cases) {
	    // Each run turns the load into Refresh, points the table at schema D1 instead of L1 and
	    // swaps the BASE engine text for the case's engine.
	    read("loader.xml", "\"Update\"", "\"Refresh\"", "RelationalSchema ObjectRef=\"A5000001.L1\"",
		    "RelationalSchema ObjectRef=\"A5000001.D1\"", "\"BASE\"", "\"" + c[0] + "\"");
	    upgrade("J1");
	    // Field 1 of the settings string is ReplaceType; the engine is the failure message.
	    assertEquals(c[0], c[1], settings().split(" ")[1]);
	}
    }

    @Test
    public void testJobIsSavedAsCurrent() throws Exception {
	read("loader.xml");
	upgrade("J1");
	Job job = (Job) obj("J1");
	assertEquals("Job", job.getPublicType());
	assertEquals("1000000.0", job.getUsageVersion());
	PropertySet options = set(job.getPropertySets(), "OPTIONS");
	assertEquals(8, options.getSetProperties().size());
	assertEquals("NO", property(options.getSetProperties(), "CollectStatistics").getDefaultValue());
	assertEquals(List.of(obj("S1"), obj("S2")), specs(property(options.getProperties(), "ControlOrder")));
	assertEquals(List.of(obj("T1"), obj("L1")), ((TransformationActivity) obj("A1")).getTransformationTargets());
	assertEquals("VIEW", ((WorkTable) obj("W2")).getMemberType());

	// State is reset before the second upgrade, so the job is recognised as upgraded from its own
	// metadata; the message is caught by the base class's log handler.
	UpgradeJobAction.resetState();
	upgrade("J1");
	assertTrue(log.contains("\"Load\" has already been upgraded; exiting"));
    }

    @Test
    public void testColumnsWithoutSASNameGetValidUniqueNames() throws Exception {
	read("loader.xml");
	ProcessStatus status = upgrade("J1");
	assertEquals("Customer_name", ((Column) obj("WC2")).getSASColumnName());
	String clashing = ((Column) obj("WC3")).getSASColumnName();
	// The clashing column needs 1 to 32 characters, starting with a letter or underscore and then
	// letters, digits or underscores, and must differ from CUST_ID ignoring case.
	assertTrue(clashing, clashing.matches("[A-Za-z_]\\w{0,31}") && !clashing.equalsIgnoreCase("CUST_ID"));
	assertEquals("Customer_name", ((Index) obj("X2")).getName());
	assertEquals("Open_order_total", ((Column) obj("QC1")).getSASColumnName());
	assertEquals(4, status.getWarnings().size());
    }
}
