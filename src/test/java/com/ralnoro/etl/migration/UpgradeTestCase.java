package com.ralnoro.etl.migration;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.services.util.ProcessStatus;
import com.ralnoro.workspace.Workspace;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;

/**
 * Reads a small repository from a test resource and upgrades its jobs the
 * way the example does, keeping what the migration logs.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class UpgradeTestCase {

    protected MdObjectStore store;
    // Logged messages, in the order they were published.
    protected final List log = new ArrayList();
    private final Handler handler = new Handler() {
	public void publish(LogRecord record) {
	    log.add(record.getMessage());
	}

	public void flush() {
	}

	public void close() {
	}
    };

    @Before
    public void setUp() {
	// The handler is added per test and removed after it, so log holds only this test's messages
	// and handlers do not pile up on the shared logger.
	Logger.getLogger("com.ralnoro.etl.migration").addHandler(handler);
    }

    @After
    public void tearDown() {
	Logger.getLogger("com.ralnoro.etl.migration").removeHandler(handler);
	if (store != null)
	    store.dispose();
    }

    /** Reads the resource, with each pair of strings replaced first, as a new run. */
    protected void read(String resource, String... replacements) throws Exception {
	// Disposes the previous store, so a test may read more than once.
	if (store != null)
	    store.dispose();
	String xml = new String(getClass().getResourceAsStream(resource).readAllBytes(), StandardCharsets.UTF_8);
	// Replacements must come in pairs. Each pair replaces every occurrence, and later pairs see
	// the result of earlier ones.
	for (int i = 0; i < replacements.length; i += 2)
	    xml = xml.replace(replacements[i], replacements[i + 1]);
	store = Workspace.getMdFactory().createObjectStore();
	store.readXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	// Keeps jobs from an earlier read from being taken as already upgraded.
	UpgradeJobAction.resetState();
    }

    protected Object obj(String id) {
	// An ID without a dot gets the default prefix, so "J1" becomes "A5000001.J1". A full ID is
	// used unchanged.
	return store.getDetailObjectMap().get(id.contains(".") ? id : "A5000001." + id);
    }

    protected ProcessStatus upgrade(String jobId) throws Exception {
	Job job = (Job) obj(jobId);
	ProcessStatus status = new ProcessStatus(ETLMigrationUtility.getLogger(), ProcessStatus.generateLoggingName(job));
	// Unlike the example, an MdException fails the test.
	UpgradeJobAction.upgradeJob(status, job, Workspace.getWorkspace().getUserContext());
	return status;
    }

    /** The property of that PropertyName, or null. */
    protected static Property property(List properties, String name) throws Exception {
	// Returns the first match.
	for (Object p : properties)
	    if (name.equals(((Property) p).getPropertyName()))
		return (Property) p;
	return null;
    }

    /** The property set of that SetRole, or null. */
    protected static PropertySet set(List sets, String role) throws Exception {
	for (Object s : sets)
	    if (role.equals(((PropertySet) s).getSetRole()))
		return (PropertySet) s;
	return null;
    }

    /** What a list property holds: the SourceSpecifications of its Transformation. */
    protected static List specs(Property property) throws Exception {
	// Only the property's first spec target is read.
	return ((Transformation) property.getSpecTargetTransformations().get(0)).getSourceSpecifications();
    }
}
