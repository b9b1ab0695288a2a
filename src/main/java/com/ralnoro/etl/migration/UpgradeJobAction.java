/*
 * Upgrades a job's repository metadata, and the transformation steps inside it, to the current
 * form, and records warnings and errors in a ProcessStatus. upgradeJob is the entry point. It
 * skips cube jobs, jobs already at the current version, jobs already visited in this run and jobs
 * whose inner jobs form a cycle. It then runs plugin upgrades, SQL join conversion, the inner-job
 * and control-step rebuild, and event-to-condition-action conversion on the raw metadata. Next it
 * walks the steps in step order, rewrites old Class values, repairs loader, SCD, join and extract
 * metadata, wraps each step in a model through a temporary OMRAdapter, saves the job model, and
 * finally assigns missing SAS column names and converts message queues. The upgradeJob overloads
 * and resetState share the static s_mapJobIDs and are static synchronized.
 */
package com.ralnoro.etl.migration;

import com.ralnoro.codegen.CodeGenUtil;
import com.ralnoro.codegen.JobCG;
import com.ralnoro.codegen.WorkTableCG;
import com.ralnoro.etl.migration.joinconversion.ConversionUtils;
import com.ralnoro.etl.migration.joinconversion.Converter;
import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.impl.BaseModel;
import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.IDataTransform;
import com.ralnoro.etl.models.job.IJob;
import com.ralnoro.etl.models.job.ITransform;
import com.ralnoro.etl.models.job.impl.ConditionActionsTemplateJobModel;
import com.ralnoro.etl.models.job.transforms.ExtractTransformModel;
import com.ralnoro.etl.models.job.transforms.GeneratedTransformModel;
import com.ralnoro.etl.models.job.transforms.SortTransformModel;
import com.ralnoro.etl.models.job.transforms.TableLoaderTransformModel;
import com.ralnoro.etl.models.job.transforms.common.IOrderBy;
import com.ralnoro.etl.models.job.transforms.common.ISorting;
import com.ralnoro.etl.models.job.transforms.facttable.FactTableTransformModel;
import com.ralnoro.etl.models.job.transforms.rank.RankTransformModel;
import com.ralnoro.etl.models.job.transforms.scd.ISCDTransformModel;
import com.ralnoro.etl.models.job.transforms.scd.impl.KEDTransformModel;
import com.ralnoro.etl.models.job.transforms.scd.impl.SCDType2TransformModel;
import com.ralnoro.etl.models.job.transforms.sql.impl.SQLJoinTransformModel;
import com.ralnoro.metadata.remote.AbstractTransformation;
import com.ralnoro.metadata.remote.Action;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Classifier;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.Condition;
import com.ralnoro.metadata.remote.ConditionActionSet;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.Event;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.FeatureMap;
import com.ralnoro.metadata.remote.GroupByClause;
import com.ralnoro.metadata.remote.Index;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.Key;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.OrderByClause;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.QueryTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.Role;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.Select;
import com.ralnoro.metadata.remote.StepPrecedence;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.metadata.remote.WorkTable;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.OMRColumn;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.util.Names;
import com.ralnoro.services.util.ProcessStatus;
import com.ralnoro.text.Message;
import com.ralnoro.util.UsageVersion;
import com.ralnoro.wadmin.pfd.PFDUtil;
import com.ralnoro.wadmin.plugins.TransformMetadataUpgradePluginInterface;
import com.ralnoro.wadmin.prompts.conversion.DISEntityConverter;
import com.ralnoro.wadmin.visuals.MacroPluginUtilities;
import com.ralnoro.wadmin.visuals.NewJobDialog;
import com.ralnoro.workspace.PropertyHandler;
import com.ralnoro.workspace.SCDType2Utilities;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAbstractVersionedObjectManager;

import java.rmi.RemoteException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;
import java.util.prefs.BackingStoreException;

/**
 * UpgradeJobAction contains the methods to upgrade job metadata and the
 * transforms within a job to the current version. <br>
 * For more information about these methods, see the javadoc for each method.
 */
@SuppressWarnings({"rawtypes", "unchecked", "deprecation"})
public class UpgradeJobAction {

