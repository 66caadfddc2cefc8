/*
 * Stand-in for the host framework's historize table model (not the real framework): a table model
 * over one snapshot.
 */
package so.kernel.core.ht;

import javax.swing.table.AbstractTableModel;

public class DefaultHistorizeModel extends AbstractTableModel {

	private final SnapshotObject snapshot;

	public DefaultHistorizeModel(SnapshotObject snapshot) {
		this.snapshot = snapshot;
	}

	public SnapshotObject getHTObject() {
		return snapshot;
	}

	/**
	 * The column's index, -1 when absent.
	 */
	public int findColumnName(String name) {
		return snapshot.findColumn(name);
	}

	public int getRowCount() {
		return snapshot.getRowCount();
	}

	public int getColumnCount() {
		return snapshot.getColumnCount();
	}

	public String getColumnName(int column) {
		return snapshot.getColumnName(column);
	}

	public Object getValueAt(int row, int column) {
		return snapshot.getValueAt(row, column);
	}
}
