/* Stand-in for the designer's process flow utilities: the transform role of a message queue. */
package com.ralnoro.wadmin.pfd;

public class PFDUtil {

    public static final String PFD_TRANSFORMROLE_MQ = "SASMessageQueue";
}
