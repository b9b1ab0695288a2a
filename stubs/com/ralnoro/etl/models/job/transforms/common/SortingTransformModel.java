/* Stand-in for the designer's model layer: a transform that sorts by the columns of its Select's order by, each direction kept in the Column's SortOrder. */
package com.ralnoro.etl.models.job.transforms.common;

import com.ralnoro.etl.models.data.IColumn;
import com.ralnoro.etl.models.impl.ModelObject;
import com.ralnoro.etl.models.impl.OMRAdapter;
import com.ralnoro.etl.models.job.impl.DataTransformModel;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.OrderByClause;
import com.ralnoro.metadata.remote.Select;
import com.ralnoro.metadata.remote.TransformationStep;

import java.rmi.RemoteException;
import java.util.List;

public abstract class SortingTransformModel extends DataTransformModel {

    protected final SortColumns sortColumns = new SortColumns();

    public void loadFromOMR(OMRAdapter omr) throws MdException, RemoteException {
	super.loadFromOMR(omr);
	sortColumns.clear();
	List maps = ((TransformationStep) obj).getTransformations();
	OrderByClause orderBy = !maps.isEmpty() && maps.get(0) instanceof Select ? ((Select) maps.get(0)).getOrderByForSelect() : null;
	if (orderBy != null)
	    for (Object o : orderBy.getColumns()) {
		Column column = (Column) o;
		String direction = "descending".equalsIgnoreCase(column.getSortOrder()) ? "descending" : "ascending";
		sortColumns.add(new SortColumn((IColumn) omr.acquireObject(column), direction));
	    }
    }

    public void saveToOMR(OMRAdapter omr) throws MdException, RemoteException {
	super.saveToOMR(omr);
	for (SortColumn s : sortColumns)
	    ((Column) ((ModelObject) s.column).getMetadataObject()).setSortOrder(s.direction);
    }
}
