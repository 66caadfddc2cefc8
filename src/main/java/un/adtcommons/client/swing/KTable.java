/*
 * Draws a striped table with row selection by recolouring each cell in prepareRenderer. Unselected
 * rows alternate between two background colours, selected rows get a dark background with white
 * text, and cells already painted in the marked colour are left as they are. Each constructor that
 * takes a header font runs an init variant, which sets row height, selection mode and the header
 * font and computes the header height that correctHeader applies on each size change.
 * customizeTable is a separate, later step that fixes each column's width and alignment once the
 * columns exist.
 */
package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class KTable extends so.swing.KTable {
  private static final long serialVersionUID = 1L;

  private Color evenColor = new Color(237, 243, 254);
  private Color oddColor = new Color(204, 200, 250);
  /**
   * When the base renderer returns exactly this background, prepareRenderer keeps that cell's
   * colours and border unchanged.
   */
  private Color markedColor = new Color(61, 128, 223);
  private Color selectedBackground = new Color(0, 0, 111);
  private Color selectedForeground = new Color(255, 255, 255);

  /**
   * Stays 0 until an init variant runs, so a table built only through the RendererModifier
   * constructor gets a zero-height header from correctHeader.
   */
  private int headerHeight = 0;

  public KTable(Font headerFont, int rowHeight, boolean resize) {
    this((RendererModifier) null);
    init(headerFont, rowHeight, resize);
  }

  public KTable(Font headerFont, int rowHeight, boolean resize, TableModel tm) {
    super(tm);
    setDefaultRenderer(Date.class, new DateTableCellRenderer(null,"Date"));
    init(headerFont, rowHeight, resize);
  }

  /**
   * The two colours only reach init's header styling (text, then background); row striping still
   * uses the fields.
   */
  public KTable(Font headerFont, int rowHeight, boolean resize, Color evenColor, Color oddColor) {
    this((RendererModifier) null);
    init(headerFont, rowHeight, resize, evenColor, oddColor);
  }

  public KTable(RendererModifier rendererModifier) {
    super();
    setDefaultRenderer(Date.class, new DateTableCellRenderer(rendererModifier,"Date"));
  }

  protected void init(Font headerFont, int rowHeight, boolean resize) {
    setIntercellSpacing(new Dimension(0, 0));
    this.setOpaque(false);

    if (!resize) {
      this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    this.setRowHeight(rowHeight);
    this.setCellSelectionEnabled(false);

    this.setRowSelectionAllowed(true);
    this.setAutoscrolls(true);

    JTableHeader th = this.getTableHeader();

    // The header is 40% taller than a row, truncated: rowHeight 20 gives 28, and 17 gives 23.
    this.headerHeight = (int) (rowHeight * 1.4);

    th.setFont(headerFont);
    th.setReorderingAllowed(false);
  }

  protected void init(Font headerFont, int rowHeight, boolean resize, Color evenColor, Color oddColor) {
    setIntercellSpacing(new Dimension(0, 0));
    this.setOpaque(false);

    if (!resize) {
      this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    this.setRowHeight(rowHeight);
    this.setCellSelectionEnabled(false);

    this.setRowSelectionAllowed(true);
    this.setAutoscrolls(true);

    JTableHeader th = this.getTableHeader();

    this.headerHeight = (int) (rowHeight * 1.4);

    th.setFont(headerFont);
    th.setResizingAllowed(false);
    th.setReorderingAllowed(false);

    th.setForeground(evenColor);
    th.setBackground(oddColor);
  }

  protected Color colorForRow(int row) {
    // Zero-based even rows take oddColor and odd rows take evenColor, so rows 0 and 2 get
    // (204,200,250) and row 1 gets (237,243,254).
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
   * Widens the header's preferred size to the new width plus 100 at headerHeight, so 400 becomes
   * 500 by headerHeight. It only acts when the header is not already wider than the new size.
   */
  private void correctHeader(Dimension new_size) {
    if (this.getTableHeader().getWidth() <= new_size.getWidth()) {
      Dimension headerSize = new Dimension(new_size.width + 100, headerHeight);
      this.getTableHeader().setPreferredSize(headerSize);
    }
  }

  public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int colIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, colIndex);

    // The cast assumes every renderer used on this table returns a JComponent; any other Component
    // throws ClassCastException.
    JComponent jc = (JComponent) c;

    // Cells with the marked background keep their colors
    if (!c.getBackground().equals(markedColor)) {
      if (!isCellSelected(rowIndex, colIndex)) {
        // The same renderer component is reused from cell to cell, so both colours are reset here
        // or the previous cell's selection colours would carry over.
        c.setBackground(colorForRow(rowIndex));
        c.setForeground(UIManager.getColor("Table.foreground"));

        // A matte border in the cell's own background colour works as padding: 1 pixel top and
        // bottom, 5 between neighbours, and 6 on the outer edge of the first and last columns.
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
   * cols_width, and cols_align when it is not null, need at least getColumnCount() entries, or the
   * loop throws ArrayIndexOutOfBoundsException. Last-column auto-resize replaces any
   * AUTO_RESIZE_OFF that init set.
   */
  public void customizeTable(int[] cols_width, int[] cols_align) {
    this.setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);

    TableColumnModel cm = getColumnModel();

    for (int c = 0; c < getColumnCount(); c++) {
      cm.getColumn(c).setResizable(false);

      cm.getColumn(c).setPreferredWidth(cols_width[c]);

      // A width of 0 collapses the column to nothing while its data stays in the model; any other
      // width gets a 10-pixel minimum.
      if(cols_width[c]==0){
        cm.getColumn(c).setWidth(0);
        cm.getColumn(c).setMinWidth(0);
        cm.getColumn(c).setPreferredWidth(0);
      }
      else{
        cm.getColumn(c).setMinWidth(10);
      }

      // A column-level renderer takes precedence over type defaults such as the Date renderer. The
      // one value serves as both horizontal alignment and text position.
      if (cols_align != null) {
          DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
          renderer.setHorizontalAlignment(cols_align[c]);
          renderer.setHorizontalTextPosition(cols_align[c]);
          cm.getColumn(c).setCellRenderer(renderer);
      }

    }
  }

}
