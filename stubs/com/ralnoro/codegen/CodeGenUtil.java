/* Stand-in for the designer's code generator utilities: a table's library and a work table's code generator. */
package com.ralnoro.codegen;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.WorkTable;

import java.rmi.RemoteException;

public class CodeGenUtil {

    /** The table's SASLibrary, directly or through its DatabaseSchema's UsedByPackages; else null. */
    public static SASLibrary getLibrary(PhysicalTable table) throws RemoteException {
	RelationalSchema schema = table.getTablePackage();
	if (schema instanceof SASLibrary)
	    return (SASLibrary) schema;
	if (schema instanceof DatabaseSchema)
	    for (Object pkg : ((DatabaseSchema) schema).getUsedByPackages())
		if (pkg instanceof SASLibrary)
		    return (SASLibrary) pkg;
	return null;
    }

    /** A WorkTableCG for a work table; else null. */
    public static Object getCodeGenClass(CMetadata table) {
	return table instanceof WorkTable ? new WorkTableCG() : null;
    }
}
