/* Stand-in for the designer's model layer: a transform whose ClassifierMaps read and write tables; acquiring it acquires them. */
package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.IDataTransform;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TransformationStep;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class DataTransformModel extends TransformModel implements IDataTransform {

    protected final ModelList sources = new ModelList();
    protected final ModelList targets = new ModelList();

    public void setGenerateIndexesOnTargetTables(boolean generate) {
	setOption("GenerateIndexesOnTargetTables", generate);
    }

    /** The tables that the step's ClassifierMaps read (sources) or write. */
    public List getTables(boolean sources) {
	return sources ? this.sources : targets;
    }

    public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException {
	super.loadFromOMR(omr);
	List read = new ArrayList(), written = new ArrayList();
	for (Object map : ((TransformationStep) obj).getTransformations())
	    if (map instanceof ClassifierMap) {
		read.addAll(((ClassifierMap) map).getClassifierSources());
		written.addAll(((ClassifierMap) map).getClassifierTargets());
	    }
	sources.loadFromOMR(omr, read);
	targets.loadFromOMR(omr, written);
    }
}
