package un.adtcommons.client.swing;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell renderer that hands each rendered component, with the table and cell state, to its
 * RendererModifier, when there is one.
 */
public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
  private static final long serialVersionUID = 1L;

  private RendererModifier rendererModifier;

  public DefaultTableCellRenderer() {
    this(null);
  }

  public DefaultTableCellRenderer(RendererModifier rendererModifier) {
    this.rendererModifier = rendererModifier;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // The Swing superclass sets text, colours and font first and returns itself, so the modifier
    // sees the final state. Its changes carry over to later cells unless undone.
    Component cmp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (rendererModifier != null) {
      rendererModifier.modify(cmp, table, value, isSelected, hasFocus, row, column);
    }
    return cmp;
  }

}