    // Old "Class" property values that upgradeJob replaces with new transform type IDs; despite
    // the _ROLE suffix they are compared with the default value of a step's Class property. This
    // one is also passed to ConversionUtils.doTheFind, which selects the steps handed to the join
    // Converter.
    private static final String OLD_SQL_TRANSFORM_ROLE = "com.ralnoro.query.wa.SASJoin";
    private static final String OLD_FACT_TRANSFORM_ROLE = "com.ralnoro.wadmin.transforms.sasscd.visuals.FactTable";
    private static final String OLD_LOADER_TRANSFORM_ROLE = "com.ralnoro.wadmin.visuals.SASLoader";
    private static final String OLD_RANK_TRANSFORM_ROLE = "com.ralnoro.wadmin.transforms.sasrank.SASRank";
    // Class values of control steps (return code check, loop and loop end) that
    // upgradeInnerJobsAndSyncStepTransformsInJob rebuilds as new TransformationStep objects.
    private static final String RCCHECK_TRANSFORM_ROLE = "com.ralnoro.wadmin.visuals.SASReturnCodeCheck";
    private static final String LOOP_TRANSFORM_ROLE = "com.ralnoro.wadmin.transforms.control.Loop";
    private static final String LOOPEND_TRANSFORM_ROLE = "com.ralnoro.wadmin.transforms.control.LoopEnd";
    // Class value of a step whose first transformation is an inner Job; it drives both the cycle
    // search and the recursive upgrade of inner jobs.
    private static final String INNERJOB_TRANSFORM_ROLE = "com.ralnoro.wadmin.visuals.SASJob";
    // A step with this Class value makes upgradeJob record an error and return at once; steps
    // earlier in the step order have already been rewritten and saved by then.
    private static final String OLD_EFI_TRANSFORM_ROLE = "com.ralnoro.wadmin.efi.visuals.EFICodegen";
    // This and the next two Class values only trigger extra repairs (join cleanup, extract
    // group-by fix, SPD loader DataTableOptions copy); the Class value itself is left unchanged.
    private static final String SQLJOIN_TRANSFORM_ROLE = "com.ralnoro.wadmin.transforms.sql.SQL";
    private static final String EXTRACT_TRANSFORM_ROLE = "com.ralnoro.wadmin.visuals.SASExtract";
    private static final String SPD_LOADER_TRANSFORM_ROLE = "com.ralnoro.wadmin.visuals.SPDSLoader";
    // Sort order value that maps to a "descending" direction; any other value, including null,
    // maps to "ascending" in the order-by upgrades.
    private static final String SORT_DESCENDING = "Descending";
    // Version stamped on each inner job after its recursive upgrade, written with
    // UsageVersion.encode.
    private static final UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);
    // IDs of jobs visited in the current run, used as a set (key and value are the same ID).
    // upgradeJob creates it lazily and resetState replaces it; it keeps a job that is reached both
    // directly and as an inner job from being upgraded twice.
    private static Map s_mapJobIDs;
    // Step class name that marks a cube-based job; isCubeJob compares it with
    // MacroPluginUtilities.getTransformationStepClassName for every step.
    private static String CUBE_CLASS_ID = "com.ralnoro.olapadmin.designer.model.CodeGeneration";
    // Template that tells the metadata query which associations of each ConditionActionSet, its
    // actions, condition and property sets to load; getConditionActionSetTemplates appends an
    // XMLSELECT filter to it.
    private static final String CAS_TEMPLATE = "<Templates>" + "<ConditionActionSet>" + "<AssociatedCondition/>" + "<Actions/>" + "<PropertySets/>" + "</ConditionActionSet>" + "<Action>" + "<PropertySets/>" + "<Properties/>" + "</Action>" + "<Condition>" + "<PropertySets/>" + "<Properties/>" + "</Condition>" + "<PropertySet>" + "<SetProperties/>" + "</PropertySet>" + "</Templates>";

    // Finds every step whose Class matches the old SQL join value and hands the whole list to one
    // Converter call; nothing happens when none are found.
    private static synchronized void upgradeSQLTransformsInJob(Job mdoJob) throws RemoteException, MdException {
        Converter transformConverter = new Converter();
        List steps = ConversionUtils.doTheFind(mdoJob, OLD_SQL_TRANSFORM_ROLE);
        if (!steps.isEmpty()) {
            transformConverter.doUpdate(steps);
        }
    }

    /**
     * Upgrade a job object to the current version.
     * 
     * @param mdoJob The job object.
     * @param userContext The current user context.
     * @throws RemoteException
     * @throws MdException
     */
    public static synchronized void upgradeJob(Job mdoJob, UserContextInterface userContext) throws RemoteException,
	    MdException {
	// The status is built locally and named after the job, so the caller of this overload gets no
	// warnings or errors back.
	ProcessStatus status = new ProcessStatus(ETLMigrationUtility.getLogger(), ProcessStatus
		.generateLoggingName(mdoJob));
	upgradeJob(status, mdoJob, userContext);
    }

    // Forgets every job visited so far; call it before a new batch so jobs seen in an earlier run
    // are examined again.
    public static synchronized void resetState() {
	s_mapJobIDs = new HashMap();
    }

    /**
     * Upgrade a job object to the current version.
     * 
     * @param status The status list for storing warnings and errors.
     * @param mdoJob The job object.
     * @param userContext The current user context.
     * @throws RemoteException
     * @throws MdException
     */
    public static synchronized void upgradeJob(ProcessStatus status, Job mdoJob, UserContextInterface userContext)
	    throws RemoteException, MdException {
	// Control flow in short: skip checks, raw metadata repairs, per-step rewrite and model
	// wrapping, job model save, then column naming and queue migration; every failure after the
	// try begins is recorded in status and rethrown.
	LoggerInterface logger = ETLMigrationUtility.getLogger();
	logger.debug("Starting upgrade of job object \"" + mdoJob.getName() + "\"");

	// Created lazily so this method also works when resetState was never called.
	if (s_mapJobIDs == null)
	    s_mapJobIDs = new HashMap();

	String sID = mdoJob.getId();
	// Not upgradeable means a cube job, or a job whose public type and decoded usage version
	// WsAbstractVersionedObjectManager rejects; its ID is still recorded before returning.
	if (!isUpgradeable(mdoJob)) {
	    if (isCubeJob(mdoJob))
		logger.info("\"" + mdoJob.getName() + "\" is a cube based job; exiting");
	    else
		logger.info("\"" + mdoJob.getName() + "\" has already been upgraded; exiting");

	    s_mapJobIDs.put(sID, sID);
	    return;
	}

	// The ID is recorded before any work is done, so when recursion through inner jobs reaches
	// this job again it returns here.
	if (s_mapJobIDs.containsKey(sID)) {
	    logger.info("\"" + mdoJob.getName() + "\" has already been upgraded; exiting");
	    return;
	}
	s_mapJobIDs.put(sID, sID);

	logger.debug("Running deployed job updates...");
	// fixOldJobObject runs before the public type check, so jobs excluded just below still receive
	// these deployed-job repairs.
	MetaUtilities.fixOldJobObject(mdoJob);

	// Jobs whose public type starts with "Job." are not upgraded.
	String excludedTypes = "Job.";
	// A null public type passes this check and the job is upgraded.
	if (mdoJob.getPublicType() != null && mdoJob.getPublicType().startsWith(excludedTypes)) {
	    logger.info("Not upgrading job of type: " + mdoJob.getPublicType());
	    return;
	}

	// mdl and omr are declared outside the try so the finally block can dispose them on every exit
	// path, including the early returns and exceptions.
	IJob modelJob;
	BaseModel mdl = null;
	OMRAdapter omr = null;
	try {
	    // The cycle check runs before the inner jobs are upgraded, because
	    // upgradeInnerJobsAndSyncStepTransformsInJob recurses into every inner job; on a cycle an
	    // error is added and the job is left untouched.
	    boolean b_loopsExistInJobUpgrade = doesLoopExistInJob(mdoJob);
	    if (b_loopsExistInJobUpgrade) {
		logger.debug("Found loop within job: " + ProcessStatus.generateLoggingName(mdoJob));
		status.addError(Message.format(RB.getStringResource("UpgradeJobAction.RecursiveLoopFoundInUpgrade.fmt.txt"),
			ProcessStatus.generateLoggingName(mdoJob)));
		return;
	    }

	    // Plugins are tried in loader order and the first one whose upgradeFromPreviousVersion
	    // returns true ends the loop, so at most one plugin handles the job; the same list is
	    // reused for every step below.
	    List upgradePlugins = Workspace.getWorkspace().getPluginLoader().getPlugins(TransformMetadataUpgradePluginInterface.class);
	    for (Iterator iterator = upgradePlugins.iterator(); iterator.hasNext();) {
		TransformMetadataUpgradePluginInterface pluginUpgrade = (TransformMetadataUpgradePluginInterface) iterator.next();
		if (pluginUpgrade.upgradeFromPreviousVersion(status, mdoJob))
		    break;
	    }

	    // Entity conversion to prompts runs on the raw job before any step is examined.
	    DISEntityConverter entityConverter = new DISEntityConverter((MdObjectStore) mdoJob.getObjectStore(), mdoJob, userContext);
	    entityConverter.convert2Prompt(false, true);

	    logger.debug("Upgrading SQL Transformations...");
	    // SQL conversion and the rebuild of control steps run before JobCG.getStepOrder, so the
	    // step order taken below is built from the rebuilt steps.
	    upgradeSQLTransformsInJob(mdoJob);
	    logger.debug("Upgrading all inner jobs and SyncStep Transformations...");
	    upgradeInnerJobsAndSyncStepTransformsInJob(status, mdoJob, userContext);

	    logger.debug("Upgrading condition action sets hanging off of the job: " + mdoJob.getName() + "...");
	    // The templates are fetched once per job and shared by every convertConditionActions call
	    // for the job, its old loader steps and the steps of its first activity.
	    List templates = getConditionActionSetTemplates((MdObjectStore) mdoJob.getObjectStore());
	    convertConditionActions(status, (MdObjectStore) mdoJob.getObjectStore(), mdoJob, templates);

	    // Saves all raw metadata changes made so far before the model layer reads them.
	    mdoJob.updateMetadataAll();

	    // Model events are switched off while the steps are wrapped and edited.
	    mdl = new ConditionActionsTemplateJobModel();
	    mdl.setDebugName(mdoJob.getName() + " job upgrade");
	    mdl.setModelEventsEnabled(false);

	    // The adapter turns metadata objects into model objects of mdl through acquireObject;
	    // omr.save later writes the model changes back to the repository.
	    omr = new TempOMRAdapter(mdl, Workspace.getMdFactory(), "upgrading job " + mdoJob.getName());

	    logger.debug("Generating 9.1.3 step order ...");
	    // transforms[i] holds the model of steps[i]. This order also fills the job's control order
	    // list when that list is empty.
	    TransformationStep[] steps = JobCG.getStepOrder(mdoJob);
	    ITransform[] transforms = new ITransform[steps.length];

	    for (int i = 0; i < steps.length; i++) {
		// Flags are reset for each step; they are set by the Class scan and decide which raw
		// repairs run before the step is wrapped.
		String classname = null;
		boolean bOldLoader = false;
		boolean bSQLJoin = false;
		boolean bExtract = false;
		boolean scdOrKed = false;
		boolean bSPDLoader = false;

		List properties = steps[i].getProperties();
		// Only the first property named "Class" is examined, because the break ends the scan
		// whether or not its value matched. For example, the old SCD Type 2 class value is
		// replaced with SCDType2TransformModel's type ID and sets scdOrKed, which runs the
		// generated key and load time upgrades below.
		for (int j = 0; j < properties.size(); j++) {
		    Property prop = (Property) properties.get(j);
		    if ("Class".equals(prop.getPropertyName())) {
			classname = prop.getDefaultValue();
			if ("com.ralnoro.wadmin.transforms.sasscd.visuals.SCDType2".equals(classname)) {
			    prop.setDefaultValue(SCDType2TransformModel.getTransformTypeID());
			    scdOrKed = true;
			} else if ("com.ralnoro.wadmin.transforms.sasscd.visuals.KeyEffectiveDate".equals(classname)) {
			    prop.setDefaultValue(KEDTransformModel.getTransformTypeID());
			    scdOrKed = true;
			} else if (OLD_FACT_TRANSFORM_ROLE.equals(classname))
			    prop.setDefaultValue(FactTableTransformModel.getTransformTypeID());
			else if (OLD_RANK_TRANSFORM_ROLE.equals(classname))
			    prop.setDefaultValue(RankTransformModel.getTransformTypeID());
			else if (OLD_SQL_TRANSFORM_ROLE.equals(classname))
			    prop.setDefaultValue(SQLJoinTransformModel.getTransformTypeID());
			else if (OLD_LOADER_TRANSFORM_ROLE.equals(classname)) {
			    // The Class value is rewritten here, and upgradeLoaderTransform sets it to the
			    // same value again before rebuilding the options.
			    prop.setDefaultValue(TableLoaderTransformModel.getTransformTypeID());
			    bOldLoader = true;
			} else if (OLD_EFI_TRANSFORM_ROLE.equals(classname)) {
			    // An old EFI step stops the whole job: a warning is logged, an error is added and
			    // the method returns before the model is built.
			    ETLMigrationUtility.getLogger().warn(
				    "Job " + mdoJob.getName()
					    + " is a version 1 EFI job and could not be upgraded. This job will be skipped.");
			    status.addError(Message.format(RB.getStringResource("UpgradeJobAction.OldEFINotMigrated.fmt.txt"), mdoJob.getName()));
			    return;
			} else if (SQLJOIN_TRANSFORM_ROLE.equals(classname)) {
			    bSQLJoin = true;
			} else if (EXTRACT_TRANSFORM_ROLE.equals(classname)) {
			    bExtract = true;
			} else if (SPD_LOADER_TRANSFORM_ROLE.equals(classname)) {
			    bSPDLoader = true;
			}
			break;
		    }
		}

		// An old loader is rebuilt into table loader option sets first, then its own events are
		// converted to condition action sets.
		if (bOldLoader) {
		    upgradeLoaderTransform((MdObjectStore) mdoJob.getObjectStore(), steps[i]);
		    convertConditionActions(status, (MdObjectStore) mdoJob.getObjectStore(), steps[i], templates);
		}

		// SPD loader steps get a step-level copy of DataTableOptions.
		if (bSPDLoader)
		    upgradeSPDSLoader((MdObjectStore) mdoJob.getObjectStore(), mdoJob, steps[i], status);
		// SCD Type 2 and key effective date steps both get the generated key association and the
		// new LoadTime property.
		if (scdOrKed) {
		    upgradeGeneratedKey((MdObjectStore) mdoJob.getObjectStore(), mdoJob, steps[i], status);
		    upgradeSCDLoadTimeColumn((MdObjectStore) mdoJob.getObjectStore(), mdoJob, steps[i], status);
		}
		if (bSQLJoin)
		    removeAnyBadJoinMetadata((MdObjectStore) mdoJob.getObjectStore(), steps[i]);
		if (bExtract)
		    fixBadExtractMetadata((MdObjectStore) mdoJob.getObjectStore(), steps[i]);

		// This pass walks every step of the first activity on each iteration of the outer loop;
		// convertConditionActions returns at once for an object that already has condition action
		// sets.
		List lJobActivities = mdoJob.getJobActivities();
		if (!lJobActivities.isEmpty()) {
		    TransformationActivity mdActivity = (TransformationActivity) lJobActivities.get(0);
		    List lSteps = mdActivity.getSteps();

		    for (Iterator iterSteps = lSteps.iterator(); iterSteps.hasNext();) {
			TransformationStep mdStep = (TransformationStep) iterSteps.next();
			// For a LOOKUP step the events are converted on the feature maps with role "lookup" of
			// its first ClassifierMap, not on the step itself.
			if (mdStep.getTransformRole().equalsIgnoreCase("LOOKUP")) {
			    List featureMaps = ((ClassifierMap) mdStep.getTransformations().get(0)).getFeatureMaps();
			    for (int t = 0; t < featureMaps.size(); t++) {
				FeatureMap fm = (FeatureMap) featureMaps.get(t);
				if (fm.getTransformRole().equalsIgnoreCase("lookup"))
				    convertConditionActions(status, (MdObjectStore) mdStep.getObjectStore(), fm, templates);
			    }
			} else
			    convertConditionActions(status, (MdObjectStore) mdStep.getObjectStore(), mdStep, templates);
		    }
		}

		// Per-step plugin upgrade, with the same first-true-wins rule as for the job.
		for (Iterator iterator1 = upgradePlugins.iterator(); iterator1.hasNext();) {
		    TransformMetadataUpgradePluginInterface pluginUpgrade = (TransformMetadataUpgradePluginInterface) iterator1.next();
		    if (pluginUpgrade.upgradeFromPreviousVersion(status, steps[i]))
			break;
		}

		// Saves the raw step before wrapping it, so the model built by acquireObject reads the
		// rewritten Class value and the repaired option sets.
		steps[i].updateMetadataAll();
		transforms[i] = (ITransform) omr.acquireObject(steps[i]);
		String sType = transforms[i].getType();

		// Index generation on target tables is switched off for every upgraded data transform.
		if (transforms[i] instanceof IDataTransform) {
		    IDataTransform dataTransform = (IDataTransform) transforms[i];
		    dataTransform.setGenerateIndexesOnTargetTables(false);
		}
		// These repairs are chosen by the new transform type, so they must come after
		// acquireObject. Sort and extract directions are copied from the old order-by columns, SCD
		// Type 2 business keys come from the target's BUSINESS_KEY key, and generated transforms
		// refresh their displayed ports.
		if (SortTransformModel.getTransformTypeID().equals(sType))
		    upgradeSortTransform(omr, (SortTransformModel) transforms[i], steps[i]);
		else if (SCDType2TransformModel.getTransformTypeID().equals(sType))
		    upgradeBusinessKeys(omr, (SCDType2TransformModel) transforms[i], steps[i]);
		else if (ExtractTransformModel.getTransformTypeID().equals(sType)) {
		    upgradeExtractOrderByTransform(omr, (ExtractTransformModel) transforms[i], steps[i]);
		} else if (GeneratedTransformModel.getTransformTypeID().equals(sType)) {
		    updateDisplayedPortsForGeneratedTransform((GeneratedTransformModel) transforms[i]);
		} else if (TableLoaderTransformModel.getTransformTypeID().equals(sType)) {
		    // Make the UnmappedEqMissingInUpdate property default to "YES"
		    TableLoaderTransformModel loaderModel = (TableLoaderTransformModel) transforms[i];
		    // Matches the UnmappedEqMissingInUpdate property of value "YES" that
		    // upgradeLoaderTransform writes for old loaders; here it is set on every table loader
		    // model.
		    loaderModel.setUnmappedEqMissingInUpdate(true);
		}
	    }

	    // The job model is acquired only after every step model exists and becomes the main object
	    // of mdl.
	    modelJob = (IJob) omr.acquireObject(mdoJob);
	    mdl.setMainObject(modelJob);

	    // An existing control order is kept; only an empty list is filled, in step order.
	    if (modelJob.getControlOrderedTransformsList().isEmpty()) {
		for (int i = 0; i < transforms.length; i++)
		    modelJob.getControlOrderedTransformsList().add(transforms[i]);
	    }

	    // Mapping and propagation settings come from the current user's preferences; the remaining
	    // job options are switched off for upgraded jobs.
	    modelJob.setMapAutomatically(NewJobDialog.isUserPreferenceToAutomaticallyMap());
	    modelJob.setPropagateAutomatically(NewJobDialog.isUserPreferenceToAutomaticallyPropagate());
	    modelJob.setAutomaticPropagationDirection(NewJobDialog.getUserPreferenceForAutomaticPropagationDirection());
	    modelJob.setUseNLSDateFormat(false);
	    modelJob.setGenerateStatusHandlingLast(false);
	    modelJob.setGenerateWarningOnMapping(false);
	    modelJob.setCollectStatistics(false);
	    modelJob.setCollectTableStatistics(false);

	    // The data objects list is rebuilt from the first activity. It gathers MQ-role queue
	    // transformations linked to queue readers or writers, libraries of Contents work tables,
	    // and physical or external tables used as sources or targets; the contains checks keep
	    // each object once.
	    ModelList lDataObjects = (ModelList) modelJob.getDataObjectsList();
	    IOMRPersistable newDataObject = null;

	    List lJobActivities = mdoJob.getJobActivities();
	    if (lJobActivities != null && lJobActivities.size() > 0) {
		TransformationActivity mdActivity = (TransformationActivity) lJobActivities.get(0);
		List lSteps = mdActivity.getSteps();
		for (Iterator iterSteps = lSteps.iterator(); iterSteps.hasNext();) {
		    TransformationStep mdStep = (TransformationStep) iterSteps.next();
		    String sTransformRole = mdStep.getTransformRole();
		    List lQueueObjects = null;

		    // Queue readers are followed to their target transformations, and queue writers to
		    // their source transformations.
		    if ("QueueReader".equals(sTransformRole))
			lQueueObjects = mdStep.getTargetTransformations();
		    else if ("IBMWSQWriter".equals(sTransformRole) || "QueueWriter".equals(sTransformRole))
			lQueueObjects = mdStep.getSourceTransformations();

		    if (lQueueObjects != null) {
			Iterator iterQs = lQueueObjects.iterator();
			while (iterQs.hasNext()) {
			    AbstractTransformation queue = (AbstractTransformation) iterQs.next();
			    if (PFDUtil.PFD_TRANSFORMROLE_MQ.equals(queue.getTransformRole())) {
				newDataObject = omr.acquireObject(queue);
				if (!lDataObjects.contains(newDataObject))
				    lDataObjects.add(newDataObject);
			    }
			}
		    }

		    List lCMs = mdStep.getTransformations();
		    for (Iterator iterCMs = lCMs.iterator(); iterCMs.hasNext();) {
			Transformation mdTransformation = (Transformation) iterCMs.next();
			if (mdTransformation instanceof ClassifierMap) {
			    ClassifierMap mdCM = (ClassifierMap) mdTransformation;

			    List lSources = mdCM.getClassifierSources();
			    for (Iterator iterSources = lSources.iterator(); iterSources.hasNext();) {
				Classifier mdClassifier = (Classifier) iterSources.next();
				// For a Contents map each source is cast to WorkTable. The library is the table
				// package itself when that is a SASLibrary; otherwise it is the first package that
				// uses the DatabaseSchema, when that package is a SASLibrary.
				if ("Contents".equals(mdCM.getTransformRole())) {
				    RelationalSchema mdRS = ((WorkTable) mdClassifier).getTablePackage();
				    if (mdRS != null) {
					SASLibrary mdLibrary = null;
					if (mdRS instanceof SASLibrary)
					    mdLibrary = (SASLibrary) mdRS;
					else { // mdRS is a DatabaseSchema
					    List lLibraries = ((DatabaseSchema) mdRS).getUsedByPackages();
					    if (lLibraries != null && !lLibraries.isEmpty()) {
						Object mdObject = lLibraries.get(0);
						if (mdObject instanceof SASLibrary)
						    mdLibrary = (SASLibrary) mdObject;
					    }
					}
					if (mdLibrary != null) {
					    newDataObject = omr.acquireObject(mdLibrary);
					    if (!lDataObjects.contains(newDataObject))
						lDataObjects.add(newDataObject);
					}
				    }
				} else {
				    String sType = mdClassifier.getCMetadataType();
				    if ("PhysicalTable".equals(sType) || "ExternalTable".equals(sType)) {
					newDataObject = omr.acquireObject(mdClassifier);
					if (!lDataObjects.contains(newDataObject))
					    lDataObjects.add(newDataObject);
				    }
				}
			    }

			    List lTargets = mdCM.getClassifierTargets();
			    for (Iterator iterTargets = lTargets.iterator(); iterTargets.hasNext();) {
				Classifier mdClassifier = (Classifier) iterTargets.next();
				String sType = mdClassifier.getCMetadataType();
				if ("PhysicalTable".equals(sType) || "ExternalTable".equals(sType)) {
				    newDataObject = omr.acquireObject(mdClassifier);
				    if (!lDataObjects.contains(newDataObject))
					lDataObjects.add(newDataObject);
				} else if ("WorkTable".equals(sType)) {
				    WorkTable wTable = (WorkTable) mdClassifier;
				    // A work table with an empty member type takes its view flag from its code
				    // generator for this step, but only if the model knows the table by its FQID.
				    if ("".equals(wTable.getMemberType())) {
					WorkTableCG wCG = (WorkTableCG) CodeGenUtil.getCodeGenClass(wTable);
					IWorkTable workTable = (IWorkTable) modelJob.getModel().getObject(wTable.getFQID());
					if (workTable != null)
					    workTable.setView(wCG.isView(mdStep));
				    }
				}
			    }
			}

		    }
		}
		// Remove dangling tables
		for (int iTarget = lDataObjects.size() - 1; iTarget >= 0; iTarget--) {
		    // The loop runs backwards so remove(iTarget) does not shift entries not yet visited; a
		    // table with neither producer nor consumer transforms is dropped before the list is
		    // saved.
		    Object table = lDataObjects.get(iTarget);
		    if (table instanceof ITable) {
			ITable target = (ITable) table;
			if (target.getConsumerTransforms().length == 0 && target.getProducerTransforms().length == 0) {
			    lDataObjects.remove(iTarget);
			}
		    }
		}

		// The remaining data objects are saved as the transformation targets of the first
		// activity.
		lDataObjects.saveToOMR(omr, mdActivity.getTransformationTargets());
	    }

	    // The model is written through the adapter and then reloaded from it; the adapter's store
	    // is scanned afterwards for columns and queue transformations.
	    MdObjectStore jobStore = omr.getOMRStore();
	    modelJob.saveToOMR(omr);
	    omr.save();
	    modelJob.loadFromOMR(omr);

	    Iterator iter = jobStore.getDetailObjectMap().values().iterator();

	    // convert the sasColumnName to be valid
	    List tablesToColumnUpdate = new ArrayList();
	    List lColumnsToUpdate = new ArrayList();
	    List queuesToUpdate = new ArrayList();

	    while (iter.hasNext()) {
		Object obj = iter.next();
		if (!(obj instanceof CMetadata)) {
		    continue;
		}
		CMetadata object = (CMetadata) obj;

		if (object.getCMetadataType().equalsIgnoreCase("Column")) {
		    Column column = (Column) object;
		    lColumnsToUpdate.add(column);
		} else if (object.getCMetadataType().equalsIgnoreCase("Transformation")) {
		    Transformation trans = (Transformation) object;

		    String role = trans.getTransformRole();
		    if (role != null && role.equals(PFDUtil.PFD_TRANSFORMROLE_MQ)) {
			String publicType = trans.getPublicType();
			if (publicType == null || publicType.length() == 0) {
			    queuesToUpdate.add(trans);
			}
		    }
		}
	    }

	    // collect the tables of the columns, except physical and external tables
	    for (int i = 0; i < lColumnsToUpdate.size(); i++) {
		// Each table is collected at most once; columns with no table, and columns of physical or
		// external tables, are skipped, so only the other table kinds have names assigned.
		Column column = (Column) lColumnsToUpdate.get(i);

		DataTable table = column.getTable();
		// skip all physical tables
		if (table == null || "PhysicalTable".equals(table.getCMetadataType()) || "ExternalTable".equals(table.getCMetadataType())) {
		    continue;
		}
		if (!tablesToColumnUpdate.contains(table))
		    tablesToColumnUpdate.add(table);
	    }

	    // for each table to check, go through all of the columns and build
	    // the list of unique sasColumnName values
	    for (Iterator iterator1 = tablesToColumnUpdate.iterator(); iterator1.hasNext();) {
		// Every column of the table is stamped with the embedded column public type and the
		// current column version. Columns with an empty SAS name are collected for naming, and the
		// others supply names the new ones must avoid. For example, columns A (SAS name "A") and B
		// (no SAS name) give lSASColumnNames ["A"] and lColumns [B].
		DataTable table = (DataTable) iterator1.next();
		// build a list of columns that need to be updated
		List lSASColumnNames = new ArrayList();
		List lColumns = new ArrayList();

		List columns = table.getColumns();
		// check each column
		for (Iterator iterator2 = columns.iterator(); iterator2.hasNext();) {
		    Column column = (Column) iterator2.next();
		    column.setPublicType("Embedded:Column");
		    column.setUsageVersion(OMRColumn.CURRENT_VERSION.encode());
		    String sasColName = column.getSASColumnName();
		    if (sasColName == null || sasColName.length() == 0) {
			lColumns.add(column);
		    } else {
			lSASColumnNames.add(sasColName);
		    }
		}

		// fixSASColumnNames appends each new name to lSASColumnNames, so two unnamed columns of
		// one table cannot receive the same name.
		fixSASColumnNames(status, lColumns, lSASColumnNames);
		table.updateMetadataAll();
	    }

	    // Migrate message queues
	    updateAndMigrateMessageQueues(status, mdoJob, queuesToUpdate);

	} catch (MdException e) {
	    // Every failure is added to status and logged. MdException and RemoteException are
	    // rethrown as they are, and other exceptions are wrapped in MdException. Changes already
	    // written with updateMetadataAll stay in the repository.
	    status.addErrorException(ProcessStatus.generateLoggingName(mdoJob), e);
	    logger.error("Error upgrading job \"" + mdoJob + "\"", e);
	    throw e;
	} catch (RemoteException e) {
	    status.addErrorException(ProcessStatus.generateLoggingName(mdoJob), e);
	    logger.error("Error upgrading job \"" + mdoJob + "\"", e);
	    throw e;
	} catch (BackingStoreException e) {
	    status.addErrorException(ProcessStatus.generateLoggingName(mdoJob), e);
	    logger.error("Error upgrading job \"" + mdoJob + "\"", e);
	    throw new MdException(e);
	} catch (Exception e) {
	    status.addErrorException(ProcessStatus.generateLoggingName(mdoJob), e);
	    logger.error("Error upgrading job \"" + mdoJob + "\"", e);
	    throw new MdException(e);
	} finally {
	    // Disposal happens on every path, including the early returns inside the try.
	    if (mdl != null)
		mdl.dispose();
	    if (omr != null)
		omr.dispose();
	}

    }

    private static boolean doesLoopExistInJob(Job mdoJob) throws RemoteException, MdException {
	// The search starts with the job itself on the stack, so an inner job that refers back to it
	// counts as a loop.
	boolean returnValue = false;

	Stack jobStack = new Stack();
	jobStack.push(mdoJob);
	returnValue = doesLoopExistInInnerJob(mdoJob, jobStack);
	jobStack.pop();
	return returnValue;
    }

    /**
     * Checks to see if a recursive loop exists within the mdoJob
     * 
     * @param mdoJob The job to check
     * @param jobStack The jobs currently being checked
     * @return True if a loop was found, false if not
     */
    private static boolean doesLoopExistInInnerJob(Job mdoJob, Stack jobStack) throws RemoteException, MdException {
	// Depth-first search over the inner-job steps of the first activity; jobStack holds the
	// current path, and a job already on it means a cycle. Example: A contains B and B contains A.
	// The stack is [A], B is pushed, and B's inner job A is found on [A, B], so the result is
	// true. A job reached by two paths without a cycle is searched twice but not flagged.
	boolean returnValue = false;
	List lJobActivities = mdoJob.getJobActivities();
	if (lJobActivities != null && lJobActivities.size() > 0) {
	    List lSteps = ((TransformationActivity) lJobActivities.get(0)).getSteps();
	    ArrayList listOfInnerJobs = new ArrayList();

	    // Collect the steps that are inner jobs
	    Iterator iterSteps = lSteps.iterator();
	    while (iterSteps.hasNext()) {
		TransformationStep step = (TransformationStep) iterSteps.next();

		List properties = step.getProperties();
		for (int j = 0; j < properties.size(); j++) {
		    Property prop = (Property) properties.get(j);

		    // As in upgradeJob, a step is an inner job when its Class property value is the inner
		    // job class; other properties are ignored.
		    if ("Class".equals(prop.getPropertyName())) {
			String classname = prop.getDefaultValue();

			if (INNERJOB_TRANSFORM_ROLE.equals(classname)) {
			    listOfInnerJobs.add(step);
			    break;
			}
		    }
		}
	    }

	    // The loop stops at the first inner job that reports a loop.
	    for (int i = 0; i < listOfInnerJobs.size() && returnValue == false; i++) {
		TransformationStep jobStep = (TransformationStep) listOfInnerJobs.get(i);

		List lTransformations = jobStep.getTransformations();
		if (lTransformations == null || lTransformations.isEmpty())
		    continue;

		// Only the first transformation of an inner-job step is checked, and only when it is a
		// Job.
		Object obj = lTransformations.get(0);
		if (obj instanceof Job) {
		    Job innerJob = (Job) obj;

		    // Each push is matched by a pop after the recursive call, so the stack again holds
		    // only the current path when the next sibling is checked.
		    if (jobStack.contains(innerJob)) {
			returnValue = true;
			break;
		    }
		    jobStack.push(innerJob);
		    returnValue = doesLoopExistInInnerJob(innerJob, jobStack);
		    jobStack.pop();
		}
	    }
	}
	return returnValue;
    }

    private static void updateAndMigrateMessageQueues(ProcessStatus status, Job mdoJob, List queuesToUpdate)
	    throws RemoteException, MdException, ServiceException {
	// Each queue is handled on its own. A queue that already has a public type is skipped. A queue
	// in a project repository is deleted with a warning. Any other queue gets the MessageQueue
	// public type and is migrated, and any errors from its migration are reported afterwards.
	for (Iterator iterator = queuesToUpdate.iterator(); iterator.hasNext();) {
	    Transformation trans = (Transformation) iterator.next();
	    String existingType = trans.getPublicType();
	    if (existingType != null && existingType.length() != 0)
		continue;
	    String oldName = trans.getName();
	    // The project check is made on an ID built from a fixed prefix and the queue's repository
	    // ID.
	    boolean isProjectRepositoryObject = trans.getObjectStore().getFactory().getRepositoryUtil().isProjectType(
		    "A0000001." + trans.getRepositoryID());
	    // Project repository queues are deleted and saved, and a warning asks the user to reattach
	    // an existing queue after the upgrade.
	    if (isProjectRepositoryObject) {
		trans.delete();
		trans.updateMetadataAll();
		status.addWarning("Message queue \"" + oldName
			+ "\" was deleted.  Message Queue not supported in projects.  Please update job with existing message queue after upgrade.");
		continue;
	    }
	    trans.setPublicType("MessageQueue");
	    trans.updateMetadataAll();
	    // Each queue gets its own migration status and processor, so the errors reported below
	    // belong to this queue only.
	    ETLMigrationStatus queueStatus = new ETLMigrationStatus(ETLMigrationUtility.getLogger(), "message queue", "MessageQueue");
	    ETLMigrationProcessor processor = new ETLMigrationProcessor(Workspace.getWorkspace().getUserContext().getAuthServer());
	    processor.migrateMessageQueue(queueStatus, trans);

	    // Create message for auto-created queue
	    String transWPath = ProcessStatus.generateLoggingName(trans);
	    status.addInfo(Message.format(RB.getStringResource("UpgradeJobAction.CreatingSASMessageQueueWarning.fmt.txt"), transWPath));

	    List migrateList = processor.getStatusList();

	    String newName = trans.getName();
	    // Migration may rename the queue. Only a new name that ends in ")" and has "(" after its
	    // first character is handled; for "Q1(2)" the queue looked for is "Q1".
	    if (!newName.equals(oldName)) {
		int newStartIndex = newName.indexOf('(');
		if (newName.endsWith(")") && newStartIndex > 0) {
		    String queueName = newName.substring(0, newStartIndex);
		    Transformation newTrans = null;
		    List servers = trans.getDeployedComponents();

		    // Only the first deployed component is searched, among its init processes, for a
		    // Transformation with the base name and the same transform role; the search stops at
		    // the first match.
		    if (servers.size() > 0) {
			DeployedComponent queueManager = (DeployedComponent) servers.get(0);
			List queues = queueManager.getInitProcesses();
			for (Iterator queueIter = queues.iterator(); queueIter.hasNext() && newTrans == null;) {
			    AbstractTransformation object = (AbstractTransformation) queueIter.next();
			    if (object instanceof Transformation) {
				Transformation queueObject = (Transformation) object;
				if (queueObject.getName().equals(queueName) && queueObject.getTransformRole().equals(trans.getTransformRole()))
				    newTrans = queueObject;
			    }
			}
		    }

		    if (newTrans != null) {
			// A matching queue was found on the server; move the
			// job's connections to it.
			List targetTransformations = trans.getTargetTransformations();
			// The target transformations, transformation sources and transformation targets of the
			// migrated queue are added to the matching queue before the migrated one is deleted.
			newTrans.getTargetTransformations().addAll(targetTransformations);
			List transformationSources = trans.getTransformationSources();
			newTrans.getTransformationSources().addAll(transformationSources);
			List transformationTargets = trans.getTransformationTargets();
			newTrans.getTransformationTargets().addAll(transformationTargets);

			trans.delete();
			newTrans.updateMetadataAll();
			String newTransPath = ProcessStatus.generateLoggingName(newTrans);
			status.addInfo(Message.format(RB.getStringResource("UpgradeJobAction.ReplaceMessageQueueMessage.fmt.txt"), newTransPath,
				transWPath));

		    }

		    else {
			// A new name was assigned but no matching queue was
			// found on the server
			status.addWarning(Message.format(RB.getStringResource("UpgradeJobAction.MessageQueueInvalidForCodegen.fmt.txt"), transWPath));
		    }
		}
	    }

	    // Only processor statuses with errors are reported, each by its display name.
	    for (Iterator statusIter = migrateList.iterator(); statusIter.hasNext();) {
		ETLMigrationStatus migStatus = (ETLMigrationStatus) statusIter.next();
		// Only errors are reported here; warnings were handled above
		if (migStatus.hasErrors()) {
		    status.addError(Message.format(RB.getStringResource("BatchETLMigration.ErrorMigratingType.txt"), migStatus.getDisplayName()));
		}
	    }

	}

    }

    private static boolean isUpgradeable(Job mdoJob) throws RemoteException, MdException {
	// A job is upgradeable when it is not a cube job and WsAbstractVersionedObjectManager accepts
	// its public type together with its decoded usage version.
	return !isCubeJob(mdoJob) && WsAbstractVersionedObjectManager.isUpgradeable(mdoJob.getPublicType(), UsageVersion.decode(mdoJob
		.getUsageVersion()));
    }

    private static boolean isCubeJob(Job mdoJob) throws RemoteException, MdException {
	// Every step of every activity is scanned, and the first step whose class name is the cube
	// code generation class returns true.
	List acts = mdoJob.getJobActivities();
	for (int i = 0; i < acts.size(); i++) {
	    TransformationActivity ta = (TransformationActivity) acts.get(i);
	    List steps = ta.getSteps();
	    for (int j = 0; j < steps.size(); j++) {
		TransformationStep step = (TransformationStep) steps.get(j);
		if (CUBE_CLASS_ID.equals(MacroPluginUtilities.getTransformationStepClassName(step))) {
		    return true;
		}
	    }
	}

	return false;
    }

    /**
     * Converts the old style transform events to the new condition action
     * style
     *
     * @param status the process status
     * @param store the metadataobjectstore of the job
     * @param oMetadataObject the metadata object associated with an event
     * @param templates the condition action set templates
     * @throws MdException For any MdMetadata exceptions
     */
    public static void convertConditionActions(ProcessStatus status, MdObjectStore store, Root oMetadataObject, List templates)
    	throws MdException, RemoteException {
	// Everything converted is gathered here and removed from the store in one call at the end:
	// each event, its property sets, their action properties and those actions' option properties.
	ArrayList deleteList = new ArrayList();

	// An object that already has condition action sets counts as converted and is left alone,
	// which makes repeated calls harmless.
	if (((AbstractTransformation) oMetadataObject).getConditionActionSets().size() > 0)
	    return;
	// The object is cast to AbstractTransformation for both the guard and the event list, so
	// callers must pass a transformation such as a job, step or feature map.
	List lEvents = ((AbstractTransformation) oMetadataObject).getTriggeredEvents();

	for (int i = 0; i < lEvents.size(); i++) {
	    Event event = (Event) lEvents.get(i);
	    StringBuffer sOptions = new StringBuffer(150);
	    // This template makes the fetch below load each event's property sets, their set
	    // properties and those properties' own properties, which the loops below read.
	    sOptions.append("<Templates>");
	    sOptions.append("<Event>");
	    sOptions.append("<PropertySets>");
	    sOptions.append("<PropertySet>");
	    sOptions.append("<SetProperties>");
	    sOptions.append("<Property>");
	    sOptions.append("<Properties/>");
	    sOptions.append("</Property>");
	    sOptions.append("</SetProperties>");
	    sOptions.append("</PropertySet>");
	    sOptions.append("</PropertySets>");
	    sOptions.append("</Event>");
	    sOptions.append("</Templates>");
	    Workspace.getMdFactory().getOMIUtil().getMetadataAllDepths(event, null, null, sOptions.toString(), 268);
	    for (int j = 0; j < event.getPropertySets().size(); j++) {
		// Every property set of the event is deleted, but only sets with role "Actions" are
		// converted.
		PropertySet set = (PropertySet) event.getPropertySets().get(j);

		deleteList.add(set);

		if (!"Actions".equalsIgnoreCase(set.getSetRole()))
		    continue;

		// The abort set is added after all other sets, so save it off.
		ConditionActionSet abortSet = null;
		for (int k = 0; k < set.getSetProperties().size(); k++) {
		    // Each set property with role "action" yields one new condition action set, built from
		    // the template that matches the event's role.
		    Property action = (Property) set.getSetProperties().get(k);

		    deleteList.add(action);

		    if (!"action".equalsIgnoreCase(action.getPropertyRole()))
			continue;

		    ConditionActionSet foundTemplate = findConditionActionSetTemplate(status, templates, event);
		    // A null template means the event role has no standard set;
		    // findConditionActionSetTemplate has already added the warning.
		    if (foundTemplate == null)
			continue;

		    // Check to see if the action is a user defined action.
		    // If yes, then there won't be a template action for it
		    // and it cannot be migrated automatically... it must be
		    // handled manually.
		    boolean bExists = doesTemplateActionExist(status, foundTemplate, action);
		    // An action with no matching template action in the set or in the foundation
		    // repository is reported and skipped, and no new set is created for it.
		    if (bExists == false) {
			ETLMigrationUtility.getLogger().warn("This action was not found in the standard set of actions and could not be migrated.  This may be a user defined action and will require additional handling: " + action.getPropertyName());
			status.addWarning(Message.format(RB.getStringResource("UpgradeJobAction.UserDefinedActionNotMigrated.fmt.txt"),action.getPropertyName()));
			continue;
		    }

		    // The new set is created in the event's store and repository, with the template set
		    // recorded as its prototype.
		    ConditionActionSet newSet = makeNewConditionActionSet((MdObjectStore) event.getObjectStore(), foundTemplate, event.getRepositoryID());
		    newSet.setPrototypeConditionActionSet(foundTemplate);
		    // The first Abort action's set is held back and appended after the other sets of this
		    // property set; any further Abort sets are added in place.
		    if (!"Abort".equalsIgnoreCase(action.getPropertyName()) || abortSet != null) {
			((AbstractTransformation) oMetadataObject).getConditionActionSets().add(newSet);
		    } else
			abortSet = newSet;

		    // By this point newSet is already attached or held, whether or not a template action
		    // is found.
		    Action templateAction = findTemplateAction(status, foundTemplate, action);
		    if (templateAction == null) {
			status.addWarning(Message.format(RB.getStringResource("UpgradeJobAction.UserDefinedActionNotMigrated.fmt.txt"),action.getName()));
			ETLMigrationUtility.getLogger().error("This action could not be migrated: " + action.getName());
			continue;

		    }

		    List lOldStyleProperties = new ArrayList();
		    // The old action's option properties are passed to makeNewAction to supply values, and
		    // they are deleted at the end too.
		    if (action.getProperties().size() > 0) {
			List retrievedProperties = action.getProperties();
			for (int t = 0; t < retrievedProperties.size(); t++) {
			    Property property = (Property) retrievedProperties.get(t);
			    lOldStyleProperties.add(property);
			    deleteList.add(property);
			}
		    }

		    makeNewAction(store, templateAction, action, lOldStyleProperties, event.getRepositoryID(), newSet, event);

		}

		// The held Abort set is appended last and cleared before the next property set.
		if (abortSet != null) {
		    ((AbstractTransformation) oMetadataObject).getConditionActionSets().add(abortSet);
		    abortSet = null;
		}

	    }
	    // The event itself is deleted once all of its property sets have been processed.
	    deleteList.add(event);
	}

	if (deleteList.size() > 0)
	    store.removeObjectsFromStore(deleteList);
    }

    private static boolean doesTemplateActionExist(ProcessStatus status, ConditionActionSet foundTemplateSet, Property oldStyleAction)
    	throws MdException, RemoteException {
	// The match is the template action whose ActionType equals the old action's property name,
	// ignoring case. The template set's own actions are searched first, then every public Action
	// of the foundation repository.
	List templateActions = foundTemplateSet.getActions();
	for (int i = 0; i < templateActions.size(); i++) {
	    Action templateAction = (Action) templateActions.get(i);
	    if (templateAction.getActionType().equalsIgnoreCase(oldStyleAction.getPropertyName()))
		return true;
	}

	// Only objects whose PublicType is "Action" are fetched from the foundation repository.
	String xmlselect = "<XMLSELECT search=\"*[@PublicType='Action']\"/>";
	StringBuffer sOptions = new StringBuffer();
	sOptions.append(xmlselect);

	List lAllActions = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(foundTemplateSet.getObjectStore(),
		Workspace.getMdFactory().getOMIUtil().getFoundationReposID(), "Action", 392,
		sOptions.toString());

	if (lAllActions.isEmpty())
	    return false;

	for (int i = 0; i < lAllActions.size(); i++) {
	    Action newTemplateAction = (Action) lAllActions.get(i);
	    // A repository match counts only if the template set can be written: its description is
	    // set to its own value and saved. When that save fails, a warning naming the template is
	    // added and false is returned.
	    if (newTemplateAction.getActionType().equalsIgnoreCase(oldStyleAction.getPropertyName())) {
		// The template set has to be saved, which fails unless the
		// user is unrestricted.
		try {
		    foundTemplateSet.setDesc(foundTemplateSet.getDesc());
		    foundTemplateSet.updateMetadataAll();
		} catch (MdException ex) {
		    status.addWarning(Message.format(RB.getStringResource("UpgradeJobAction.UserDefinedActionUnrestricted.fmt.txt"),
			    oldStyleAction.getPropertyName(), foundTemplateSet.getUniqueIdentifier()));
		    ETLMigrationUtility.getLogger().error(
			    "The action named " + oldStyleAction.getPropertyName() + " was on this template named "
				    + foundTemplateSet.getUniqueIdentifier()
				    + ".  In order to upgrade you have to import or update as unrestricted user.");
		    return false;
		}
		return true;
	    }
	}

	return false;
    }

    private static Action findTemplateAction(ProcessStatus status, ConditionActionSet foundTemplateSet, Property oldStyleAction)
    	throws MdException, RemoteException {
	// Same search order and save test as doesTemplateActionExist, but a repository match is also
	// added to the template set's actions. A later call for the same action name then finds it in
	// the first loop.
	List templateActions = foundTemplateSet.getActions();
	for (int i = 0; i < templateActions.size(); i++) {
	    Action templateAction = (Action) templateActions.get(i);
	    if (templateAction.getActionType().equalsIgnoreCase(oldStyleAction.getPropertyName()))
		return templateAction;
	}

	String xmlselect = "<XMLSELECT search=\"*[@PublicType='Action']\"/>";
	StringBuffer sOptions = new StringBuffer();
	sOptions.append(xmlselect);

	List lAllActions = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(foundTemplateSet.getObjectStore(),
		Workspace.getMdFactory().getOMIUtil().getFoundationReposID(), "Action", 392,
		sOptions.toString());

	if (lAllActions.isEmpty())
	    return null;

	for (int i = 0; i < lAllActions.size(); i++) {
	    Action newTemplateAction = (Action) lAllActions.get(i);
	    if (newTemplateAction.getActionType().equalsIgnoreCase(oldStyleAction.getPropertyName())) {
		// The template set has to be saved before the action is
		// added to it.
		try {
		    foundTemplateSet.setDesc(foundTemplateSet.getDesc());
		    foundTemplateSet.updateMetadataAll();
		} catch (MdException ex) {

		    status.addWarning(Message.format(RB.getStringResource("UpgradeJobAction.UserDefinedActionUnrestricted.fmt.txt"),
			    oldStyleAction.getPropertyName(), foundTemplateSet.getUniqueIdentifier()));
		    ETLMigrationUtility.getLogger().error(ex.getMessage(), ex);
		    ETLMigrationUtility.getLogger().error(
			    "A user defined action named " + oldStyleAction.getPropertyName() + " was on this template named "
				    + foundTemplateSet.getUniqueIdentifier()
				    + ".  In order to upgrade you have to import or update as unrestricted user.");
		    return null;
		}
		// Adding the action to the template set's actions attaches it to the template that later
		// condition action sets are copied from.
		foundTemplateSet.getActions().add(newTemplateAction);
		return newTemplateAction;
	    }
	}

	return null;
    }

    private static List getConditionActionSetTemplates(MdObjectStore store) throws MdException, RemoteException {
	// Returns every ConditionActionSet with public type ConditionActionSet in the foundation
	// repository, loaded per CAS_TEMPLATE; when there are none, the list is empty.
	List lConditionActionSets = new ArrayList();
	StringBuffer sOptions = new StringBuffer(CAS_TEMPLATE);

	String xmlselect = "<XMLSELECT search=\"*[@PublicType='ConditionActionSet']\"/>";
	sOptions.append(xmlselect);

	List objects = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(store,
		Workspace.getMdFactory().getOMIUtil().getFoundationReposID(), "ConditionActionSet",
		396, sOptions.toString());

	if (!objects.isEmpty())
	    lConditionActionSets.addAll(objects);

	return lConditionActionSets;
    }

    private static ConditionActionSet findConditionActionSetTemplate(ProcessStatus status, List templates, Event event)
    	throws MdException, RemoteException {
	// Maps the event role to a template identifier, for example Condition1 to DIS_SETSUCCESS and
	// Condition3 to DIS_SETERROR. Condition7, Condition13 and any other role have no mapping, so
	// they get the user-defined condition warning and null.
	ConditionActionSet foundSet = null;

	// A null role is logged as an error but no status warning is added.
	if (event.getEventRole() == null) {
	    ETLMigrationUtility.getLogger().error("A condition was found that is missing its type.  This condition could not be migrated.");
	    return null;
	}

	if (event.getEventRole().equalsIgnoreCase("Condition1"))
	    foundSet = findConditionActionSet(templates, "DIS_SETSUCCESS");
	else if (event.getEventRole().equalsIgnoreCase("Condition2"))
	    foundSet = findConditionActionSet(templates, "DIS_SETWARN");
	else if (event.getEventRole().equalsIgnoreCase("Condition3"))
	    foundSet = findConditionActionSet(templates, "DIS_SETERROR");
	else if (event.getEventRole().equalsIgnoreCase("Condition4"))
	    foundSet = findConditionActionSet(templates, "DIS_SETDATAMODIFIED");
	else if (event.getEventRole().equalsIgnoreCase("Condition5"))
	    foundSet = findConditionActionSet(templates, "DIS_SETTABLECREATED");
	else if (event.getEventRole().equalsIgnoreCase("Condition6"))
	    foundSet = findConditionActionSet(templates, "DIS_SETTABLEDROPPED");
	else if (event.getEventRole().equalsIgnoreCase("Condition8"))
	    foundSet = findConditionActionSet(templates, "DIS_SETTABLETRUNCATED");
	else if (event.getEventRole().equalsIgnoreCase("Condition9"))
	    foundSet = findConditionActionSet(templates, "DIS_SETTABLENOEXIST");
	else if (event.getEventRole().equalsIgnoreCase("Condition10"))
	    foundSet = findConditionActionSet(templates, "DIS_SETTABLENOMATCH");
	else if (event.getEventRole().equalsIgnoreCase("Condition11"))
	    foundSet = findConditionActionSet(templates, "DIS_SETDATAEXCEPTION");
	else if (event.getEventRole().equalsIgnoreCase("Condition12"))
	    foundSet = findConditionActionSet(templates, "DIS_SETJOBSTATUS");
	else if (event.getEventRole().equalsIgnoreCase("Condition14"))
	    foundSet = findConditionActionSet(templates, "DIS_SETLOOKUPMISS");
	else if (event.getEventRole().equalsIgnoreCase("Condition15"))
	    foundSet = findConditionActionSet(templates, "DIS_SETLOOKUPNOREC");
	else if (event.getEventRole().equalsIgnoreCase("Condition16"))
	    foundSet = findConditionActionSet(templates, "DIS_SETLOOKUPNOFOUND");
	else if (event.getEventRole().equalsIgnoreCase("Condition17"))
	    foundSet = findConditionActionSet(templates, "DIS_SETERRORINPROC");

	// The warning is also added when a role is mapped but its template is not among the fetched
	// templates.
	if (foundSet != null)
	    return foundSet;

	// The condition was not found in the standard set of condition sets
	status
		.addWarning(Message.format(RB.getStringResource("UpgradeJobAction.UserDefinedCondition.fmt.txt"), event
			.getEventRole()));
	ETLMigrationUtility.getLogger().error(
		"Condition " + event.getEventRole()
			+ " was not found in the standard set of condition sets.  This may be one that was added by a user, and will have to be manually migrated.");

	return null;
    }

    private static ConditionActionSet findConditionActionSet(List templates, String uniqueID) throws MdException, RemoteException {
	// Returns the first template whose unique identifier matches, ignoring case, or null.
	for (int i = 0; i < templates.size(); i++) {
	    ConditionActionSet templateSet = (ConditionActionSet) templates.get(i);
	    if (templateSet.getUniqueIdentifier().equalsIgnoreCase(uniqueID))
		return templateSet;
	}

	return null;
    }

    private static ConditionActionSet makeNewConditionActionSet(MdObjectStore store, ConditionActionSet templateSet, String reposID)
    	throws MdException, RemoteException {
	// The new set copies type, instance version, unique identifier, name and description from the
	// template. It is created in the given store and repository, not in the template's.
	ConditionActionSet oNewSet = (ConditionActionSet) Workspace.getMdFactory().createComplexMetadataObject(store, templateSet.getName(),
		"ConditionActionSet", reposID);
	oNewSet.setConditionActionSetType(templateSet.getConditionActionSetType());
	oNewSet.setInstanceVersion(templateSet.getInstanceVersion());
	oNewSet.setUniqueIdentifier(templateSet.getUniqueIdentifier());
	oNewSet.setName(templateSet.getName());
	oNewSet.setDesc(templateSet.getDesc());

	// The public type and usage version mark the set as an embedded object.
	oNewSet.setPublicType("Embedded:ConditionActionSet"); // Set the public
	// type
	oNewSet.setUsageVersion("1000000.0");

	Condition templateCondition = templateSet.getAssociatedCondition();

	// The new condition is linked to the set through its own ConditionActionSets list, so its
	// return value is not needed here.
	makeNewCondition(store, templateCondition, reposID, oNewSet);

	return oNewSet;
    }

    private static Condition makeNewCondition(MdObjectStore store, Condition templateCondition, String reposID, ConditionActionSet owningSet)
    	throws MdException, RemoteException {

	// The condition copies type, instance version, active flag and identifier from the template
	// condition and gets the same embedded public type and usage version as the set.
	Condition oNewCondition = (Condition) Workspace.getMdFactory().createComplexMetadataObject(store, templateCondition.getName(),
		"Condition", reposID);

	oNewCondition.setConditionType(templateCondition.getConditionType());
	oNewCondition.setInstanceVersion(templateCondition.getInstanceVersion());
	oNewCondition.setIsActive(templateCondition.getIsActive());
	oNewCondition.setUniqueIdentifier(templateCondition.getUniqueIdentifier());
	oNewCondition.getConditionActionSets().add(owningSet);

	oNewCondition.setPublicType("Embedded:Condition"); // Set the public
	// type
	oNewCondition.setUsageVersion("1000000.0");

	return oNewCondition;
    }

    private static Action makeNewAction(MdObjectStore store, Action templateAction, Property instanceAction,
    	List instanceActionProperties, String reposID, ConditionActionSet owningSet, Event event) throws MdException, RemoteException {
	// The action is linked to owningSet through its own ConditionActionSets list; the event
	// parameter is not read in this method.
	Action oNewAction = (Action) Workspace.getMdFactory().createComplexMetadataObject(store, templateAction.getName(), "Action", reposID);
	oNewAction.setActionType(templateAction.getActionType());
	oNewAction.setInstanceVersion(templateAction.getInstanceVersion());
	oNewAction.setUniqueIdentifier(templateAction.getUniqueIdentifier());
	oNewAction.getConditionActionSets().add(owningSet);

	oNewAction.setPublicType("Embedded:Action"); // Set the public type
	oNewAction.setUsageVersion("1000000.0");

	PropertySet templateActionOptionsPropertySet = null;
	// Only the first property set of the template action is copied. Each template property gets a
	// new Property, whose value is taken from the first old option property that matches it.
	if (templateAction.getPropertySets().size() > 0) {
	    templateActionOptionsPropertySet = (PropertySet) templateAction.getPropertySets().get(0);
	    PropertySet oNewSet = (PropertySet) Workspace.getMdFactory().createComplexMetadataObject(store, templateActionOptionsPropertySet.getName(),
		    "PropertySet", reposID);
	    oNewSet.setDesc(templateActionOptionsPropertySet.getDesc());
	    oNewSet.setPropertySetName(templateActionOptionsPropertySet.getPropertySetName());
	    oNewSet.setSetRole(templateActionOptionsPropertySet.getSetRole());

	    oNewSet.setOwningObject(oNewAction);

	    List templateSetProperties = templateActionOptionsPropertySet.getSetProperties();
	    for (int i = 0; i < templateSetProperties.size(); i++) {
		Property templateProperty = (Property) templateSetProperties.get(i);
		Property oNewProperty = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, templateProperty.getName(),
			"Property", reposID);
		oNewProperty.setDesc(templateProperty.getDesc());
		oNewProperty.setDelimiter(templateProperty.getDelimiter());
		oNewProperty.setPropertyName(templateProperty.getPropertyName());
		oNewProperty.setPropertyRole(templateProperty.getPropertyRole());
		oNewProperty.setUseValueOnly(templateProperty.getUseValueOnly());
		oNewProperty.getAssociatedPropertySets().add(oNewSet);

		// Search for the corresponding attribute in the old action
		// definition
		for (int j = 0; j < instanceActionProperties.size(); j++) {
		    Property instanceActionProperty = (Property) instanceActionProperties.get(j);
		    // fixupPropertyName renames the old property in place on every pass, and then a few
		    // names are mapped to their underscore form locally. For example, "Email Address"
		    // becomes "Address" in place, and the Email_Address test below still matches it
		    // because the name contains "Address".
		    fixupPropertyName(instanceActionProperty);
		    String sPropertyName = instanceActionProperty.getPropertyName();
		    if (sPropertyName.equalsIgnoreCase("Table Name (libref.table)"))
			sPropertyName = "Table_Name";
		    else if (sPropertyName.equalsIgnoreCase("TableName"))
			sPropertyName = "Table_Name";
		    else if (sPropertyName.equalsIgnoreCase("Email Address"))
			sPropertyName = "Email_Address";
		    else if (sPropertyName.equalsIgnoreCase("Path and Filename")) {
			// For a "Path and Filename" option, the name is FileName only when its associated
			// object is a Property named "Send Entry To Text File".
			if (instanceActionProperty.getAssociatedObject() instanceof Property && instanceActionProperty.getAssociatedObject().getName().equalsIgnoreCase("Send Entry To Text File"))
			    sPropertyName = "FileName";
			else
			    sPropertyName = "Path_and_Filename";
		    }

		    // When both properties have the same role, Event, SoftwareComponent, ServiceComponent
		    // or ListenerType, the new property takes the old property's name, so the name test
		    // below matches.
		    if ((oNewProperty.getPropertyRole().equalsIgnoreCase("Event") && instanceActionProperty.getPropertyRole().equalsIgnoreCase("Event")) || (oNewProperty.getPropertyRole().equalsIgnoreCase("SoftwareComponent") && instanceActionProperty.getPropertyRole().equalsIgnoreCase("SoftwareComponent")) || (oNewProperty.getPropertyRole().equalsIgnoreCase("ServiceComponent") && instanceActionProperty.getPropertyRole().equalsIgnoreCase("ServiceComponent")) || (oNewProperty.getPropertyRole().equalsIgnoreCase("ListenerType") && instanceActionProperty.getPropertyRole().equalsIgnoreCase("ListenerType"))) {
			oNewProperty.setName(sPropertyName);
			oNewProperty.setPropertyName(sPropertyName);
		    }

		    // On a match the old value is copied and the search stops, so each new property takes
		    // the value of the first matching old property.
		    if (oNewProperty.getPropertyName().equalsIgnoreCase(sPropertyName) || (oNewProperty.getPropertyName().equalsIgnoreCase("Email_Address") && sPropertyName.indexOf("Address") > -1)) {
			oNewProperty.setDefaultValue(instanceActionProperty.getDefaultValue());
			// Migrate the target column of a DIS_SETTARGETCOL
			// action.
			if ("DIS_SETTARGETCOL".equalsIgnoreCase(oNewAction.getUniqueIdentifier()) && (instanceActionProperty.getSpecTargetTransformations().size() > 0)) {
			    TextStore text = (TextStore) Workspace.getMdFactory().createComplexMetadataObject(store, instanceActionProperty.getName(), "TextStore", reposID);
			    text.setStoredText(instanceActionProperty.getDefaultValue());
			    FeatureMap fm = (FeatureMap) instanceActionProperty.getSpecTargetTransformations().get(0);
			    fm.setSourceCode(text);
			    fm.getTargetSpecifications().clear();
			    fm.getTargetSpecifications().add(oNewProperty);
			}
			break;
		    }
		}
	    }
	}
	return oNewAction;
    }

    private static void fixupPropertyName(Property propertyToFixup) throws RemoteException {
	// Old display names are mapped to new property names. An empty name becomes "Path and
	// Filename" when the object's name is that, and otherwise takes the object's description.
	if ("Custom Code".equalsIgnoreCase(propertyToFixup.getPropertyName()))
	    propertyToFixup.setPropertyName("Custom");
	else if ("Email Address".equalsIgnoreCase(propertyToFixup.getPropertyName()))
	    propertyToFixup.setPropertyName("Address");
	else if ("Path and File Name".equalsIgnoreCase(propertyToFixup.getPropertyName()))
	    propertyToFixup.setPropertyName("FileName");
	else if ("Dataset Name".equalsIgnoreCase(propertyToFixup.getPropertyName()))
	    propertyToFixup.setPropertyName("Dataset");
	else if ("Return Code".equalsIgnoreCase(propertyToFixup.getPropertyName()))
	    propertyToFixup.setPropertyName("ReturnCode");
	else if (propertyToFixup.getPropertyName().length() == 0) {
	    if (propertyToFixup.getName().equalsIgnoreCase("Path and Filename"))
		propertyToFixup.setPropertyName("Path and Filename");
	    else
		propertyToFixup.setPropertyName(propertyToFixup.getDesc());
	}
    }

    /**
     * Upgrades the order by clause of an extract transform
     *
     * @param omr is the adapter used to acquire model objects
     * @param model is the extract transform model
     * @param step is the old version of the transform
     * @throws MdException
     */
    private static synchronized void upgradeExtractOrderByTransform(OMRAdapter omr, ExtractTransformModel model, TransformationStep step)
    	throws MdException, RemoteException {

	// Sort directions are copied from the old Select's order-by columns onto the matching sort
	// columns of the model.
	IOrderBy orderBy = model.getOrderBy();

	List lTransformations = step.getTransformations();
	if (lTransformations == null || lTransformations.isEmpty())
	    return;

	// The first transformation of the step is cast to Select; a missing order-by clause leaves the
	// model as it is.
	Select select = (Select) lTransformations.get(0);
	OrderByClause obc = select.getOrderByForSelect();
	if(obc == null) {
	    return;
	}
	List byColumnsList = obc.getColumns();

	List ptList = select.getClassifierTargets();
	List columnsList = null;
	if (!ptList.isEmpty()) {
	    DataTable pt = (DataTable) ptList.get(0);
	    columnsList = pt.getColumns();
	}

	// Only order-by columns that are, by identity, columns of the first classifier target are
	// handled. Their model column is acquired through the adapter, and its sort column gets the
	// direction.
	if (columnsList != null && columnsList.size() > 0) {
	    for (int i = 0; i < byColumnsList.size(); i++) {
		Column col = (Column) byColumnsList.get(i);
		for (int j = 0; j < columnsList.size(); j++) {
		    Column clCol = (Column) columnsList.get(j);
		    if (clCol != col)
			continue;
		    String sortDirection = col.getSortOrder();
		    IColumn modelColumn = (IColumn) omr.acquireObject(col);
		    if (SORT_DESCENDING.equals(sortDirection)) {
			orderBy.getSortColumnContainingColumn(modelColumn).setDirection("descending");
		    } else {
			orderBy.getSortColumnContainingColumn(modelColumn).setDirection("ascending");
		    }
		    break;
		}
	    }
	}
    }

    /**
     * Upgrades the order by clause of a sort transform
     *
     * @param omr is the adapter used to acquire model objects
     * @param sortModel is the sort transform model
     * @param step is the old version of the transform
     * @throws MdException
     */
    private static synchronized void upgradeSortTransform(OMRAdapter omr, SortTransformModel sortModel, TransformationStep step)
    	throws MdException, RemoteException {

	// Same procedure as upgradeExtractOrderByTransform, writing into the sort transform's sort
	// order instead of an order-by.
	ISorting sortOrder = sortModel.getSortOrder();
	List lTransformations = step.getTransformations();
	if (lTransformations == null || lTransformations.isEmpty())
	    return;

	Select select = (Select) lTransformations.get(0);
	OrderByClause obc = select.getOrderByForSelect();
	if(obc == null) {
	    return;
	}
	List byColumnsList = obc.getColumns();

	List ptList = select.getClassifierTargets();
	List columnsList = null;
	if (!ptList.isEmpty()) {
	    DataTable pt = (DataTable) ptList.get(0);
	    columnsList = pt.getColumns();
	}

	// As in the extract upgrade, "Descending" gives "descending" and any other sort order, null
	// included, gives "ascending".
	if (columnsList != null && columnsList.size() > 0) {
	    for (int i = 0; i < byColumnsList.size(); i++) {
		Column col = (Column) byColumnsList.get(i);
		for (int j = 0; j < columnsList.size(); j++) {
		    Column clCol = (Column) columnsList.get(j);
		    if (clCol != col)
			continue;
		    String sortDirection = col.getSortOrder();
		    IColumn modelColumn = (IColumn) omr.acquireObject(col);
		    if (SORT_DESCENDING.equals(sortDirection)) {
			sortOrder.getSortColumnContainingColumn(modelColumn).setDirection("descending");
		    } else {
			sortOrder.getSortColumnContainingColumn(modelColumn).setDirection("ascending");
		    }
		    break;
		}
	    }
	}
    }

    /**
     * Upgrades the business key of an SCD transform
     *
     * @param omr is the adapter used to acquire model objects
     * @param scdModel is the SCD transform model
     * @param step is the old version of the transform
     * @throws MdException
     */
    private static synchronized void upgradeBusinessKeys(OMRAdapter omr, ISCDTransformModel scdModel, TransformationStep step)
    	throws MdException, RemoteException {

	// Business key columns come from the BUSINESS_KEY logical key of each DataTable among the
	// first activity's transformation targets. When that list is empty, the classifier targets of
	// the step's first ClassifierMap are used instead.
	List lActivities = step.getActivities();
	if (lActivities == null || lActivities.isEmpty())
	    return;

	TransformationActivity ta = (TransformationActivity) lActivities.get(0);
	List lTables = ta.getTransformationTargets();
	if (lTables == null || lTables.isEmpty()) {
	    List lTransforms = step.getTransformations();
	    if (lTransforms == null || lTransforms.isEmpty())
		return;

	    ClassifierMap cM = (ClassifierMap) lTransforms.get(0);
	    List lTargetTables = cM.getClassifierTargets();
	    if (lTargetTables == null || lTargetTables.isEmpty())
		return;

	    for (int i = 0; i < lTargetTables.size(); i++) {
		Object obj = lTargetTables.get(i);
		if (obj instanceof DataTable) {
		    // Every keyed column is acquired as a model column and added to the SCD model in key
		    // order; tables without a BUSINESS_KEY key add nothing.
		    Key key = SCDType2Utilities.findLogicalKey((DataTable) obj, "BUSINESS_KEY");
		    if (key != null) {
			List lColumns = key.getKeyedColumns();

			for (int j = 0; j < lColumns.size(); j++) {
			    scdModel.addBusinessKeyColumn((IColumn) omr.acquireObject((Column) lColumns.get(j)));
			}
		    }
		}
	    }
	    return;
	}

	for (int i = 0; i < lTables.size(); i++) {
	    Object obj = lTables.get(i);
	    if (obj instanceof DataTable) {
		Key key = SCDType2Utilities.findLogicalKey((DataTable) obj, "BUSINESS_KEY");
		if (key != null) {
		    List lColumns = key.getKeyedColumns();

		    for (int j = 0; j < lColumns.size(); j++) {
			scdModel.addBusinessKeyColumn((IColumn) omr.acquireObject((Column) lColumns.get(j)));
		    }
		}
	    }
	}
    }

    /**
     * Upgrades the generated key of an SCD transform
     *
     * @param store is the metadataobject store associated with the object
     * @param job is the job containing the step
     * @param step is the old version of the transform
     * @param status is the process status
     * @throws MdException
     */
    private static synchronized void upgradeGeneratedKey(MdObjectStore store, Job job, TransformationStep step, ProcessStatus status)
    	throws MdException, RemoteException {

	// Uses the first column of the GENERATED_KEY key on the first target table of the step's first
	// ClassifierMap. The method returns early when there is no map, no target, no such key or no
	// keyed column.
	List lTransforms = step.getTransformations();
	if (lTransforms == null || lTransforms.isEmpty())
	    return;

	ClassifierMap cM = (ClassifierMap) lTransforms.get(0);
	List lTables = cM.getClassifierTargets();
	if (lTables == null || lTables.isEmpty())
	    return;

	DataTable table = (DataTable) lTables.get(0);
	Key key = SCDType2Utilities.findLogicalKey(table, "GENERATED_KEY");

	if (key == null)
	    return;
	List lColumns = key.getKeyedColumns();
	if (lColumns.size() <= 0)
	    return;
	Column column = (Column) lColumns.get(0);

	List lCustAssocs = step.getCustomAssociations();
	boolean foundGeneratedKey = false;
	// An existing custom association named SCD2_GeneratedKey means the step was already done, so
	// running this twice does not add a second one.
	for (int iCustAssoc = 0; iCustAssoc < lCustAssocs.size(); iCustAssoc++) {
	    CustomAssociation custAssoc = (CustomAssociation) lCustAssocs.get(iCustAssoc);
	    String sName = custAssoc.getName();
	    if (sName.equals("SCD2_GeneratedKey")) {
		foundGeneratedKey = true;
		break;
	    }
	}

	if (!foundGeneratedKey) {
	    CustomAssociation custAssoc = (CustomAssociation) Workspace.getMdFactory().createComplexMetadataObject(store, "SCD2_GeneratedKey",
		    "CustomAssociation", step.getRepositoryID());

	    // The association is marked as not owned and points at the key column through its
	    // associated objects.
	    custAssoc.setPartnerName("SCD2_GeneratedKeyPartner");
	    custAssoc.setisOwned(0);
	    List lKeyColumns = custAssoc.getAssociatedObjects();
	    lKeyColumns.add(column);

	    // The RetainedKey and UniqueRetainedKey options are read from the key's SCD2_RETAINEDKEY
	    // property set and written to a new set of the same name on the association.
	    PropertyHandler keyProperties = new PropertyHandler(key, "SCD2_RETAINEDKEY", true);
	    String retainedKeyValue = null;
	    String uniqueRetainedKeyValue = null;

	    // Determine what the key properties are.
	    retainedKeyValue = keyProperties.getSpecificOptionValue("RetainedKey");
	    uniqueRetainedKeyValue = keyProperties.getSpecificOptionValue("UniqueRetainedKey");

	    // Copy the key properties to the new custom association
	    keyProperties = new PropertyHandler(custAssoc, "SCD2_RETAINEDKEY", true);
	    keyProperties.createPropertySet();
	    keyProperties.setSpecificProperty("RetainedKey", retainedKeyValue);
	    keyProperties.setSpecificProperty("UniqueRetainedKey", uniqueRetainedKeyValue);

	    lCustAssocs.add(custAssoc); // This does the add
	}
    }

    /**
     * Upgrades the load time column of an SCD transform
     *
     * @param store is the metadataobject store associated with the object
     * @param job is the job containing the step
     * @param step is the old version of the transform
     * @param status is the process status
     * @throws MdException
     */
    private static synchronized void upgradeSCDLoadTimeColumn(MdObjectStore store, Job job, TransformationStep step, ProcessStatus status)
    	throws MdException, RemoteException {

	// Replaces the step's LoadTime option value with a LoadTime property whose spec target
	// transformation points at the matching target column. An OPTIONS property set is created and
	// attached when the step has none.
	PropertySet optionsPropertySet = null;
	List propertySets = step.getPropertySets();

	for (int i = 0; i < propertySets.size(); i++) {
	    PropertySet propertySet = (PropertySet) propertySets.get(i);

	    if ("OPTIONS".equalsIgnoreCase(propertySet.getSetRole())) {
		optionsPropertySet = propertySet;
		break;
	    }
	}

	if (optionsPropertySet == null) {
	    optionsPropertySet = (PropertySet) Workspace.getMdFactory()
		    .createComplexMetadataObject(store, "OPTIONS", "PropertySet", step.getRepositoryID());
            step.getPropertySets().add(optionsPropertySet);
	}

	List optionsProperties = optionsPropertySet.getProperties();
	Property oldLoadTimeProperty = null;
	String loadTimeColumnName = null;
	// The search runs backwards and removes the last LoadTime property found, keeping its value as
	// the column name.
	for (int i = optionsProperties.size() - 1; i >= 0; i--) {
	    Property property = (Property) optionsProperties.get(i);
	    String propertyName = property.getPropertyName();

	    if ("LoadTime".equals(propertyName)) {
		oldLoadTimeProperty = property;
		loadTimeColumnName = property.getDefaultValue();
		optionsProperties.remove(i);
		break;
	    }
	}

	// The new property and its LoadTime transformation are built like the loader's LoadTime
	// property in upgradeLoaderTransform.
	Property newLoadTimeProperty = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "LoadTime",
		"Property", step.getRepositoryID());
	newLoadTimeProperty.setPropertyName("LoadTime");
	newLoadTimeProperty.setPropertyRole("LoadTime");
	newLoadTimeProperty.setSQLType(2000);
	newLoadTimeProperty.setUseValueOnly(1);

	Transformation loadTimeTransformation = (Transformation) Workspace.getMdFactory().createComplexMetadataObject(store, null, "LoadTime",
		"Transformation", step.getRepositoryID());
	loadTimeTransformation.setTransformRole("LoadTime");
	loadTimeTransformation.setIsActive(1);
	newLoadTimeProperty.getSpecTargetTransformations().add(loadTimeTransformation);

	// An empty or missing column name, or one with no matching target column, leaves the
	// transformation without a source column.
	if (loadTimeColumnName != null && loadTimeColumnName.length() > 0) {
	    Column loadTimeColumn = upgradeLoaderLoadTimeColumn(step, loadTimeColumnName);
	    if (loadTimeColumn != null) {
		// Warn if the load time column is not numeric
		if (!loadTimeColumn.getSASColumnType().equals("N")) {
		    status.addWarning(ProcessStatus.generateLoggingName(step), Message.format(
			    RB.getStringResource("UpgradeJobAction.NonNumericLoadTimeColumn.fmt.txt"), step.getName(), job.getName()));
		}
		loadTimeTransformation.getSourceSpecifications().add(loadTimeColumn);
	    }
	}

	// The new property is added to the OPTIONS set's properties, and the old one is then removed
	// from the store.
	optionsProperties.add(newLoadTimeProperty);
	store.removeObjectFromStore(oldLoadTimeProperty, null);

    }

    /**
     * Adds a step level DataTableOptions property to an SPD Server loader,
     * copied from its OPTIONS property set
     *
     * @param store is the metadataobject store associated with the object
     * @param job is the job containing the step
     * @param step is the old version of the transform
     * @param status is the process status
     * @throws MdException
     */
    private static synchronized void upgradeSPDSLoader(MdObjectStore store, Job job, TransformationStep step, ProcessStatus status)
    	throws MdException, RemoteException {

	// Returns early when the step already has a DataTableOptions property, so a second run adds
	// nothing.
	List properties = step.getProperties();
	for (int i = 0; i < properties.size(); i++) {
	    Property prop = (Property) properties.get(i);
	    if ("DataTableOptions".equalsIgnoreCase(prop.getPropertyName())) {
		return;
	    }
	}

	PropertySet optionsPropertySet = null;
	List propertySets = step.getPropertySets();

	for (int i = 0; i < propertySets.size(); i++) {
	    PropertySet propertySet = (PropertySet) propertySets.get(i);

	    if ("OPTIONS".equalsIgnoreCase(propertySet.getSetRole())) {
		optionsPropertySet = propertySet;
		break;
	    }
	}

	if (optionsPropertySet == null)
	    return;

	// The last DataTableOptions property in the OPTIONS set is copied with its value and
	// description to a new step-level property; the original stays in the set.
	List optionsProperties = optionsPropertySet.getProperties();
	String dataTableOptionsValue = null;
	for (int i = optionsProperties.size() - 1; i >= 0; i--) {
	    Property property = (Property) optionsProperties.get(i);
	    String propertyName = property.getPropertyName();

	    if ("DataTableOptions".equals(propertyName)) {
		dataTableOptionsValue = property.getDefaultValue();
		Property newDataTableOptionsProperty = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "DataTableOptions",
			"Property", step.getRepositoryID());
		newDataTableOptionsProperty.setDefaultValue(dataTableOptionsValue);
		newDataTableOptionsProperty.setDesc(property.getDesc());
		newDataTableOptionsProperty.setPropertyName("DataTableOptions");
		newDataTableOptionsProperty.setPropertyRole("DataTableOptions");
		newDataTableOptionsProperty.setUseValueOnly(1);
		properties.add(newDataTableOptionsProperty);
		break;
	    }
	}

    }

    /**
     * Upgrades an old loader transform to the table loader
     *
     * @param store is the metadataobject store associated with the object
     * @param step is the old version of the transform
     * @throws MdException
     */
    private static synchronized void upgradeLoaderTransform(MdObjectStore store, TransformationStep step) throws MdException,
    	RemoteException {

	// Rewrites the Class to the table loader. The old options LoadType, DropIndex, Unique,
	// UpdateType, NoMissingCheck, Truncate, Key, Index and LoadTime are replaced by three new
	// property sets on the step's first ClassifierMap: LoadStyle, RowActions and
	// AdditionalActions.
	List properties = step.getProperties();
	String reposId = step.getRepositoryID();
	for (int j = 0; j < properties.size(); j++) {
	    Property prop = (Property) properties.get(j);
	    if ("Class".equals(prop.getPropertyName())) {
		prop.setDefaultValue(TableLoaderTransformModel.getTransformTypeID());
	    }
	}
	ArrayList deleteList = new ArrayList();

	List tsPropSets = step.getPropertySets();
	PropertySet tsOptionsSet = null;
	// The last OPTIONS set found is used; one is created and attached when the step has none.
	for (int i = 0; i < tsPropSets.size(); i++) {
	    PropertySet propSet_i = (PropertySet) tsPropSets.get(i);
	    if ("OPTIONS".equalsIgnoreCase(propSet_i.getSetRole())) {
		tsOptionsSet = propSet_i;
	    }
	}
	if (tsOptionsSet == null) {
	    tsOptionsSet = (PropertySet) Workspace.getMdFactory().createComplexMetadataObject(store, "OPTIONS", "PropertySet",
		    reposId);
            step.getPropertySets().add(tsOptionsSet);
	}

	List oldOptionsSetProperties = tsOptionsSet.getProperties();
	tsOptionsSet.setSetRole("OPTIONS");

	PhysicalTable targetTable = null;
	List maps = step.getTransformations();
	// A step with no ClassifierMap stops here, after the Class rewrite and any OPTIONS set
	// creation.
	if (maps.isEmpty()) {
	    // No target table - nothing to be done
	    return;
	}
	ClassifierMap map = (ClassifierMap) step.getTransformations().get(0);

	List targets = map.getClassifierTargets();
	if (!targets.isEmpty()) {
	    // The first classifier target is cast to PhysicalTable; with no targets, targetTable stays
	    // null and every target-dependent branch below does nothing.
	    targetTable = (PhysicalTable) targets.get(0);

	}

	// The new properties start with fixed defaults, which the LoadType logic further down
	// overwrites.
	PropertySet setLoadStyle = (PropertySet) Workspace.getMdFactory().createComplexMetadataObject(store, null, "LoadStyle",
		"PropertySet", reposId);
	setLoadStyle.setSetRole("LoadStyle");

	Property pStyle = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "Style", "Property", reposId);
	pStyle.setPropertyName("Style");
	pStyle.setPropertyRole("Style");
	pStyle.setDefaultValue("Replace");
	pStyle.setSQLType(2000);
	pStyle.setUseValueOnly(1);
	setLoadStyle.getSetProperties().add(pStyle);

	Property pReplaceType = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "ReplaceType", "Property",
		reposId);
	pReplaceType.setPropertyName("ReplaceType");
	pReplaceType.setPropertyRole("ReplaceType");
	pReplaceType.setDefaultValue("EntireTable");
	pReplaceType.setSQLType(2000);
	pReplaceType.setUseValueOnly(1);
	setLoadStyle.getSetProperties().add(pReplaceType);

	PropertySet setRowActions = (PropertySet) Workspace.getMdFactory().createComplexMetadataObject(store, "RowActions",
		"PropertySet", reposId);
	setRowActions.setSetRole("RowActions");

	Property pMatchingRows = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "MatchingRows",
		"Property", reposId);
	pMatchingRows.setPropertyName("MatchingRows");
	pMatchingRows.setPropertyRole("MatchingRows");
	pMatchingRows.setDefaultValue("SQLSet");
	pMatchingRows.setSQLType(2000);
	pMatchingRows.setUseValueOnly(1);
	setRowActions.getSetProperties().add(pMatchingRows);

	Property pNewRows = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "NewRows", "Property",
		reposId);
	pNewRows.setPropertyName("NewRows");
	pNewRows.setPropertyRole("NewRows");
	pNewRows.setDefaultValue("AppendProc");
	pNewRows.setSQLType(2000);
	pNewRows.setUseValueOnly(1);
	setRowActions.getSetProperties().add(pNewRows);

	Property punique = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "unique", "Property", reposId);
	punique.setPropertyName("unique");
	punique.setPropertyRole("unique");
	punique.setDefaultValue("false");
	punique.setSQLType(2000);
	punique.setUseValueOnly(1);
	setRowActions.getSetProperties().add(punique);

	Property pnomissingcheck = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "nomissingcheck",
		"Property", reposId);
	pnomissingcheck.setPropertyName("nomissingcheck");
	pnomissingcheck.setPropertyRole("nomissingcheck");
	pnomissingcheck.setDefaultValue("true");
	pnomissingcheck.setSQLType(2000);
	pnomissingcheck.setUseValueOnly(1);
	setRowActions.getSetProperties().add(pnomissingcheck);

	Property pModifyIndex = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "ModifyIndex",
		"Property", reposId);
	pModifyIndex.setPropertyName("ModifyIndex");
	pModifyIndex.setPropertyRole("ModifyIndex");
	pModifyIndex.setDefaultValue("ModifyIndex");
	pModifyIndex.setSQLType(2000);
	pModifyIndex.setUseValueOnly(1);
	setRowActions.getSetProperties().add(pModifyIndex);

	Property pMatchColumns = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "MatchColumns",
		"Property", reposId);
	pMatchColumns.setPropertyName("MatchColumns");
	pMatchColumns.setPropertyRole("MatchColumns");
	pMatchColumns.setDefaultValue("MatchColumns");
	pMatchColumns.setSQLType(2000);
	pMatchColumns.setUseValueOnly(1);
	setRowActions.getSetProperties().add(pMatchColumns);

	PropertySet setAdditionalActions = (PropertySet) Workspace.getMdFactory().createComplexMetadataObject(store, null, "AdditionalActions",
		"PropertySet", reposId);
	setAdditionalActions.setSetRole("AdditionalActions");

	Property pConstraintActionBefore = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "ConstraintActionBefore",
		"Property", reposId);
	pConstraintActionBefore.setPropertyName("ConstraintActionBefore");
	pConstraintActionBefore.setPropertyRole("ConstraintActionBefore");
	pConstraintActionBefore.setDefaultValue("ASIS");
	pConstraintActionBefore.setSQLType(2000);
	pConstraintActionBefore.setUseValueOnly(1);
	setAdditionalActions.getSetProperties().add(pConstraintActionBefore);

	Property pConstraintActionAfter = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "ConstraintActionAfter",
		"Property", reposId);
	pConstraintActionAfter.setPropertyName("ConstraintActionAfter");
	pConstraintActionAfter.setPropertyRole("ConstraintActionAfter");
	pConstraintActionAfter.setDefaultValue("ASIS");
	pConstraintActionAfter.setSQLType(2000);
	pConstraintActionAfter.setUseValueOnly(1);
	setAdditionalActions.getSetProperties().add(pConstraintActionAfter);

	Property pIndexActionBefore = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "IndexActionBefore",
		"Property", reposId);
	pIndexActionBefore.setPropertyName("IndexActionBefore");
	pIndexActionBefore.setPropertyRole("IndexActionBefore");
	pIndexActionBefore.setDefaultValue("ASIS");
	pIndexActionBefore.setSQLType(2000);
	pIndexActionBefore.setUseValueOnly(1);
	setAdditionalActions.getSetProperties().add(pIndexActionBefore);

	Property pIndexActionAfter = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "IndexActionAfter",
		"Property", reposId);
	pIndexActionAfter.setPropertyName("IndexActionAfter");
	pIndexActionAfter.setPropertyRole("IndexActionAfter");
	pIndexActionAfter.setDefaultValue("ASIS");
	pIndexActionAfter.setSQLType(2000);
	pIndexActionAfter.setUseValueOnly(1);
	setAdditionalActions.getSetProperties().add(pIndexActionAfter);

	// Defaults of the old loader options
	String sLoadType = "Refresh";
	String sDropIndex = "NO";
	String sUnique = "NO";
	String sUpdateType = "Implicit";
	String sNoMissingCheck = "NO";
	String sTruncate = "YES";
	String sKey = "";
	String sIndex = "";
	String sLoadTimeColumnName = "";

	// The three new sets are attached to the map before the old values are read, so they exist
	// even when no old option is present.
	map.getPropertySets().add(setLoadStyle);
	map.getPropertySets().add(setRowActions);
	map.getPropertySets().add(setAdditionalActions);

	// The loop runs backwards so removing a matched property does not skip the next one. Each
	// matched old property is also queued for deletion from the store.
	for (int i = oldOptionsSetProperties.size() - 1; i >= 0; i--) {
	    Property oldProperty = (Property) oldOptionsSetProperties.get(i);
	    String oldPropertyName = oldProperty.getPropertyName();

	    if ("LoadTime".equals(oldPropertyName)) {
		sLoadTimeColumnName = oldProperty.getDefaultValue();
		deleteList.add(oldProperty);
		oldOptionsSetProperties.remove(i);
	    } else if ("LoadType".equals(oldPropertyName)) {
		sLoadType = oldProperty.getDefaultValue();
		deleteList.add(oldProperty);
		oldOptionsSetProperties.remove(i);
	    } else if ("DropIndex".equals(oldPropertyName)) {
		sDropIndex = oldProperty.getDefaultValue();
		deleteList.add(oldProperty);
		oldOptionsSetProperties.remove(i);
	    } else if ("Unique".equals(oldPropertyName)) {
		sUnique = oldProperty.getDefaultValue();
		deleteList.add(oldProperty);
		oldOptionsSetProperties.remove(i);
	    } else if ("UpdateType".equals(oldPropertyName)) {
		sUpdateType = oldProperty.getDefaultValue();
		deleteList.add(oldProperty);
		oldOptionsSetProperties.remove(i);
	    } else if ("NoMissingCheck".equals(oldPropertyName)) {
		sNoMissingCheck = oldProperty.getDefaultValue();
		deleteList.add(oldProperty);
		oldOptionsSetProperties.remove(i);
	    } else if ("Truncate".equals(oldPropertyName)) {
		sTruncate = oldProperty.getDefaultValue();
		deleteList.add(oldProperty);
		oldOptionsSetProperties.remove(i);
	    } else if ("Key".equals(oldPropertyName)) {
		sKey = oldProperty.getDefaultValue();
		deleteList.add(oldProperty);
		oldOptionsSetProperties.remove(i);
	    } else if ("Index".equals(oldPropertyName)) {
		sIndex = oldProperty.getDefaultValue();
		deleteList.add(oldProperty);
		oldOptionsSetProperties.remove(i);
	    }
	}

	// Index actions are only adjusted below when the target table has at least one index.
	boolean bHasIndexes = false;
	if (targetTable != null)
	    bHasIndexes = targetTable.getIndexes().size() > 0;

	Property pLoadTime = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null, "LoadTime", "Property",
		reposId);
	pLoadTime.setPropertyName("LoadTime");
	pLoadTime.setPropertyRole("LoadTime");
	pLoadTime.setSQLType(2000);
	pLoadTime.setUseValueOnly(1);

	Transformation tLoadTime = (Transformation) Workspace.getMdFactory().createComplexMetadataObject(store, null, "LoadTime",
		"Transformation", reposId);
	tLoadTime.setTransformRole("LoadTime");
	tLoadTime.setIsActive(1);
	pLoadTime.getSpecTargetTransformations().add(tLoadTime);

	// The LoadTime transformation is linked to the target column whose SAS name matches the old
	// value, ignoring case; with no match it has no source.
	if (sLoadTimeColumnName.length() > 0) {
	    Column oLoadTimeColumn = upgradeLoaderLoadTimeColumn(step, sLoadTimeColumnName);
	    if (oLoadTimeColumn != null)
		tLoadTime.getSourceSpecifications().add(oLoadTimeColumn);
	}

	// The new LoadTime property goes into the OPTIONS set's properties, replacing the removed old
	// one.
	oldOptionsSetProperties.add(pLoadTime);

	// Add the UnmappedEqMissingInUpdate option, defaulting to YES
        Property pUnmappedEqMissingInUpdate = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, null,
		"UnmappedEqMissingInUpdate", "Property", reposId);
        pUnmappedEqMissingInUpdate.setPropertyName("UnmappedEqMissingInUpdate");
        pUnmappedEqMissingInUpdate.setPropertyRole("OPTION");
        pUnmappedEqMissingInUpdate.setSQLType(Types.VARCHAR);
        pUnmappedEqMissingInUpdate.setUseValueOnly(1);
        // UnmappedEqMissingInUpdate is added to the OPTIONS set's set properties, with the value
        // YES.
        tsOptionsSet.getSetProperties().add(pUnmappedEqMissingInUpdate);
        pUnmappedEqMissingInUpdate.setDefaultValue("YES");

	// Initialize LoadStyle subproperties based on LoadType and related
	// options

	pConstraintActionBefore.setDefaultValue("ASIS"); // Regardless what
	// LoadType is
	pConstraintActionAfter.setDefaultValue("ASIS"); // Regardless what
	// LoadType is

	if (bHasIndexes) {
	    // When the target has indexes, an Update keeps indexes before and initializes them after
	    // (INIT then ASIS); other load types use ASIS then INIT. A DropIndex of YES on Append or a
	    // truncating Refresh then overrides both with OFF and ON.
	    if (sLoadType.equals("Update")) {
		pIndexActionBefore.setDefaultValue("INIT");
		pIndexActionAfter.setDefaultValue("ASIS");
	    } else {
		pIndexActionBefore.setDefaultValue("ASIS");
		pIndexActionAfter.setDefaultValue("INIT");
	    }
	}

	// For example, LoadType Refresh with Truncate YES on a table whose engine gives
	// SimulateTruncate yields Style Replace, ReplaceType SimulateTruncate and
	// ConstraintActionBefore RECREATEASIS. Refresh with Truncate NO yields Replace and
	// EntireTable, and an unrecognized LoadType keeps the Replace and EntireTable defaults.
	if (sLoadType.equals("Append")) {
	    pStyle.setDefaultValue("AppendToExisting");
	    if (sDropIndex.equals("YES")) {
		pIndexActionBefore.setDefaultValue("OFF");
		pIndexActionAfter.setDefaultValue("ON");
	    }
	} else if (sLoadType.equals("Refresh") && sTruncate.equals("YES")) {
	    pStyle.setDefaultValue("Replace");
	    pConstraintActionBefore.setDefaultValue("ASIS");
	    if (sDropIndex.equals("YES")) {
		pIndexActionBefore.setDefaultValue("OFF");
		pIndexActionAfter.setDefaultValue("ON");
	    }
	    // The replace type depends on the engine of the target table
	    String sReplaceTypeForTruncate = getLoaderReplaceTypeForTruncate(targetTable);
	    pReplaceType.setDefaultValue(sReplaceTypeForTruncate);

	    if (sReplaceTypeForTruncate.equals("SimulateTruncate")) {
		pConstraintActionBefore.setDefaultValue("RECREATEASIS");
	    }

	} else if (sLoadType.equals("Refresh")) {
	    pStyle.setDefaultValue("Replace");
	    pReplaceType.setDefaultValue("EntireTable");
	} else if (sLoadType.equals("Update") && sUpdateType.equals("Implicit")) {
	    // An implicit update uses SQL set for matching rows and SQL insert for new rows, and its
	    // key columns go into a MatchColumns transformation.
	    pStyle.setDefaultValue("Update");
	    pMatchingRows.setDefaultValue("SQLSet");
	    pNewRows.setDefaultValue("InsertSQL");
	    // Create a MatchColumns transformation
	    // Add key columns to its SourceSpecifications
	    Transformation transformation = (Transformation) Workspace.getMdFactory().createComplexMetadataObject(store, null, "MatchColumns",
		    "Transformation", reposId);
	    transformation.setTransformRole("MatchColumns");
	    transformation.setIsActive(1);
	    pMatchColumns.getSpecTargetTransformations().add(transformation);

	    // The old key is SAS column names joined by ":::". For "ID:::REGION", target columns ID
	    // and REGION are matched by exact SAS name, and each key name adds at most one column; an
	    // empty key splits into one empty name.
	    String[] aColumns = sKey.split(":::");
	    for (int t = 0; targetTable != null && t < aColumns.length; t++) {
		String strOldSASColumnName = aColumns[t];
		List lColumns = targetTable.getColumns();
		for (int j = 0; j < lColumns.size(); j++) {
		    Column oNewTargetColumn = (Column) lColumns.get(j);
		    String sNewTargetSASColumnName = oNewTargetColumn.getSASColumnName();
		    if (sNewTargetSASColumnName.equals(strOldSASColumnName)) {
			transformation.getSourceSpecifications().add(oNewTargetColumn);
			break;
		    }
		}
	    }

	} else if (sLoadType.equals("Update") && sUpdateType.equals("BY")) {
	    // A BY update uses ModifyByColumn for both row actions and carries Unique and
	    // NoMissingCheck over as "true" or "false". Its ModifyByColumn transformation is attached
	    // to the MatchColumns property.
	    pStyle.setDefaultValue("Update");
	    pMatchingRows.setDefaultValue("ModifyByColumn");
	    pNewRows.setDefaultValue("ModifyByColumn");
	    pnomissingcheck.setDefaultValue(sNoMissingCheck.equalsIgnoreCase("YES") ? "true" : "false");
	    punique.setDefaultValue(sUnique.equalsIgnoreCase("YES") ? "true" : "false");

	    // Create a ModifyByColumn transformation
	    // Add key columns to its SourceSpecifications
	    Transformation transformation = (Transformation) Workspace.getMdFactory().createComplexMetadataObject(store, null, "ModifyByColumn",
		    "Transformation", reposId);
	    transformation.setTransformRole("ModifyByColumn");
	    transformation.setIsActive(1);
	    pMatchColumns.getSpecTargetTransformations().add(transformation);

	    String[] aColumns = sKey.split(":::");
	    for (int t = 0; targetTable != null && t < aColumns.length; t++) {
		String strOldSASColumnName = aColumns[t];
		List lColumns = targetTable.getColumns();
		for (int j = 0; j < lColumns.size(); j++) {
		    Column oNewTargetColumn = (Column) lColumns.get(j);
		    String sNewTargetSASColumnName = oNewTargetColumn.getSASColumnName();
		    if (sNewTargetSASColumnName.equals(strOldSASColumnName)) {
			transformation.getSourceSpecifications().add(oNewTargetColumn);
			break;
		    }
		}
	    }

	} else if (sLoadType.equals("Update") && sUpdateType.equals("KEY")) {
	    // A KEY update uses ModifyUsingIndex. The ModifyIndex transformation gets the target index
	    // whose name equals the old Index value exactly; with no match it stays empty.
	    pStyle.setDefaultValue("Update");
	    pMatchingRows.setDefaultValue("ModifyUsingIndex");
	    pNewRows.setDefaultValue("ModifyUsingIndex");
	    pnomissingcheck.setDefaultValue(sNoMissingCheck.equalsIgnoreCase("YES") ? "true" : "false");
	    punique.setDefaultValue(sUnique.equalsIgnoreCase("YES") ? "true" : "false");
	    // Add the Index object specified in the old 'Index' property to
	    // ModifyIndex
	    Transformation transformation = (Transformation) Workspace.getMdFactory().createComplexMetadataObject(store, null, "ModifyIndex",
		    "Transformation", reposId);
	    transformation.setTransformRole("ModifyIndex");
	    transformation.setIsActive(1);
	    pModifyIndex.getSpecTargetTransformations().add(transformation);

	    List lIndexes = targetTable == null ? new ArrayList() : targetTable.getIndexes();
	    for (int j = 0; j < lIndexes.size(); j++) {
		Index oNewTargetIndex = (Index) lIndexes.get(j);
		if (oNewTargetIndex.getName().equals(sIndex)) {
		    transformation.getSourceSpecifications().add(oNewTargetIndex);
		    break;
		}
	    }
	}
	// All old option properties that were read are deleted from the store together.
	if (deleteList.size() > 0)
	    store.removeObjectsFromStore(deleteList);
    }

    /**
     * Finds the target table column whose SAS name matches the old load time
     * column name
     *
     * @param step is the transform to be upgraded
     * @param sOldLoadtimeCol is the old load time column name
     * @return the matching column, or null
     * @throws RemoteException
     * @throws MdException
     */
    private static synchronized Column upgradeLoaderLoadTimeColumn(TransformationStep step, String sOldLoadtimeCol)
	throws RemoteException, MdException {

	// Returns the first column of the first target table, reached through the step's first
	// ClassifierMap, whose SAS name equals the given name ignoring case; otherwise null.
	List lTransforms = step.getTransformations();
	if (lTransforms == null || lTransforms.isEmpty() || !(lTransforms.get(0) instanceof ClassifierMap))
	    return null;

	ClassifierMap trans = (ClassifierMap) lTransforms.get(0);
	List lTables = trans.getClassifierTargets();
	if (lTables == null || lTables.isEmpty())
	    return null;

	Column col = null;
	Object obj = lTables.get(0);

	if (obj instanceof DataTable) {
	    DataTable targetTable = (DataTable) obj;
	    List lColumns = targetTable.getColumns();
	    for (int i = 0; i < lColumns.size(); i++) {
		col = (Column) lColumns.get(i);
		if (col.getSASColumnName().equalsIgnoreCase(sOldLoadtimeCol))
		    return col;
	    }
	}
	return null;
    }

    /**
     * Removes the join classifier maps of an SQL join step whose tables are
     * not part of the query.
     *
     * @param store is the metadataobject store associated with the object
     * @param step is the sql join transform
     */
    private static synchronized void removeAnyBadJoinMetadata(MdObjectStore store, TransformationStep step) throws MdException,
    	RemoteException {

	// Starting from the Select that feeds the step's first ClassifierMap, collects the join maps
	// whose tables do not belong to the query and removes them from the store in one call.
	List lCMs = step.getTransformations();
	if (lCMs.size() == 0)
	    return;

	ClassifierMap cM = (ClassifierMap) lCMs.get(0);

	// sources are the tables of the step's map and qryTables those of the Select; checkSQLObjects
	// compares join tables against both.
	List sources = cM.getClassifierSources();
	List lTSs = cM.getTransformationSources();
	if (lTSs.size() == 0)
	    return;

	Select select = (Select) lTSs.get(0);
	List qryTables = select.getClassifierSources();
	List badObjs = new ArrayList();

	checkSQLObjects(select, badObjs, sources, qryTables);
	if (badObjs.size() > 0)
	    store.removeObjectsFromStore(badObjs);

    }

    // A Join or StartJoin map with a single source, or a single target, is bad when that table is
    // either a QueryTable whose first role context is not SubQuery and which is not in qryTables,
    // or a non-QueryTable that is not in sources.
    private static void checkSQLObjects(Select select, List badObjs, List sources, List qryTables) throws MdException, RemoteException {

	List qryObjs = select.getTransformationSources();

	for (int i = 0; i < qryObjs.size(); i++) {
	    Root object = (Root) qryObjs.get(i);
	    if (object instanceof ClassifierMap) {
		ClassifierMap clsMap = (ClassifierMap) object;
		String type = clsMap.getTransformRole();
		if (type.equalsIgnoreCase("Join") || type.equalsIgnoreCase("StartJoin")) {
		    List joinSrcs = clsMap.getClassifierSources();
		    if (joinSrcs.size() == 1) {
			DataTable table = (DataTable) joinSrcs.get(0);
			if ((table instanceof QueryTable)) {
			    List lRoles = table.getRoles();
			    if (!lRoles.isEmpty()) {
				Role mdoRole = (Role) lRoles.get(0);
				String sRole = mdoRole.getContext();

				if ((!sRole.equals("SubQuery")) && (!qryTables.contains(table))) {
				    badObjs.add(object);
				}
			    }
			} else if (!sources.contains(table)) {
			    badObjs.add(object);
			    // A map already flagged for its source skips the target test.
			    continue;
			}
		    }
		    List joinTgts = clsMap.getClassifierTargets();
		    if (joinTgts.size() == 1) {
			DataTable table = (DataTable) joinTgts.get(0);
			if ((table instanceof QueryTable)) {
			    List lRoles = table.getRoles();
			    if (!lRoles.isEmpty()) {
				Role mdoRole = (Role) lRoles.get(0);
				String sRole = mdoRole.getContext();

				if ((!sRole.equals("SubQuery")) && (!qryTables.contains(table))) {
				    badObjs.add(object);
				}
			    }
			} else if (!sources.contains(table)) {
			    badObjs.add(object);
			}
		    }
		} else if (type.equalsIgnoreCase("InLineView") || type.equalsIgnoreCase("SUBQUERY")) {
		    // Inline views and subqueries add the source tables of their TableAlias maps to
		    // sources, then recurse with their own query tables as qryTables, so nested joins are
		    // checked against the tables they may use.
		    List subQryTables = ((Select) object).getClassifierSources();
		    for (int j = 0; j < subQryTables.size(); j++) {
			QueryTable table = (QueryTable) subQryTables.get(j);
			List targetCMs = table.getTargetClassifierMaps();
			for (int k = 0; k < targetCMs.size(); k++) {
			    ClassifierMap cm = (ClassifierMap) targetCMs.get(k);
			    if ((cm.getTransformRole().equals("TableAlias")) && (!cm.getClassifierSources().isEmpty())) {
				DataTable subTable = (DataTable) cm.getClassifierSources().get(0);
				if (!sources.contains(subTable)) {
				    sources.add(subTable);
				}
			    }
			}
		    }
		    checkSQLObjects((Select) object, badObjs, sources, subQryTables);
		}
	    }
	}
    }

    /**
     * Adds DisplayInteger column properties to the group by clause of an
     * extract step that uses SQLGROUPBYINTEGER feature maps
     *
     * @param store is the metadataobject store associated with the object
     * @param step is the extract transform
     */
    private static synchronized void fixBadExtractMetadata(MdObjectStore store, TransformationStep step) throws MdException, RemoteException {

	// For an extract Select that has a group-by clause and SQLGROUPBYINTEGER feature maps, adds to
	// the clause one ColumnProperties set per group-by column. Each set holds a DisplayInteger
	// property and a Column property whose transformation points at that column.
	List lCMs = step.getTransformations();
	if (lCMs.size() == 0)
	    return;

	ClassifierMap cM = (ClassifierMap) lCMs.get(0);

	Select select = (Select) cM;
	if (select == null) {
	    return;
	}

	GroupByClause gbClause = select.getGroupByForSelect();
	if (gbClause == null) {
	    return;
	}

	AssociationList fmList = select.getFeatureMaps();
	List badObjs = new ArrayList();
	for (int i = 0; i < fmList.size(); i++) {
	    FeatureMap fm = (FeatureMap) fmList.get(i);

	    if (fm.getTransformRole().equals("SQLGROUPBYINTEGER")) {
		badObjs.add(fm);
	    }
	}
	if (badObjs.size() == 0) {
	    return;
	}

	// Nothing is added when the group-by clause has no columns.
	AssociationList columns = gbClause.getColumns();
	if (columns.size() == 0) {
	    return;
	}

	// The DisplayInteger property of each group by column, made once
	Map displayInts = new HashMap();
	for (int j = 0; j < badObjs.size(); j++) {
	    FeatureMap fmap = (FeatureMap) badObjs.get(j);
	    AssociationList cflist = fmap.getFeatureTargets();
	    if (cflist.size() == 0)
		continue;

	    Column featureTarget = (Column) cflist.get(0);
	    if (featureTarget == null)
		continue;

	    Column grpColumn = null;
	    boolean isIntColumn = false;
	    for (int k = 0; k < columns.size(); k++) {
		Column col = (Column) columns.get(k);
		isIntColumn = false;
		// A group-by column is an integer column for this feature map when its SAS name and SAS
		// type both equal those of the map's first target; Objects.equals lets null values match
		// each other.
		if (Objects.equals(col.getSASColumnName(), featureTarget.getSASColumnName())
			&& Objects.equals(col.getSASColumnType(), featureTarget.getSASColumnType()))
		    isIntColumn = true;
		// A column already in displayInts gets no second set; its DisplayInteger is only raised to
		// YES when a later feature map matches it. Example: maps F1 to X and F2 to Y over group-by
		// columns X and Y. F1 creates X with YES and Y with NO, then F2 sets Y's existing property
		// to YES.
		grpColumn = displayInts.containsKey(col) ? null : col;
		if (grpColumn == null && isIntColumn)
		    ((Property) displayInts.get(col)).setDefaultValue("YES");
		if (grpColumn != null) {
		    PropertySet columnProperties = (PropertySet) Workspace.getMdFactory().createComplexMetadataObject(store, "ColumnProperties",
			    "PropertySet", step.getRepositoryID());
		    columnProperties.setSetRole("ColumnProperties");
		    gbClause.getPropertySets().add(columnProperties);

		    Property displayInt = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, "DisplayInteger",
			    "Property", step.getRepositoryID());
		    if (isIntColumn)
			displayInt.setDefaultValue("YES");
		    else
			displayInt.setDefaultValue("NO");
		    displayInt.setPropertyRole("DisplayInteger");
		    displayInt.setPropertyName("DisplayInteger");
		    displayInt.setUseValueOnly(1);
		    displayInts.put(grpColumn, displayInt);

		    Property columnProp = (Property) Workspace.getMdFactory().createComplexMetadataObject(store, "Column", "Property",
			    step.getRepositoryID());
		    columnProp.setDefaultValue("Column");
		    columnProp.setPropertyRole("Column");
		    columnProp.setPropertyName("Column");
		    columnProp.setUseValueOnly(1);

		    columnProperties.getSetProperties().add(displayInt);
		    columnProperties.getSetProperties().add(columnProp);

		    Transformation columnTrans = (Transformation) Workspace.getMdFactory().createComplexMetadataObject(store, "Column",
			    "Transformation", step.getRepositoryID());
		    columnTrans.setTransformRole("Column");
		    columnProp.getSpecTargetTransformations().add(columnTrans);

		    columnTrans.getSourceSpecifications().add(grpColumn);

		}

	    }

	}
    }

    // Chooses the ReplaceType used when a Refresh load truncates. With no target table it is
    // Truncate. A table with no package, or whose first package is a SASLibrary, gets
    // SimulateTruncate. Any other table is decided by the engine of its library.
    private static synchronized String getLoaderReplaceTypeForTruncate(PhysicalTable targetTable) throws RemoteException, MdException {
	if (targetTable == null) {
	    return "Truncate";
	}
	/*
	 * SAS tables use SimulateTruncate. For other tables the replace type
	 * depends on the engine of the library: Delete for engines that cannot
	 * truncate, EntireTable for Excel, Truncate otherwise.
	 */
	String sReplaceTypeForTruncate = "SimulateTruncate";

	List packages = targetTable.getTablePackages();
	if (packages.isEmpty() || packages.get(0) instanceof SASLibrary) {
	    // this table is a SAS table
	} else {

	    SASLibrary lib = CodeGenUtil.getLibrary(targetTable);
	    String sTargetEngine = null;
	    if (lib != null) {
		sTargetEngine = lib.getEngine();
	    }
	    // For the three connection-based engine names, the product name of the library
	    // connection's source replaces the engine name when a connection exists.
	    if ("ODBC".equalsIgnoreCase(sTargetEngine) || "DB2".equalsIgnoreCase(sTargetEngine) || "OLEDB".equalsIgnoreCase(sTargetEngine)) {
		if (lib.getLibraryConnection() != null) {
		    sTargetEngine = lib.getLibraryConnection().getSource().getProductName();
		}
	    }
	    // Engine names containing one of the listed substrings, or equal to one of the two exact
	    // names, give Delete; a name containing "EXCEL" gives EntireTable; any other name gives
	    // Truncate. An engine that stays null keeps SimulateTruncate.
	    if (sTargetEngine != null) {
		if (sTargetEngine.contains("DB2OS390") || sTargetEngine.contains("INFORMIX") || sTargetEngine.contains("ACCESS")
			|| sTargetEngine.contains("TERADATA") || sTargetEngine.equalsIgnoreCase("SASESOCK") || sTargetEngine.equalsIgnoreCase("XML")) {
		    sReplaceTypeForTruncate = "Delete";
		} else if (sTargetEngine.contains("EXCEL")) {
		    sReplaceTypeForTruncate = "EntireTable";
		} else {
		    sReplaceTypeForTruncate = "Truncate";
		}
	    }
	}
	return sReplaceTypeForTruncate;
    }

    /**
     * This method upgrades the inner jobs and syncstep transforms with the
     * transform type information.
     *
     * @param status the process status
     * @param oldJob the job needing to be upgraded of SyncStep transforms
     * @param userContext the current user context
     * @throws MdException
     * @throws RemoteException
     */
    private static synchronized void upgradeInnerJobsAndSyncStepTransformsInJob(ProcessStatus status, Job oldJob,
	    UserContextInterface userContext) throws RemoteException, MdException {
	// Sorts the steps of the first activity by Class value: control steps into listOfSyncSteps and
	// inner-job steps into listOfInnerJobs. Steps with any other Class are left alone.
	List lJobActivities = oldJob.getJobActivities();
	if (lJobActivities != null && lJobActivities.size() > 0) {
	    List lSteps = ((TransformationActivity) lJobActivities.get(0)).getSteps();
	    ArrayList listOfInnerJobs = new ArrayList();
	    ArrayList listOfSyncSteps = new ArrayList();

	    Iterator iterSteps = lSteps.iterator();
	    while (iterSteps.hasNext()) {
		TransformationStep step = (TransformationStep) iterSteps.next();
		// Sort the steps by their class name
		List properties = step.getProperties();
		for (int j = 0; j < properties.size(); j++) {
		    Property prop = (Property) properties.get(j);
		    if ("Class".equals(prop.getPropertyName())) {
			String classname = prop.getDefaultValue();
			if (RCCHECK_TRANSFORM_ROLE.equals(classname)) {
			    listOfSyncSteps.add(step);
			    break;
			} else if (LOOP_TRANSFORM_ROLE.equals(classname)) {
			    listOfSyncSteps.add(step);
			    break;
			} else if (LOOPEND_TRANSFORM_ROLE.equals(classname)) {
			    listOfSyncSteps.add(step);
			    break;
			} else if (INNERJOB_TRANSFORM_ROLE.equals(classname)) {
			    listOfInnerJobs.add(step);
			    break;
			}
		    }
		}
	    }

	    for (int i = 0; i < listOfInnerJobs.size(); i++) {
		TransformationStep jobStep = (TransformationStep) listOfInnerJobs.get(i);

		List lTransformations = jobStep.getTransformations();
		if (lTransformations == null || lTransformations.isEmpty())
		    continue;

		Object obj = lTransformations.get(0);
		if (obj instanceof Job) {
		    Job innerJob = (Job) obj;
		    // The public type "Job" does not start with "Job.", so the recursive upgradeJob is not
		    // stopped by its excluded-type check.
		    innerJob.setPublicType("Job");

		    ProcessStatus innerStatus = new ProcessStatus(ETLMigrationUtility.getLogger(), ProcessStatus
			    .generateLoggingName(innerJob));
		    // Each inner job gets its own status, which is merged into the caller's; s_mapJobIDs
		    // stops an inner job shared by several steps from being upgraded twice.
		    upgradeJob(innerStatus, innerJob, userContext);
		    status.addStatus(innerStatus);

		    // The inner job is stamped with CURRENT_VERSION and saved after its upgrade returns,
		    // even when that upgrade returned early.
		    innerJob.setUsageVersion(CURRENT_VERSION.encode());
		    innerJob.updateMetadataAll();
		}
	    }

	    // Control steps are rebuilt from the last collected to the first, each through
	    // upgradeSyncStepTransform, and the job is saved afterwards.
	    for (int t = listOfSyncSteps.size(); t > 0; t--) {
		TransformationStep oldStep = (TransformationStep) listOfSyncSteps.get(t - 1);
		upgradeSyncStepTransform((MdObjectStore) oldJob.getObjectStore(), oldStep);
	    }

	    oldJob.updateMetadataAll();
	}
    }

    /**
     * This method upgrades the SyncStep type of transforms to contain all of
     * the information associated with them.
     *
     * @param store the store containing the oldStep
     * @param oldStep the old step
     * @return the new TransformationStep
     * @throws MdException
     */
    private static synchronized TransformationStep upgradeSyncStepTransform(MdObjectStore store, TransformationStep oldStep)
    	throws MdException, RemoteException {
	ArrayList deleteList = new ArrayList();
	String reposId = oldStep.getRepositoryID();
	// The new step copies name, description, active and user-defined flags and role from the old
	// step and is created in the old step's repository.
	TransformationStep newStep = (TransformationStep) Workspace.getMdFactory().createComplexMetadataObject(store, null, oldStep.getName(),
		"TransformationStep", reposId);
	newStep.setDesc(oldStep.getDesc());
	newStep.setIsActive(oldStep.getIsActive());
	newStep.setIsUserDefined(oldStep.getIsUserDefined());
	newStep.setTransformRole(oldStep.getTransformRole());

	// Only the first activity and the first compute location of the old step are carried over.
	if (oldStep.getActivities().size() > 0)
	    newStep.getActivities().add(oldStep.getActivities().get(0));

	if (oldStep.getComputeLocations().size() > 0)
	    newStep.getComputeLocations().add(oldStep.getComputeLocations().get(0));

	if (oldStep.getDocuments().size() > 0)
	    newStep.getDocuments().addAll(oldStep.getDocuments());

	// Extensions are recreated as new objects with the same name, description, value and type.
	if (oldStep.getExtensions().size() > 0) {
	    List lOldExtensions = oldStep.getExtensions();
	    for (int t = 0; t < lOldExtensions.size(); t++) {
		Extension oldExt = (Extension) lOldExtensions.get(t);
		Extension newExt = (Extension) Workspace.getMdFactory().createComplexMetadataObject(store, null, oldExt.getName(),
			"Extension", reposId);
		newExt.setDesc(oldExt.getDesc());
		newExt.setValue(oldExt.getValue());
		newExt.setExtensionType(oldExt.getExtensionType());
		newStep.getExtensions().add(newExt);
	    }
	}

	if (oldStep.getNotes().size() > 0)
	    newStep.getNotes().addAll(oldStep.getNotes());

	// The first PredecessorDependencies entry is treated as a link to the next step: the new
	// precedence lists the new step as predecessor and keeps the old first successor. The old
	// precedence is deleted.
	if (oldStep.getPredecessorDependencies().size() > 0) {
	    StepPrecedence oldNextSP = (StepPrecedence) oldStep.getPredecessorDependencies().get(0);
	    StepPrecedence newNextSP = (StepPrecedence) Workspace.getMdFactory().createComplexMetadataObject(store, null, "StepPrecedence",
		    "StepPrecedence", reposId);
	    newNextSP.getPredecessors().add(newStep);
	    if (oldNextSP.getSuccessors().size() > 0)
		newNextSP.getSuccessors().add(oldNextSP.getSuccessors().get(0));
	    deleteList.add(oldNextSP);
	}

	// Likewise, the first SuccessorDependencies entry becomes a new precedence with the new step
	// as successor and the old first predecessor.
	if (oldStep.getSuccessorDependencies().size() > 0) {
	    StepPrecedence oldPrevSP = (StepPrecedence) oldStep.getSuccessorDependencies().get(0);
	    StepPrecedence newPrevSP = (StepPrecedence) Workspace.getMdFactory().createComplexMetadataObject(store, null, "StepPrecedence",
		    "StepPrecedence", reposId);
	    newPrevSP.getSuccessors().add(newStep);
	    if (oldPrevSP.getPredecessors().size() > 0)
		newPrevSP.getPredecessors().add(oldPrevSP.getPredecessors().get(0));
	    deleteList.add(oldPrevSP);
	}

	if (oldStep.getProperties().size() > 0) {
	    newStep.getProperties().addAll(oldStep.getProperties());
	}

	// Property sets are recreated with the same name, description and role; their properties and
	// set properties are moved across, and the old sets are deleted.
	if (oldStep.getPropertySets().size() > 0) {
	    List lOldPropertySets = oldStep.getPropertySets();

	    for (int i = 0; i < lOldPropertySets.size(); i++) {
		PropertySet oldSet = (PropertySet) lOldPropertySets.get(i);
		PropertySet newSet = (PropertySet) Workspace.getMdFactory().createComplexMetadataObject(store, null, oldSet.getName(),
			"PropertySet", reposId);
		newSet.setDesc(oldSet.getDesc());
		newSet.setSetRole(oldSet.getSetRole());
		newSet.getProperties().addAll(oldSet.getProperties());
		newSet.getSetProperties().addAll(oldSet.getSetProperties());
		newStep.getPropertySets().add(newSet);
		deleteList.add(oldSet);
	    }
	}

	// The remaining associations are moved to the new step as lists, each only when the old list
	// is not empty.
	if (oldStep.getResponsibleParties().size() > 0)
	    newStep.getResponsibleParties().addAll(oldStep.getResponsibleParties());

	if (oldStep.getSourceCodes().size() > 0)
	    newStep.getSourceCodes().addAll(oldStep.getSourceCodes());

	if (oldStep.getSourceSpecifications().size() > 0)
	    newStep.getSourceSpecifications().addAll(oldStep.getSourceSpecifications());

	if (oldStep.getSourceTransformations().size() > 0)
	    newStep.getSourceTransformations().addAll(oldStep.getSourceTransformations());

	if (oldStep.getSpecSourceTransformations().size() > 0)
	    newStep.getSpecSourceTransformations().addAll(oldStep.getSpecSourceTransformations());

	if (oldStep.getSpecTargetTransformations().size() > 0)
	    newStep.getSpecTargetTransformations().addAll(oldStep.getSpecTargetTransformations());

	if (oldStep.getTargetSpecifications().size() > 0)
	    newStep.getTargetSpecifications().addAll(oldStep.getTargetSpecifications());

	if (oldStep.getTargetTransformations().size() > 0)
	    newStep.getTargetTransformations().addAll(oldStep.getTargetTransformations());

	if (oldStep.getTransformations().size() > 0)
	    newStep.getTransformations().addAll(oldStep.getTransformations());

	if (oldStep.getTransformationSources().size() > 0)
	    newStep.getTransformationSources().addAll(oldStep.getTransformationSources());

	if (oldStep.getTransformationTargets().size() > 0)
	    newStep.getTransformationTargets().addAll(oldStep.getTransformationTargets());

	if (oldStep.getTriggeredEvents().size() > 0)
	    newStep.getTriggeredEvents().addAll(oldStep.getTriggeredEvents());

	if (oldStep.getTriggeringEvents().size() > 0)
	    newStep.getTriggeringEvents().addAll(oldStep.getTriggeringEvents());

	if (oldStep.getUsedByPrototypes().size() > 0)
	    newStep.getUsedByPrototypes().addAll(oldStep.getUsedByPrototypes());

	if (oldStep.getUsingPrototypes().size() > 0)
	    newStep.getUsingPrototypes().addAll(oldStep.getUsingPrototypes());

	// The old step is deleted together with its old precedences and property sets in one store
	// call.
	deleteList.add(oldStep);
	if (deleteList.size() > 0)
	    store.removeObjectsFromStore(deleteList);

	return newStep;
    }

    private static void fixSASColumnNames(ProcessStatus status, List lColumns, List lUniqueSASColumnNames) throws RemoteException,
    	MdException {
	// Each column gets a SAS name made by Names.mapNameToSASVariableName from its metadata name,
	// or from Names.generateName(32) when that is empty, avoiding the names already taken. Each
	// new name is then added to the taken list, and each rename is reported as a warning.
	Iterator iterator = lColumns.iterator();
	while (iterator.hasNext()) {
	    Column column = (Column) iterator.next();

	    String metaName = column.getName();
	    String newSASColumnName = null;
	    try {
		if (metaName != null && metaName.length() > 0)
		    newSASColumnName = Names.mapNameToSASVariableName(metaName, lUniqueSASColumnNames);
		else {
		    String tName = Names.generateName(32);
		    newSASColumnName = Names.mapNameToSASVariableName(tName, lUniqueSASColumnNames);
		}
	    } catch (IllegalArgumentException e) {
		status.addErrorException(ProcessStatus.generateLoggingName(column), e);
		ETLMigrationUtility.getLogger().error(e.getMessage(), e);
	    }

	    lUniqueSASColumnNames.add(newSASColumnName);

	    // update the sasColumn name
	    column.setSASColumnName(newSASColumnName);
	    DataTable table = column.getTable();

	    // Warn about the generated name so that it can be checked manually.
	    status.addWarning(ProcessStatus.generateLoggingName(column), Message.format(RB
		    .getStringResource("UpgradeJobAction.SetSASColumnNameWarning.fmt.txt"), newSASColumnName, metaName));

	    // For a column of a PhysicalTable whose package is a SASLibrary or missing, every
	    // single-column index on that column is renamed to the new SAS name, with a warning naming
	    // the old and new index names and the table.
	    if (table instanceof PhysicalTable) {
		PhysicalTable pTable = (PhysicalTable) table;

		RelationalSchema lib = pTable.getTablePackage();
		if ((lib == null) || (lib instanceof SASLibrary)) {

		    List indexes = column.getIndexes();
		    for (Iterator indexIter = indexes.iterator(); indexIter.hasNext();) {
			Index index = (Index) indexIter.next();
			if ((index.getColumns().size() == 1) && (column.equals(index.getColumns().get(0)))) {
			    String indexOldName = index.getName();
			    index.setName(newSASColumnName);
			    String indexMessage = Message.format(RB.getStringResource("UpgradeJobAction.SetIndexName.fmt.txt"), new Object[] {
				    indexOldName, index.getName(), table.getName() });
			    status.addWarning(indexMessage);
			}
		    }
		}

	    }

	}
    }
    
    /**
     * Resets the displayed ports of a generated transform from its template.
     */
    private static synchronized void updateDisplayedPortsForGeneratedTransform(GeneratedTransformModel genTransformModel) {
    	genTransformModel.getTemplate().updateDisplayedPorts(true);
    }
}
