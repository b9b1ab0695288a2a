/* Plain stand-in for the prompt framework's entity converter: only lets the code run; it converts nothing. */
package com.ralnoro.wadmin.prompts.conversion;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.services.user.UserContextInterface;

public class DISEntityConverter {

    public DISEntityConverter(MdObjectStore store, Job job, UserContextInterface userContext) {
    }

    public void convert2Prompt(boolean first, boolean second) {
    }
}
