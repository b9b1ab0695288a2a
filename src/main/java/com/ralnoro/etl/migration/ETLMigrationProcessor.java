package com.ralnoro.etl.migration;

import com.ralnoro.metadata.remote.AbstractTransformation;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ETLMigrationProcessor migrates objects that belong to a server, such as
 * message queues, and keeps the status of each migration.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ETLMigrationProcessor {

    private String m_authServer;
    // Holds every status given to migrateMessageQueue, including those that ended in an error.
    private List m_statusList = new ArrayList();

    /**
     * @param authServer The authentication server of the current user.
     */
    public ETLMigrationProcessor(String authServer) {
	m_authServer = authServer;
    }

    /**
     * Register a message queue with its queue manager, the first of its
     * deployed components. When the manager already holds a queue of the same
     * name and role, the queue is not added but renamed "name(n)" with the
     * first free n, so that the caller can use the existing queue instead.
     * 
     * @param status The status of this migration; it is added to the status
     *        list.
     * @param queue The message queue.
     * @throws RemoteException
     * @throws MdException
     * @throws ServiceException
     */
    public void migrateMessageQueue(ETLMigrationStatus status, Transformation queue) throws RemoteException, MdException,
	    ServiceException {
	// Added before any check, so a queue that fails is still listed.
	m_statusList.add(status);
	ETLMigrationUtility.getLogger().debug("Migrating message queue \"" + queue.getName() + "\" (server " + m_authServer + ")");

	List servers = queue.getDeployedComponents();
	// Without a deployed component there is no manager to register with. Only the error is
	// recorded, and the queue is left unchanged.
	if (servers.isEmpty()) {
	    status.addError("Message queue \"" + queue.getName() + "\" has no queue manager and could not be migrated.");
	    return;
	}
	DeployedComponent queueManager = (DeployedComponent) servers.get(0);
	List queues = queueManager.getInitProcesses();

	String name = queue.getName();
	// Role counts only here. A queue with the same name but another role is no clash, so the queue
	// keeps its name.
	if (findQueue(queues, queue, name, queue.getTransformRole()) == null) {
	    // Keeps the queue from being listed twice when it already belongs to the manager.
	    if (!queues.contains(queue))
		queues.add(queue);
	    queue.updateMetadataAll();
	    status.addInfo("Message queue \"" + name + "\" was registered with queue manager \"" + queueManager.getName() + "\".");
	    return;
	}

	// The manager already holds this queue; give it the first free name.
	int n = 1;
	// This search ignores role. For example, with ORDERS and ORDERS(1) held, the queue becomes
	// ORDERS(2).
	while (findQueue(queues, queue, name + "(" + n + ")", null) != null)
	    n++;
	// In this branch the renamed queue is not added to queues.
	queue.setName(name + "(" + n + ")");
	queue.updateMetadataAll();
	status.addWarning("Queue manager \"" + queueManager.getName() + "\" already holds message queue \"" + name
		+ "\"; the migrated queue was renamed \"" + queue.getName() + "\".");
    }

    /**
     * Find a queue other than the given one with this name and, unless role
     * is null, this role.
     */
    private static Transformation findQueue(List queues, Transformation queue, String name, String role) throws RemoteException {
	for (Iterator iter = queues.iterator(); iter.hasNext();) {
	    AbstractTransformation object = (AbstractTransformation) iter.next();
	    // Identity rather than equals excludes the queue itself, so a queue already in the list
	    // never clashes with itself.
	    if (object != queue && object instanceof Transformation && object.getName().equals(name)
		    && (role == null || object.getTransformRole().equals(role)))
		return (Transformation) object;
	}
	return null;
    }

    /**
     * @return The status of each migration done by this processor.
     */
    public List getStatusList() {
	// Returns the live list, not a copy.
	return m_statusList;
    }
}
