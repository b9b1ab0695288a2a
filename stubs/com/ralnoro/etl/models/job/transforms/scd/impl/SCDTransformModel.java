/* Stand-in for the designer's model layer: a slowly changing dimension transform with its business key columns (list option BusinessKey). */
package com.ralnoro.etl.models.job.transforms.scd.impl;

import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.ModelList;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.impl.DataTransformModel;
import com.ralnoro.etl.models.job.transforms.scd.ISCDTransformModel;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * Adding skips a column already held; load and save carry the keys as list option BusinessKey.
 */
public abstract class SCDTransformModel extends DataTransformModel implements ISCDTransformModel {

    private final ModelList businessKeys = new ModelList();

    public void addBusinessKeyColumn(IColumn column) {
	if (!businessKeys.contains(column))
	    businessKeys.add(column);
    }

    public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException {
	super.loadFromOMR(omr);
	businessKeys.loadFromOMR(omr, readList("BusinessKey"));
    }

    public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException {
	super.saveToOMR(omr);
	writeList(omr, "BusinessKey", businessKeys);
    }
}
