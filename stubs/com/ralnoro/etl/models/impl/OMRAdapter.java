/* Stand-in for the designer's model layer: the adapter that makes and saves the model objects of metadata objects. */
package com.ralnoro.etl.models.impl;

import com.ralnoro.etl.models.IModel;
import com.ralnoro.etl.models.IOMRPersistable;
import com.ralnoro.etl.models.data.impl.ColumnModel;
import com.ralnoro.etl.models.data.impl.TableModel;
import com.ralnoro.etl.models.data.impl.WorkTableModel;
import com.ralnoro.etl.models.job.impl.DataTransformModel;
import com.ralnoro.etl.models.job.impl.JobModel;
import com.ralnoro.etl.models.job.impl.TransformModel;
import com.ralnoro.etl.models.job.transforms.ExtractTransformModel;
import com.ralnoro.etl.models.job.transforms.GeneratedTransformModel;
import com.ralnoro.etl.models.job.transforms.SortTransformModel;
import com.ralnoro.etl.models.job.transforms.TableLoaderTransformModel;
import com.ralnoro.etl.models.job.transforms.facttable.FactTableTransformModel;
import com.ralnoro.etl.models.job.transforms.rank.RankTransformModel;
import com.ralnoro.etl.models.job.transforms.scd.impl.KEDTransformModel;
import com.ralnoro.etl.models.job.transforms.scd.impl.SCDType2TransformModel;
import com.ralnoro.etl.models.job.transforms.sql.impl.SQLJoinTransformModel;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.wadmin.visuals.MacroPluginUtilities;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class OMRAdapter {

    /** The transform models by the Class property of their steps. */
    private static final Map<String, Supplier<ModelObject>> TRANSFORMS = Map.of(
	    SQLJoinTransformModel.getTransformTypeID(), SQLJoinTransformModel::new,
	    ExtractTransformModel.getTransformTypeID(), ExtractTransformModel::new,
	    SortTransformModel.getTransformTypeID(), SortTransformModel::new,
	    GeneratedTransformModel.getTransformTypeID(), GeneratedTransformModel::new,
	    TableLoaderTransformModel.getTransformTypeID(), TableLoaderTransformModel::new,
	    SCDType2TransformModel.getTransformTypeID(), SCDType2TransformModel::new,
	    KEDTransformModel.getTransformTypeID(), KEDTransformModel::new,
	    FactTableTransformModel.getTransformTypeID(), FactTableTransformModel::new,
	    RankTransformModel.getTransformTypeID(), RankTransformModel::new);

    private final IModel model;
    private final MdObjectStore store;
    private final Map<CMetadata, ModelObject> objects = new LinkedHashMap<>();

    public OMRAdapter(IModel model, MdObjectStore store) {
	this.model = model;
	this.store = store;
    }

    public MdObjectStore getOMRStore() {
	return store;
    }

    /** The one model object of the metadata object: made, registered in the model and the store, and loaded on first use. */
    public IOMRPersistable acquireObject(CMetadata obj) throws MdException, RemoteException {
	ModelObject o = objects.get(obj);
	if (o == null) {
	    o = newModelObject(obj);
	    o.model = model;
	    o.obj = obj;
	    objects.put(obj, o);
	    model.addObject(obj.getFQID(), o);
	    store.getDetailObjectMap().put(obj.getId(), obj);
	    o.loadFromOMR(this);
	}
	return o;
    }

    private static ModelObject newModelObject(CMetadata obj) throws RemoteException {
	switch (obj.getCMetadataType()) {
	case "Job":
	    return new JobModel();
	case "PhysicalTable":
	case "ExternalTable":
	    return new TableModel();
	case "WorkTable":
	    return new WorkTableModel();
	case "Column":
	    return new ColumnModel();
	case "TransformationStep":
	    TransformationStep step = (TransformationStep) obj;
	    String cls = MacroPluginUtilities.getTransformationStepClassName(step);
	    Supplier<ModelObject> transform = cls == null ? null : TRANSFORMS.get(cls);
	    if (transform != null)
		return transform.get();
	    for (Object map : step.getTransformations())
		if (map instanceof ClassifierMap)
		    return new DataTransformModel();
	    return new TransformModel();
	default:
	    return obj instanceof DataTable ? new TableModel() : new ModelObject();
	}
    }

    /** Writes every model object into its metadata object. */
    public void save() throws MdException, RemoteException {
	for (ModelObject o : new ArrayList<>(objects.values()))
	    o.saveToOMR(this);
    }

    public void dispose() {
	objects.clear();
    }
}
