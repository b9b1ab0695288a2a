/* Stand-in for the designer's work table code generator: whether a step writes its work table as a view. */
package com.ralnoro.codegen;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.workspace.PropertyHandler;

import java.rmi.RemoteException;

public class WorkTableCG {

    /** True when the step's OPTIONS property set has CreateView = YES. */
    public boolean isView(TransformationStep step) throws RemoteException, MdException {
	return "YES".equalsIgnoreCase(new PropertyHandler(step, "OPTIONS", false).getSpecificOptionValue("CreateView"));
    }
}
