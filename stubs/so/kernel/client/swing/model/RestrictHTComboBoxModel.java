/*
 * Stand-in for the host framework's restricted combo box model (not the real framework): the rows
 * of a historize model that the data selects.
 */
package so.kernel.client.swing.model;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import so.kernel.client.KLookupModel;
import so.kernel.core.Data;
import so.kernel.core.ht.DefaultHistorizeModel;

public class RestrictHTComboBoxModel extends AbstractTableModel {

	private final Data data;

	/** The selected rows of the historize model. */
	private int[] indexes = new int[0];

	private final DefaultHistorizeModel model;

	public RestrictHTComboBoxModel(Data data, DefaultHistorizeModel model, KLookupModel lookup) {
		this.data = data;
		this.model = model;
	}

	public TableModel getModel() {
		return model;
	}

	public DefaultHistorizeModel getDefaultHistorizeModel() {
		return model;
	}

	/**
	 * Selects the first row whose first column holds the data's content.
	 */
	public void reallocateIndexes() {
		indexes = new int[0];
		for (int row = 0; row < model.getRowCount(); row++) {
			if (String.valueOf(model.getValueAt(row, 0)).equals(String.valueOf(data.getContent()))) {
				indexes = new int[] { row };
				break;
			}
		}
		fireTableDataChanged();
	}

	public int getRowCount() {
		return indexes.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(indexes[row], column);
	}
}
