/*
 * Base for renderers whose text comes from a java.text.Format. Each subclass supplies getFormat
 * for its pattern string, and setValue formats the cell value with that format. After the base
 * renderer runs, getTableCellRendererComponent applies the selection colours, the table font, and
 * either the focus border or plain padding.
 */
package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/*
* Klasa : PatternTableCellRenderer Opis : Renderer definiowany ze wzorca
*/
public abstract class PatternTableCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 1L;

  private String pattern;

  /**
   * Unfocused cells get 5 pixels of padding on every side instead of a visible border.
   */
  private final Border noFocusBorder = new EmptyBorder(5, 5, 5, 5);
  /**
   * Nothing in this class assigns these two fields, so they stay null and the table's own colours
   * are used.
   */
  private Color unselectedForeground;
  private Color unselectedBackground;

  public PatternTableCellRenderer(String Pattern) {
    this(null,Pattern);
  }

  public PatternTableCellRenderer(RendererModifier rendererModifier,String Pattern) {
    super(rendererModifier);
    pattern = Pattern;
  }

  @Override
  public void setValue(Object value) {
    Format formatter = getFormat(pattern);
    // Null and whitespace-only strings show as empty text; every other value goes to the format,
    // which may throw IllegalArgumentException for a type it cannot handle.
    setText((value == null) || (value instanceof String && ((String) value).trim().length() == 0) ? "" : formatter.format(value));
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component cmp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    if (isSelected) {
      cmp.setForeground(table.getSelectionForeground());
      cmp.setBackground(table.getSelectionBackground());
    } else {
      cmp.setForeground(unselectedForeground != null ? unselectedForeground : table.getForeground());
      cmp.setBackground(unselectedBackground != null ? unselectedBackground : table.getBackground());
    }

    cmp.setFont(table.getFont());

    if (hasFocus) {
      if (cmp instanceof JComponent) {
        ((JComponent) cmp).setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
      }
      // A focused cell that is editable also takes the look-and-feel focus colours, replacing the
      // colours chosen above.
      if (table.isCellEditable(row, column)) {
        cmp.setForeground(UIManager.getColor("Table.focusCellForeground"));
        cmp.setBackground(UIManager.getColor("Table.focusCellBackground"));
      }
    } else {
      if (cmp instanceof JComponent) {
        ((JComponent) cmp).setBorder(noFocusBorder);
      }
    }

    return cmp;
  }

  /**
   * Metoda abstrakcyjna getFormat
   *
   * Parametr : wzorzec formatu Wartosc : Obiekt formatujacy
   *
   */
  protected abstract Format getFormat(String pattern);

}
