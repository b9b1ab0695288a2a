/* Stand-in for the designer's model layer: the plain transform model of a step. */
package com.ralnoro.etl.models.job.impl;

import com.ralnoro.etl.models.impl.ModelObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.ITransform;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.wadmin.visuals.MacroPluginUtilities;

import java.rmi.RemoteException;

public class TransformModel extends ModelObject implements ITransform {

    private String type = "";

    public String getType() {
	return type;
    }

    public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException {
	super.loadFromOMR(omr);
	String cls = MacroPluginUtilities.getTransformationStepClassName((TransformationStep) obj);
	type = cls == null ? "" : cls;
    }
}
