/*
 * Stand-in for the host framework's tree table model (not the real framework): a table model of
 * rows.
 */
package so.swing.tabletree;

import javax.swing.table.DefaultTableModel;

public class TableTreeModel extends DefaultTableModel {

	public TableTreeModel(Object[][] rows, Object[] columnNames) {
		super(rows, columnNames);
	}
}
