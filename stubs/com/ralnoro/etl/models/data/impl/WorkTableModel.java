/* Stand-in for the designer's model layer: the work table model: a view or a table, as its MemberType VIEW or DATA. */
package com.ralnoro.etl.models.data.impl;

import com.ralnoro.etl.models.data.IWorkTable;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.WorkTable;

import java.rmi.RemoteException;

public class WorkTableModel extends TableModel implements IWorkTable {

    private String memberType;

    public void setView(boolean view) {
	memberType = view ? "VIEW" : "DATA";
    }

    public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException {
	super.loadFromOMR(omr);
	memberType = ((WorkTable) obj).getMemberType();
    }

    public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException {
	super.saveToOMR(omr);
	((WorkTable) obj).setMemberType(memberType);
    }
}
