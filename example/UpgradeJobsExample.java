/* The example: the host's part of a job upgrade, on a repository read from an XML file. */
import com.ralnoro.etl.migration.ETLMigrationUtility;
import com.ralnoro.etl.migration.UpgradeJobAction;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.services.util.ProcessStatus;
import com.ralnoro.workspace.Workspace;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads a repository, upgrades every job in it in file order, prints each
 * job's status messages and writes the repository to the output file.
 */
public class UpgradeJobsExample {

    /**
     * Takes the input and output XML paths; a wrong argument count exits with status 2 and an
     * unreadable input with status 1, while a failure to write the output is thrown out of main.
     */
    public static void main(String[] args) throws Exception {
	if (args.length != 2) {
	    System.err.println("usage: UpgradeJobsExample <input.xml> <output.xml>");
	    System.exit(2);
	}
	MdObjectStore store = Workspace.getMdFactory().createObjectStore();
	try (InputStream in = new FileInputStream(args[0])) {
	    store.readXML(in);
	} catch (IOException | MdException e) {
	    System.err.println("Cannot read " + args[0] + ": " + e.getMessage());
	    System.exit(1);
	}

	// Called once before any job is upgraded, as the tests' read helper also does after loading
	// each store.
	UpgradeJobAction.resetState();
	// Iterates over a copy of the values because upgrading a job removes old objects from the
	// store's map, so the loop never walks the live view while it changes.
	for (Iterator iter = new ArrayList(store.getDetailObjectMap().values()).iterator(); iter.hasNext();) {
	    Object object = iter.next();
	    // The copy still holds objects that an earlier job's upgrade removed from the store; those
	    // are skipped along with anything that is not a Job.
	    if (!(object instanceof Job) || !store.getDetailObjectMap().containsValue(object))
		continue;
	    Job job = (Job) object;
	    ProcessStatus status = new ProcessStatus(ETLMigrationUtility.getLogger(), ProcessStatus.generateLoggingName(job));
	    try {
		UpgradeJobAction.upgradeJob(status, job, Workspace.getWorkspace().getUserContext());
	    } catch (MdException e) {
		// the error is on the status
	    }
	    print(status, "");
	}

	// The whole store is written, including jobs whose upgrade reported errors.
	try (OutputStream out = new FileOutputStream(args[1])) {
	    store.writeXML(out);
	}
	System.out.println("Wrote " + args[1]);
    }

    /**
     * Prints the status name, then its errors, warnings and infos in that order, then recurses
     * into child statuses two spaces further in; a job with one child prints "Job" lines at zero
     * and two spaces and their messages at two and four.
     */
    private static void print(ProcessStatus status, String indent) {
	System.out.println(indent + "Job " + status.getName());
	for (Iterator iter = status.getErrors().iterator(); iter.hasNext();)
	    System.out.println(indent + "  ERROR: " + iter.next());
	for (Iterator iter = status.getWarnings().iterator(); iter.hasNext();)
	    System.out.println(indent + "  WARNING: " + iter.next());
	for (Iterator iter = status.getInfos().iterator(); iter.hasNext();)
	    System.out.println(indent + "  INFO: " + iter.next());
	for (Iterator iter = status.getStatuses().iterator(); iter.hasNext();)
	    print((ProcessStatus) iter.next(), indent + "  ");
    }
}
