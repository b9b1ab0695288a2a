/* Stand-in for the designer's model layer: the table model; acquiring a table acquires its columns. */
package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.data.ITable;
import com.ralnoro.etl.models.impl.ModelObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ITransform;
import com.ralnoro.etl.models.job.impl.DataTransformModel;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class TableModel extends ModelObject implements ITable {

    public ITransform[] getConsumerTransforms() {
	return transforms(true);
    }

    public ITransform[] getProducerTransforms() {
	return transforms(false);
    }

    /** The model's transforms whose ClassifierMaps read (sources) or write the table. */
    private ITransform[] transforms(boolean sources) {
	List<ITransform> found = new ArrayList<>();
	for (Object o : model.getObjects())
	    if (o instanceof DataTransformModel && ((DataTransformModel) o).getTables(sources).contains(this))
		found.add((ITransform) o);
	return found.toArray(new ITransform[0]);
    }

    public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException {
	super.loadFromOMR(omr);
	for (Object column : ((DataTable) obj).getColumns())
	    omr.acquireObject((CMetadata) column);
    }
}
