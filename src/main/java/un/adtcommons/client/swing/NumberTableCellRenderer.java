/*
 * Renders numeric cells through a numeric Format that FormatDictionary picks for the pattern.
 * getTableCellRendererComponent first parses strings and numbers into the format's own value type,
 * then setValue formats that value back into text, leaving null or blank values empty.
 */
package un.adtcommons.client.swing;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import un.kernel.client.FormatDictionary;

public class NumberTableCellRenderer extends PatternTableCellRenderer {
  private static final long serialVersionUID = 1L;

  private String pattern;

  public NumberTableCellRenderer(String Pattern) {
    super(Pattern);
    pattern = Pattern;
  }

  public NumberTableCellRenderer(RendererModifier rendererModifier, String Pattern) {
    super(rendererModifier, Pattern);
    pattern = Pattern;
    // Only this constructor right-aligns; the pattern-only one keeps the inherited alignment.
    setHorizontalAlignment(SwingConstants.RIGHT);
  }

  protected Format getFormat(String pattern) {
    if (pattern == null) {
      pattern = "@#, ###..##";
    }

    return FormatDictionary.getInstance().getNumericFormat(pattern);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    try {
      if (value != null) {
        if (!(value instanceof Number)) {
          // Non-numeric values must be Strings; any other type throws ClassCastException, which
          // the catch does not handle.
          value = getFormat(pattern).parseObject((String) value);
        } else {
          // BigDecimal.toPlainString avoids exponent notation, so 1.0E7 is parsed as "10000000".
          String stringRepresentation = BigDecimal.valueOf(((Number) value).doubleValue()).toPlainString();
          value = getFormat(pattern).parseObject(stringRepresentation);
        }
      }
    } catch (ParseException e) {
      // After a parse failure the original value is passed on, so a blank string still reaches
      // setValue and shows as empty.
      e.printStackTrace();
    }
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }

  @Override
  public void setValue(Object value) {
    Format formatter = getFormat(pattern);
    setText((value == null) || (value instanceof String && ((String) value).trim().length() == 0) ? "" : formatter.format(value));
  }

}
