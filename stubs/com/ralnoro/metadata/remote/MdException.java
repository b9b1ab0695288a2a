/* Stand-in for the metadata server's client API: the error that a metadata call reports. */
package com.ralnoro.metadata.remote;

public class MdException extends Exception {

    public MdException(String message) {
	super(message);
    }

    public MdException(Throwable cause) {
	super(cause);
    }
}
