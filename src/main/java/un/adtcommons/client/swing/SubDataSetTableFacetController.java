/*
 * Limits a table facet controller to SubDataSet data. It accepts only SubDataSet values or null,
 * and gives the table the SubDataSet's full content from getAll rather than the SubDataSet itself.
 * The constructors only forward their column definitions to DataSetTableFacetController.
 */
package un.adtcommons.client.swing;

import so.kernel.core.Data;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

public class SubDataSetTableFacetController extends DataSetTableFacetController {

  public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames) {
    super(columnNames,dataNames);
  }

  public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets) {
    super(columnNames,dataNames,facets);
  }

  public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables) {
    super(columnNames,dataNames,facets,editables);
  }

  public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables, boolean sort) {
    super(columnNames,dataNames,facets,editables,sort);
  }

  public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editable, boolean sort) {
    super(columnNames,dataNames,facets,editable,sort);
  }

  public SubDataSetTableFacetController(ColumnInfo[] columns) {
    super(columns);
  }

  public SubDataSetTableFacetController(ColumnInfo[] columns, int defaultSize) {
    super(columns, defaultSize);
  }

  public boolean supportData(Object data) {
    // Null is accepted so the controller can hold no data; any other type is rejected.
    return (data instanceof SubDataSet || data == null);
  }

  protected Data getCurrentData() {
    // Any other data type throws ClassCastException.
    SubDataSet d=(SubDataSet)super.getCurrentData();
    // When there is no current data the result stays null instead of being unwrapped.
    return (d!=null?d.getAll():null);
  }

}
