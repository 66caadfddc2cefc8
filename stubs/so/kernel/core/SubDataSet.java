/*
 * Stand-in for the host framework's sub data set (not the real framework): a data set that also
 * holds rows, each a DataSet.
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class SubDataSet extends DataSet {

	private final List<DataSet> rows = new ArrayList<DataSet>();

	public SubDataSet(String name) {
		super(name);
	}

	public void addRow(DataSet row) {
		row.parent = this;
		rows.add(row);
	}

	public Enumeration<DataSet> getAllElements() {
		return Collections.enumeration(new ArrayList<DataSet>(rows));
	}

	/**
	 * A DataSet of all rows; the rows keep this set as their parent.
	 */
	public DataSet getAll() {
		DataSet all = new DataSet(getName());
		all.elements.addAll(rows);
		return all;
	}
}
