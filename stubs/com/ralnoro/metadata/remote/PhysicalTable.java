/* Stand-in for the metadata server's client API: the PhysicalTable metadata type. */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public interface PhysicalTable extends DataTable {
    RelationalSchema getTablePackage() throws RemoteException;
    AssociationList getIndexes() throws RemoteException;

    /** The table's package as a list: empty when the table has none. */
    default List getTablePackages() throws RemoteException {
	List packages = new ArrayList();
	if (getTablePackage() != null)
	    packages.add(getTablePackage());
	return packages;
    }
}
