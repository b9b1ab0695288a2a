package com.ralnoro.etl.migration.joinconversion;

import com.ralnoro.etl.migration.ETLMigrationUtility;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Select;
import com.ralnoro.metadata.remote.TransformationStep;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Converter converts old SAS Join steps to the SQL Join layout: the step's
 * query, a Select, is put behind a new ClassifierMap that holds the query's
 * source and target tables.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Converter {

    // The role given to each new map.
    private static final String SQL_TRANSFORM_ROLE = "SQL";

    /**
     * Convert the steps.
     * 
     * @param steps The old SAS Join steps.
     * @throws RemoteException
     * @throws MdException
     */
    public void doUpdate(List steps) throws RemoteException, MdException {
	// An empty list does nothing. Steps are converted in list order.
	for (int i = 0; i < steps.size(); i++)
	    convertStep((TransformationStep) steps.get(i));
    }

    private void convertStep(TransformationStep step) throws RemoteException, MdException {
	List transformations = step.getTransformations();
	// Only the first transformation is looked at. A step without a leading Select is left as it is
	// and logged only at debug level.
	if (transformations.isEmpty() || !(transformations.get(0) instanceof Select)) {
	    ETLMigrationUtility.getLogger().debug("Step \"" + step.getName() + "\" has no query to convert");
	    return;
	}
	Select select = (Select) transformations.get(0);
	MdObjectStore store = (MdObjectStore) step.getObjectStore();

	// The map takes the step's name and repository ID, so it is created in the step's repository.
	ClassifierMap sqlMap = (ClassifierMap) store.getFactory().createComplexMetadataObject(store, step.getName(), "ClassifierMap",
		step.getRepositoryID());
	sqlMap.setTransformRole(SQL_TRANSFORM_ROLE);
	sqlMap.getClassifierSources().addAll(select.getClassifierSources());
	sqlMap.getClassifierTargets().addAll(select.getClassifierTargets());
	// The Select becomes the map's source, so the query stays reachable behind the map.
	// testSQLJoins checks this with Q2.
	sqlMap.getTransformationSources().add(select);

	// The new map takes the query's place in the step.
	transformations.set(0, sqlMap);
	sqlMap.updateMetadataAll();
	ETLMigrationUtility.getLogger().debug("Converted the join of step \"" + step.getName() + "\"");
    }
}
