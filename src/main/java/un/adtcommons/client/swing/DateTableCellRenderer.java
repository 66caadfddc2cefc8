package un.adtcommons.client.swing;

import java.text.Format;

import un.kernel.client.FormatDictionary;

/**
 * Formats date cells through the date format that FormatDictionary holds under the pattern.
 */
public class DateTableCellRenderer extends PatternTableCellRenderer {
  private static final long serialVersionUID = 1L;

  public DateTableCellRenderer(RendererModifier rendererModifier, String Pattern) {
    super(rendererModifier, Pattern);
  }

  /**
   * The pattern is a key into FormatDictionary, not a date pattern: "Date" yields whatever format
   * the host registered under that name.
   */
  protected Format getFormat(String pattern) {
    return FormatDictionary.getInstance().getDateFormat(pattern);
  }

}
