/* Stand-in for the platform's services: the error that a service reports. */
package com.ralnoro.services;

public class ServiceException extends Exception {

    public ServiceException(String message) {
	super(message);
    }
}
