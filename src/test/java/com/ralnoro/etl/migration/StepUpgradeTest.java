/*
 * Each test checks one group of steps of job J1 in steps.xml, upgraded afresh before every test
 * and looked up by id afterwards. The recording plug-in's static list is cleared before the read
 * so it holds only this run's calls, and the upgrade's status is kept for the warning checks.
 */
package com.ralnoro.etl.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.etl.models.job.transforms.facttable.FactTableTransformModel;
import com.ralnoro.etl.models.job.transforms.rank.RankTransformModel;
import com.ralnoro.etl.models.job.transforms.scd.impl.SCDType2TransformModel;
import com.ralnoro.etl.models.job.transforms.sql.impl.SQLJoinTransformModel;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.GroupByClause;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.services.util.ProcessStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The steps of one old job that are upgraded by their class.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StepUpgradeTest extends UpgradeTestCase {

    // Status of the upgrade done before each test, read by the warning assertions.
    private ProcessStatus status;

    @Before
    public void upgradeSteps() throws Exception {
	// The list is static and outlives each test instance; without clearing, calls from earlier
	// tests would pile up.
	RecordingUpgradePlugin.s_called.clear();
	read("steps.xml");
	status = upgrade("J1");
    }

    // Upgraded steps carry their model's transform type id in the Class property.
    private String stepClass(String id) throws Exception {
	return property(((TransformationStep) obj(id)).getProperties(), "Class").getDefaultValue();
    }

    private PropertySet options(String id) throws Exception {
	return set(((Root) obj(id)).getPropertySets(), "OPTIONS");
    }

    @Test
    public void testSCDType2Step() throws Exception {
	assertEquals(SCDType2TransformModel.getTransformTypeID(), stepClass("S1"));
	// The first custom association is the generated key, tied to column C1 and marked as a
	// retained key.
	CustomAssociation key = (CustomAssociation) ((TransformationStep) obj("S1")).getCustomAssociations().get(0);
	assertEquals("SCD2_GeneratedKey", key.getName());
	assertEquals(List.of(obj("C1")), key.getAssociatedObjects());
	assertEquals("YES", property(set(key.getPropertySets(), "SCD2_RETAINEDKEY").getSetProperties(), "RetainedKey").getDefaultValue());
	// Although its load time column is not numeric and draws a warning, C3 is still listed as load
	// time and the old property P2 is removed.
	assertEquals(List.of(obj("C3")), specs(property(options("S1").getProperties(), "LoadTime")));
	assertNull(obj("P2"));
	assertTrue(status.getWarnings().toString().contains("The load time column of step SCD in job Steps is not numeric."));
	assertEquals(List.of(obj("C2")), specs(property(options("S1").getProperties(), "BusinessKey")));
    }

    @Test
    public void testSQLJoins() throws Exception {
	assertEquals(SQLJoinTransformModel.getTransformTypeID(), stepClass("S2"));
	// The step's first transformation is a ClassifierMap wrapping query Q2 with T1 as source and
	// T2 as target, the layout Converter.convertStep builds.
	ClassifierMap map = (ClassifierMap) ((TransformationStep) obj("S2")).getTransformations().get(0);
	assertEquals(obj("Q2"), map.getTransformationSources().get(0));
	assertEquals(List.of(obj("T1")), map.getClassifierSources());
	assertEquals(List.of(obj("T2")), map.getClassifierTargets());
	assertNotNull(obj("JM1"));
	assertNull(obj("JM2"));
    }

    @Test
    public void testExtractAndSort() throws Exception {
	// G4 holds one property set per column in order, WC1, WC5 and WC6, exactly three, with
	// DisplayInteger YES, NO and YES.
	PropertySet columnProperties = (PropertySet) ((GroupByClause) obj("G4")).getPropertySets().get(0);
	assertEquals("YES", property(columnProperties.getSetProperties(), "DisplayInteger").getDefaultValue());
	assertEquals(List.of(obj("WC1")), specs(property(columnProperties.getSetProperties(), "Column")));
	columnProperties = (PropertySet) ((GroupByClause) obj("G4")).getPropertySets().get(1);
	assertEquals("NO", property(columnProperties.getSetProperties(), "DisplayInteger").getDefaultValue());
	assertEquals(List.of(obj("WC5")), specs(property(columnProperties.getSetProperties(), "Column")));
	assertEquals(3, ((GroupByClause) obj("G4")).getPropertySets().size());
	columnProperties = (PropertySet) ((GroupByClause) obj("G4")).getPropertySets().get(2);
	assertEquals("YES", property(columnProperties.getSetProperties(), "DisplayInteger").getDefaultValue());
	assertEquals(List.of(obj("WC6")), specs(property(columnProperties.getSetProperties(), "Column")));
	// WC2 and WC3 must sort descending and WC4 ascending.
	assertEquals("descending", ((Column) obj("WC2")).getSortOrder());
	assertEquals("descending", ((Column) obj("WC3")).getSortOrder());
	assertEquals("ascending", ((Column) obj("WC4")).getSortOrder());
    }

    @Test
    public void testOtherSteps() throws Exception {
	assertEquals(FactTableTransformModel.getTransformTypeID(), stepClass("S6"));
	assertEquals(RankTransformModel.getTransformTypeID(), stepClass("S7"));
	assertEquals("COMPRESS=YES", property(((TransformationStep) obj("S8")).getProperties(), "DataTableOptions").getDefaultValue());
	assertEquals("1", property(options("S9").getSetProperties(), "DisplayedInputPorts").getDefaultValue());
	assertEquals("YES", property(options("S10").getSetProperties(), "UnmappedEqMissingInUpdate").getDefaultValue());
	// The plug-in must be called first with the job, then once per step of A1 in step order; list
	// equality checks both order and count.
	List called = new ArrayList(((TransformationActivity) obj("A1")).getSteps());
	called.add(0, obj("J1"));
	assertEquals(called, RecordingUpgradePlugin.s_called);
    }
}
