/*
 * Stand-in for the host framework's table (not the real framework): a plain JTable.
 */
package so.swing;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class KTable extends JTable {

	public KTable() {
	}

	public KTable(TableModel model) {
		super(model);
	}
}
