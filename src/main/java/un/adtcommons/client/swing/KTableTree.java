/*
 * Gives a TableTreeModel the same look as KTable: striped rows, dark selection, border padding and
 * a widened header. Both init variants stop the user from resizing or reordering header columns.
 * customizeTable caps each column at its given width instead of setting a preferred width. The
 * colour constructor styles only the header, and it applies its two colours in the opposite order
 * to KTable.
 */
package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import so.swing.tabletree.TableTreeModel;

public class KTableTree extends so.swing.tabletree.KTableTree {

  private Color evenColor = new Color(237, 243, 254);
  private Color oddColor = new Color(204, 200, 250);
  private Color markedColor = new Color(61, 128, 223);

  private Color selectedBackground = new Color(0, 0, 111);
  private Color selectedForeground = new Color(255, 255, 255);

  /**
   * Only init sets this, to 1.4 times the row height; correctHeader uses it as the header's
   * preferred height.
   */
  private int headerHeight = 0;

  public KTableTree(Font headerFont, int rowHeight, boolean resize, TableTreeModel ttm) {
    super(ttm);
    init(headerFont, rowHeight, resize);
  }

  /**
   * evenColor and oddColor only reach init's header styling, not the row stripes.
   */
  public KTableTree(Font headerFont, int rowHeight, boolean resize, Color evenColor, Color oddColor, TableTreeModel ttm) {
    super(ttm);
    init(headerFont, rowHeight, resize, evenColor, oddColor);
  }

  protected void init(Font headerFont, int rowHeight, boolean resize) {
    setIntercellSpacing(new Dimension(0, 0));
    setOpaque(false);

    if (!resize) {
      setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    setRowHeight(rowHeight);
    setCellSelectionEnabled(false);

    setRowSelectionAllowed(true);

    setAutoscrolls(true);

    JTableHeader th = getTableHeader();

    // Truncated: rowHeight 18 gives 25.2, stored as 25.
    headerHeight = (int) (rowHeight * 1.4);

    th.setFont(headerFont);
    th.setResizingAllowed(false);
    th.setReorderingAllowed(false);
  }

  protected void init(Font headerFont, int rowHeight, boolean resize, Color evenColor, Color oddColor) {
    setIntercellSpacing(new Dimension(0, 0));
    setOpaque(false);

    if (!resize) {
      setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    setRowHeight(rowHeight);
    setCellSelectionEnabled(false);

    setRowSelectionAllowed(true);

    setAutoscrolls(true);

    JTableHeader th = getTableHeader();

    headerHeight = (int) (rowHeight * 1.4);

    th.setFont(headerFont);
    th.setResizingAllowed(false);
    th.setReorderingAllowed(false);

    // Header text takes the oddColor argument and the header background takes the evenColor
    // argument.
    th.setForeground(oddColor);
    th.setBackground(evenColor);
  }

  protected Color colorForRow(int row) {
    // Row 0 gets oddColor (204,200,250), row 1 gets evenColor (237,243,254), and they alternate
    // from there.
    return (row % 2 == 0 ? oddColor : evenColor);
  }

  public void setPreferredSize(Dimension preferredSize) {
    super.setPreferredSize(preferredSize);
    correctHeader(preferredSize);
  }

  public void setSize(Dimension d) {
    super.setSize(d);
    correctHeader(d);
  }

  /**
   * Sets the header's preferred size to the new width plus 100 at headerHeight, so 600 becomes
   * 700, but only when the header is not already wider.
   */
  private void correctHeader(Dimension new_size) {
    if (this.getTableHeader().getWidth() <= new_size.getWidth()) {
      Dimension headerSize = new Dimension(new_size.width + 100, headerHeight);
      this.getTableHeader().setPreferredSize(headerSize);
    }
  }

  public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int colIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, colIndex);

    JComponent jc = (JComponent) c;

    // Cells with the marked background keep their colors
    if (!c.getBackground().equals(markedColor)) {
      if (!isCellSelected(rowIndex, colIndex)) {
        // The renderer component is shared across cells, so each call resets both colours to drop
        // whatever the last cell left.
        c.setBackground(colorForRow(rowIndex));
        c.setForeground(UIManager.getColor("Table.foreground"));

        // The matte border is painted in the background colour and pads cells 5 pixels sideways, 6
        // on the table's outer edges, and 1 pixel top and bottom.
        if (colIndex == 0) {
          jc.setBorder(BorderFactory.createMatteBorder(1, 6, 1, 5, colorForRow(rowIndex)));
        } else if (colIndex == (getColumnCount() - 1)) {
          jc.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 6, colorForRow(rowIndex)));
        } else {
          jc.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 5, colorForRow(rowIndex)));
        }
      } else {
        if (colIndex == 0) {
          jc.setBorder(BorderFactory.createMatteBorder(1, 6, 1, 5, selectedBackground));
        } else if (colIndex == (getColumnCount() - 1)) {
          jc.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 6, selectedBackground));
        } else {
          jc.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 5, selectedBackground));
        }

        c.setBackground(selectedBackground);
        c.setForeground(selectedForeground);
      }

    }
    return c;
  }

  /**
   * Unlike KTable, this leaves the auto-resize mode as init set it. cols_width, and cols_align
   * when present, need at least getColumnCount() entries.
   */
  public void customizeTable(int[] cols_width, int[] cols_align) {

    TableColumnModel cm = getColumnModel();

    for (int c = 0; c < getColumnCount(); c++) {
      cm.getColumn(c).setResizable(false);

      // The given width becomes the maximum width; a 0 drops the minimum width too, so the column
      // collapses to zero.
      cm.getColumn(c).setMaxWidth(cols_width[c]);

      if(cols_width[c]==0){
        cm.getColumn(c).setMinWidth(0);
        cm.getColumn(c).setMaxWidth(0);
        cm.getColumn(c).setWidth(0);
      }
      else{
        // Nonzero widths get a 10-pixel floor below the maximum set above.
        cm.getColumn(c).setMinWidth(10);
      }

      // The column renderer overrides type-based defaults, and the given value sets both the
      // horizontal alignment and the text position.
      if (cols_align != null) {
          DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
          renderer.setHorizontalAlignment(cols_align[c]);
          renderer.setHorizontalTextPosition(cols_align[c]);
          cm.getColumn(c).setCellRenderer(renderer);
      }

    }

  }

}
