/* Stand-in for the designer's model layer: a generated transform; its template shows one port per table that it reads or writes. */
package com.ralnoro.etl.models.job.transforms;

import com.ralnoro.etl.models.job.impl.DataTransformModel;

public class GeneratedTransformModel extends DataTransformModel {

    private final Template template = new Template();

    public static String getTransformTypeID() {
	return "com.ralnoro.wadmin.visuals.GeneratedTransform";
    }

    public Template getTemplate() {
	return template;
    }

    public class Template {
	/** Sets the displayed ports from the tables: always on reset, else only when unset. */
	public void updateDisplayedPorts(boolean reset) {
	    if (reset || !options.containsKey("DisplayedInputPorts")) {
		setOption("DisplayedInputPorts", sources.size());
		setOption("DisplayedOutputPorts", targets.size());
	    }
	}
    }
}
