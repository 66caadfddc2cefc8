/*
 * Stand-in for the host framework's tree table (not the real framework): a JTable over a
 * TableTreeModel.
 */
package so.swing.tabletree;

import javax.swing.JTable;

public class KTableTree extends JTable {

	public KTableTree(TableTreeModel model) {
		super(model);
	}
}
