/*
 * Adapts a bound DataSet to a Swing table model. setData stores the data and fires a full refresh.
 * Every later read or write rebuilds the row list from those elements of the current data that are
 * themselves DataSets, sorted on the first column's content when sorting is on. Each column is a
 * ColumnInfo whose data name picks a field out of a row, so a cell shows that field's content and
 * a write goes back into it. The row count is padded up to defaultSize with empty rows, which read
 * as null and are never editable.
 */
package un.adtcommons.client.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

/**
 * Table model over a bound DataSet: each element of the current data that is a DataSet is a row,
 * each column reads its data name from the row.
 */
public class DataSetTableFacetController extends AbstractTableModel {
  private static final long serialVersionUID = 1L;

  /**
   * One entry per table column, in column order; the column count, the header names and the
   * editable flags all come from here.
   */
  private final ColumnInfo[] columns;

  /**
   * The least number of rows shown; rows past the data are empty.
   */
  private final int defaultSize;

  /**
   * When true, rows are ordered by the content of column 0 through compare, on every call that
   * rebuilds them.
   */
  private final boolean sort;

  /**
   * Null until setData runs; setData only ever stores a DataSet or null, which the cast in rows()
   * relies on.
   */
  private Data data;

  public DataSetTableFacetController(String[] columnNames, Object[] dataNames) {
    this(columnNames, dataNames, null);
  }

  public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets) {
    this(columnNames, dataNames, facets, false, false);
  }

  public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables) {
    this(columnNames, dataNames, facets, editables, false);
  }

  public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables, boolean sort) {
    this(columns(columnNames, dataNames, facets, editables), 0, sort);
  }

  public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editable, boolean sort) {
    // Gives every column the same editable flag, sized from dataNames, then goes through the
    // per-column constructor.
    this(columnNames, dataNames, facets, filled(dataNames.length, editable), sort);
  }

  public DataSetTableFacetController(ColumnInfo[] columns) {
    this(columns, 0);
  }

  public DataSetTableFacetController(ColumnInfo[] columns, int defaultSize) {
    this(columns, defaultSize, false);
  }

  private DataSetTableFacetController(ColumnInfo[] columns, int defaultSize, boolean sort) {
    this.columns = columns;
    this.defaultSize = defaultSize;
    this.sort = sort;
  }

  private static ColumnInfo[] columns(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables) {
    // The array length comes from dataNames, so columnNames, and facets or editables when they are
    // non-null, must be at least as long. A null facets array leaves every facet null, and a null
    // editables array makes every column read-only.
    ColumnInfo[] columns = new ColumnInfo[dataNames.length];
    for (int c = 0; c < columns.length; c++) {
      columns[c] = new ColumnInfo(columnNames[c], dataNames[c], facets != null ? facets[c] : null, editables != null && editables[c]);
    }
    return columns;
  }

  private static boolean[] filled(int length, boolean editable) {
    boolean[] editables = new boolean[length];
    Arrays.fill(editables, editable);
    return editables;
  }

  /**
   * A DataSet, or null to clear the table.
   */
  public boolean supportData(Object data) {
    // Null is accepted so that setData(null) can clear the table, which then shows only the
    // defaultSize padding rows.
    return (data instanceof DataSet || data == null);
  }

  public void setData(Data data) {
    // The check runs before the assignment, so a refused value leaves the previous data and the
    // table unchanged.
    if (!supportData(data)) {
      throw new IllegalArgumentException("Unsupported data: " + data);
    }
    this.data = data;
    // The data is replaced as a whole, so the table must re-query the row count and every cell.
    fireTableDataChanged();
  }

  protected Data getCurrentData() {
    return data;
  }

  /**
   * Rebuilt on each call and not cached, so indexes always follow the current contents and order
   * of the data.
   */
  private List<DataSet> rows() {
    List<DataSet> rows = new ArrayList<DataSet>();
    Data current = getCurrentData();
    if (current != null) {
      for (Enumeration<Data> e = ((DataSet) current).elements(); e.hasMoreElements();) {
        Data element = e.nextElement();
        // Elements that are not DataSets, such as a plain field stored beside the rows, are
        // skipped and take no row.
        if (element instanceof DataSet) {
          rows.add((DataSet) element);
        }
      }
    }
    if (sort) {
      // List.sort is stable, so rows with equal keys keep their element order.
      rows.sort((a, b) -> compare(content(a, 0), content(b, 0)));
    }
    return rows;
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  private static int compare(Object a, Object b) {
    // Nulls sort first: null against a value gives -1, a value against null gives 1, and two nulls
    // give 0.
    if (a == null || b == null) {
      return a == null ? (b == null ? 0 : -1) : 1;
    }
    // Comparables of the same class use their own order. Mixed types fall back to string order, so
    // Integer 10 against "9" compares "10" with "9" and sorts first, whereas two Integers put 9
    // first.
    return a instanceof Comparable && a.getClass() == b.getClass() ? ((Comparable) a).compareTo(b) : a.toString().compareTo(b.toString());
  }

  private Data field(DataSet row, int column) {
    return row.getData(columns[column].getDataName());
  }

  private Object content(DataSet row, int column) {
    Data field = field(row, column);
    // A row without the column's field reads as null instead of failing.
    return field != null ? field.getContent() : null;
  }

  public int getRowCount() {
    // Two data rows with defaultSize 4 give 4; five data rows with defaultSize 4 give 5.
    return Math.max(rows().size(), defaultSize);
  }

  public int getColumnCount() {
    return columns.length;
  }

  public String getColumnName(int column) {
    return columns[column].getName();
  }

  public Object getValueAt(int row, int column) {
    List<DataSet> rows = rows();
    // Padding rows past the end of the data read as null.
    return row < rows.size() ? content(rows.get(row), column) : null;
  }

  public boolean isCellEditable(int row, int column) {
    List<DataSet> rows = rows();
    // All three conditions must hold: the column is marked editable, the row is a real data row,
    // and that row holds the column's field. Padding rows are therefore never editable.
    return columns[column].isEditable() && row < rows.size() && field(rows.get(row), column) != null;
  }

  public void setValueAt(Object value, int row, int column) {
    // No bounds or null check happens here. A padding index fails in List.get, and a row missing
    // the field fails on the null. The index is resolved against the freshly rebuilt, possibly
    // sorted, row list.
    field(rows().get(row), column).setContent(value);
    fireTableCellUpdated(row, column);
  }

}
