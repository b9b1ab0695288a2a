/* Stand-in for the platform's process status: the messages and child statuses of a process, each also logged. */
package com.ralnoro.services.util;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ProcessStatus {

    private final LoggerInterface logger;
    private final String name;
    private final List errors = new ArrayList();
    private final List warnings = new ArrayList();
    private final List infos = new ArrayList();
    private final List statuses = new ArrayList();

    public ProcessStatus(LoggerInterface logger, String name) {
	this.logger = logger;
	this.name = name;
    }

    /** For a metadata object, its Name and Id: "Name" (Id). */
    public static String generateLoggingName(Object obj) {
	try {
	    if (obj instanceof CMetadata)
		return "\"" + ((CMetadata) obj).getName() + "\" (" + ((CMetadata) obj).getId() + ")";
	} catch (RemoteException e) {
	}
	return String.valueOf(obj);
    }

    public void addError(String message) {
	errors.add(message);
	logger.error(name + ": " + message);
    }

    public void addErrorException(String name, Throwable e) {
	String message = name + ": " + e;
	errors.add(message);
	logger.error(this.name + ": " + message, e);
    }

    public void addWarning(String message) {
	warnings.add(message);
	logger.warn(name + ": " + message);
    }

    public void addWarning(String name, String message) {
	addWarning(name + ": " + message);
    }

    public void addInfo(String message) {
	infos.add(message);
	logger.info(name + ": " + message);
    }

    public void addStatus(ProcessStatus child) {
	statuses.add(child);
	logger.debug(name + ": status of " + child.getName());
    }

    public String getName() {
	return name;
    }

    public List getErrors() {
	return errors;
    }

    public List getWarnings() {
	return warnings;
    }

    public List getInfos() {
	return infos;
    }

    public List getStatuses() {
	return statuses;
    }
}
