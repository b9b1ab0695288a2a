/* Stand-in for the designer's macro plug-in utilities: the class id of a transformation step. */
package com.ralnoro.wadmin.visuals;

import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.TransformationStep;

import java.rmi.RemoteException;

public class MacroPluginUtilities {

    /** The value of the step's Class property, or null. */
    public static String getTransformationStepClassName(TransformationStep step) throws RemoteException {
	for (Object property : step.getProperties())
	    if ("Class".equals(((Property) property).getPropertyName()))
		return ((Property) property).getDefaultValue();
	return null;
    }
}
