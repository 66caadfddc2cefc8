/*
 * Stand-in for the host framework's historize table snapshot (not the real framework): a table's
 * columns and rows, sorted on a column (-1: as put in).
 */
package so.kernel.core.ht;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import so.kernel.core.KDocument;

public class SnapshotObject {

	private KDocument doc;

	private final String[] columns;

	private final List<Object[]> rows;

	private final int sortedColumn;

	public SnapshotObject(KDocument doc, String[] columns, Object[][] rows, int sortedColumn) {
		this.doc = doc;
		this.columns = columns;
		this.rows = new ArrayList<Object[]>(Arrays.asList(rows));
		this.sortedColumn = sortedColumn;
		if (sortedColumn >= 0) {
			this.rows.sort(Comparator.comparing((Object[] row) -> String.valueOf(row[sortedColumn])));
		}
	}

	public SnapshotObject sortedOn(int column) {
		return new SnapshotObject(doc, columns, rows.toArray(new Object[0][]), column);
	}

	public KDocument getDocument() {
		return doc;
	}

	public int getSortedColumn() {
		return sortedColumn;
	}

	public int findColumn(String name) {
		return Arrays.asList(columns).indexOf(name);
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}
}
