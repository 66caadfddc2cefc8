/*
 * Renders chosen columns as formatted numbers, driven by a map from zero-based column index to
 * number pattern. The column count comes from the facet, data-name or column-name array, and
 * initImpl puts a NumberTableCellRenderer on each column in the map. Every constructor runs in the
 * same order: superclass, then map, then determineNumberOfColumns. That last step calls initImpl
 * again, so the renderers go on once the map and the count are known. RendererFactory caches one
 * renderer per pattern, shared across columns and facet instances.
 */
package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import so.kernel.core.Data;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTableSDS;

public class VisualFacetJTableSDSImpl <T extends JTable> extends VisualFacetJTableSDS {

  //Mapa przechowujaca formaty pol liczbowych poszczegolnych kolumn
  private HashMap<Integer, String> columnFormatPatterns;

  //Liczba kolumn
  private int numberOfColumns;

public VisualFacetJTableSDSImpl(Data data, T component, String[] columnNames,
      Object[] dataNames, HashMap<Integer, String> formatPatterns) {
    super(data, component, columnNames, dataNames);
    // The caller's map is stored as given, so changes made through it or through
    // getColumnFormatPatterns take effect on the next initImpl.
    this.columnFormatPatterns= formatPatterns;

    // With null facets, the data-name or column-name count decides.
    determineNumberOfColumns(columnNames, dataNames, null);
  }

  public VisualFacetJTableSDSImpl(Data data, T component, String[] columnNames,
      Object[] dataNames, VisualFacet[] facets, HashMap<Integer, String> formatPatterns) {
    super(data, component, columnNames, dataNames, facets);
    this.columnFormatPatterns= formatPatterns;

    determineNumberOfColumns(columnNames, dataNames, facets);
  }

  public VisualFacetJTableSDSImpl(Data data, T component, String[] columnNames,
      Object[] dataNames, VisualFacet[] facets, boolean[] editables, HashMap<Integer, String> formatPatterns) {
    super(data, component, columnNames, dataNames, facets, editables);
    this.columnFormatPatterns= formatPatterns;
    determineNumberOfColumns(columnNames, dataNames, facets);
  }

  public VisualFacetJTableSDSImpl(Data data, T component, String[] columnNames,
      Object[] dataNames, VisualFacet[] facets, boolean[] editables, boolean sort, HashMap<Integer, String> formatPatterns) {
    super(data, component, columnNames, dataNames, facets, editables, sort);
    this.columnFormatPatterns= formatPatterns;
    determineNumberOfColumns(columnNames, dataNames, facets);
  }

  public VisualFacetJTableSDSImpl(Data data, T component, String[] columnNames,
      Object[] dataNames, VisualFacet[] facets, boolean editable, boolean sort, HashMap<Integer, String> formatPatterns) {
    super(data, component, columnNames, dataNames, facets, editable, sort);
    this.columnFormatPatterns= formatPatterns;
    determineNumberOfColumns(columnNames, dataNames, facets);

  }


  public HashMap<Integer, String> getColumnFormatPatterns() {
    return columnFormatPatterns;
  }



  /**
   * The map must be non-null whenever numberOfColumns is above zero, because get on a null map
   * throws NullPointerException. Columns with no entry keep the renderer the superclass chose, and
   * every mapped index must exist in the column model.
   */
  protected void initImpl() {
    super.initImpl();

      for(int i = 0; i < this.numberOfColumns; i++){
        if(this.columnFormatPatterns.get(i) != null){
          // Lookup uses the boxed loop index, so keys must be Integer column indexes; an entry for
          // 2 formats only the third column.
          NumberTableCellRenderer renderer = RendererFactory.getProperFormat(this.columnFormatPatterns.get(i));
          JTable tableComponent = (JTable) this.getComponent();
          TableColumn column = tableComponent.getColumnModel().getColumn(i);
          column.setCellRenderer(renderer);
        }

      }
  }

  /**
   * The last non-null array wins. With 3 column names, 4 data names and no facets, the count is 4.
   * With all three null it keeps its previous value, 0 on first construction, and no renderer is
   * set.
   */
  private void determineNumberOfColumns(String[] columnNames,
      Object[] dataNames, VisualFacet[] facets) {

    numberOfColumns = (columnNames != null ? columnNames.length : numberOfColumns);
    numberOfColumns = (dataNames != null ? dataNames.length : numberOfColumns);
    numberOfColumns = (facets != null ? facets.length : numberOfColumns);

    // Runs once the count is known; the superclass part of initImpl runs again as well.
    initImpl();
  }

  /**
   * Shows value.toString() in its own opaque JLabel and handles selection, unselected and focus
   * colours the same way as PatternTableCellRenderer.
   */
  class CustomizedCellRenderer implements TableCellRenderer {

    private final Border noFocusBorder;
    private Color unselectedForeground;
    private Color unselectedBackground;
    protected Component component = null;
    protected VisualFacet facet;

    public CustomizedCellRenderer(){
      this.facet = VisualFacetJTableSDSImpl.this;
      component = facet.getComponent();
      noFocusBorder = new EmptyBorder(5, 5, 5, 5);
      // This replaces the component taken from the facet just above, so the renderer paints
      // through a new label with 5-pixel padding.
      component = new JLabel();
      ((JComponent)component).setOpaque(true);
      ((JComponent)component).setBorder(noFocusBorder);
    }

    /**
     * The colour set here is kept as the unselected colour and takes precedence over the table's
     * colour when the cell is not selected.
     */
    public void setForeground(Color c) {
      if(component != null) {
        component.setForeground(c);
      }
      unselectedForeground = c;
    }


    public void setBackground(Color c) {
      if(component != null) {
        component.setBackground(c);
      }
      unselectedBackground = c;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

      setValue(value); //umieszczenie value w komponencie

      if (isSelected) {
        component.setForeground(table.getSelectionForeground());
        component.setBackground(table.getSelectionBackground());
      }
      else {
        component.setForeground((unselectedForeground != null) ? unselectedForeground : table.getForeground());
        component.setBackground((unselectedBackground != null) ? unselectedBackground : table.getBackground());
      }

      component.setFont(table.getFont());

      if(hasFocus) {
        if(component instanceof JComponent){
          ((JComponent)component).setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        }
        if (table.isCellEditable(row, column)) {
          component.setForeground(UIManager.getColor("Table.focusCellForeground"));
          component.setBackground(UIManager.getColor("Table.focusCellBackground"));
        }
      } else {
        if(component instanceof JComponent){
          ((JComponent)component).setBorder(noFocusBorder);
        }
      }
      return component;
    }

    /**
     * The cast requires component to still be a JLabel; null values show as empty text.
     */
    protected void setValue(Object value){
      ((JLabel)component).setText((value != null) ? value.toString() : "" );
    }
  }

  private static class RendererFactory {
    /**
     * A static cache shared by every facet of this class: each pattern string maps to one renderer
     * instance, reused by every column that asks for it.
     */
    private static HashMap<String, NumberTableCellRenderer> configuredRenderers = new HashMap<String, NumberTableCellRenderer>();

    public static NumberTableCellRenderer getProperFormat(String type) {

      // The first request for a pattern builds and stores a renderer; later calls return the
      // stored one.
      if (configuredRenderers.get(type) == null) {
        NumberTableCellRenderer renderer = new NumberTableCellRenderer(type);
        configuredRenderers.put(type, renderer);
        return renderer;
      }
      return configuredRenderers.get(type);

    }

  }

}
