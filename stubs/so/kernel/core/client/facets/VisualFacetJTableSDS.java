/*
 * Stand-in for the host framework's SubDataSet table facet (not the real framework): puts a model
 * of the SubDataSet's rows, one column per data name, on the table. Facets, editables and sort
 * are taken as the host takes them; this model shows the rows as they are.
 */
package so.kernel.core.client.facets;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;

public class VisualFacetJTableSDS implements VisualFacet {

	private final Data data;

	private final JTable component;

	private final String[] columnNames;

	private final Object[] dataNames;

	public VisualFacetJTableSDS(Data data, JTable component, String[] columnNames, Object[] dataNames) {
		this.data = data;
		this.component = component;
		this.columnNames = columnNames;
		this.dataNames = dataNames;
		initImpl();
	}

	public VisualFacetJTableSDS(Data data, JTable component, String[] columnNames, Object[] dataNames,
			VisualFacet[] facets) {
		this(data, component, columnNames, dataNames);
	}

	public VisualFacetJTableSDS(Data data, JTable component, String[] columnNames, Object[] dataNames,
			VisualFacet[] facets, boolean[] editables) {
		this(data, component, columnNames, dataNames);
	}

	public VisualFacetJTableSDS(Data data, JTable component, String[] columnNames, Object[] dataNames,
			VisualFacet[] facets, boolean[] editables, boolean sort) {
		this(data, component, columnNames, dataNames);
	}

	public VisualFacetJTableSDS(Data data, JTable component, String[] columnNames, Object[] dataNames,
			VisualFacet[] facets, boolean editable, boolean sort) {
		this(data, component, columnNames, dataNames);
	}

	protected void initImpl() {
		final List<DataSet> rows = Collections.list(((SubDataSet) data).getAllElements());
		component.setModel(new AbstractTableModel() {
			public int getRowCount() {
				return rows.size();
			}

			public int getColumnCount() {
				return dataNames.length;
			}

			public String getColumnName(int column) {
				return columnNames[column];
			}

			public Object getValueAt(int row, int column) {
				Data cell = rows.get(row).getData(dataNames[column]);
				return cell == null ? null : cell.getContent();
			}
		});
	}

	public Component getComponent() {
		return component;
	}
}
