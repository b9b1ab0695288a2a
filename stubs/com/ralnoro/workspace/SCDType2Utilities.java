/* Stand-in for the designer's SCD Type 2 utilities: finding a table's logical key. */
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.Key;

import java.rmi.RemoteException;

public class SCDType2Utilities {

    /** The key among the table's UniqueKeys whose Name is the role, or null. */
    public static Key findLogicalKey(DataTable table, String role) throws RemoteException {
	for (Object key : table.getUniqueKeys())
	    if (role.equals(((Key) key).getName()))
		return (Key) key;
	return null;
    }
}
