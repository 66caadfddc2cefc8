package un.adtcommons.example;

import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.NumberTableCellRenderer;
import un.adtcommons.client.visual.WarningDialog;
import un.kernel.client.FormatDictionary;

/**
 * Example: a KTable over a few invoices, with a formatted amount and due date, and a warning over
 * it.
 */
public class TableExample {

  public static void main(String[] args) {
    // Swing components must be built on the event dispatch thread, so invokeLater runs show there
    // and not on the main thread.
    SwingUtilities.invokeLater(TableExample::show);
  }

  private static void show() {
    // The host's part: the date format that the table's date renderer reads, and the rows.
    FormatDictionary.getInstance().putDateFormat("Date", new SimpleDateFormat("dd/MM/yyyy"));
    // GregorianCalendar months count from 0, so (2026, 0, 15) is 15 January and (2026, 3, 1) is 1
    // April.
    Object[][] rows = {
        { "Office chairs", 1234.5, new GregorianCalendar(2026, 0, 15).getTime() },
        { "Printer paper", 89.9, new GregorianCalendar(2026, 1, 3).getTime() },
        { "Laptops", 15200, new GregorianCalendar(2026, 2, 28).getTime() },
        { "Coffee", 42.75, new GregorianCalendar(2026, 3, 1).getTime() } };
    DefaultTableModel model = new DefaultTableModel(rows, new String[] { "Item", "Amount", "Due" }) {
      public Class<?> getColumnClass(int column) {
        // Only the due column reports Date, so the table's Date renderer applies there. The
        // amounts mix Double with an Integer (15200) and stay Object.
        return column == 2 ? Date.class : Object.class;
      }
    };

    KTable table = new KTable(new Font("Dialog", Font.BOLD, 13), 22, true);
    table.setModel(model);
    table.customizeTable(new int[] { 180, 120, 120 },
        new int[] { SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.CENTER });
    // customizeTable puts an alignment renderer on every column: the formatted ones come after.
    table.getColumnModel().getColumn(1).setCellRenderer(new NumberTableCellRenderer(null, "#,##0.00"));
    // This column takes the table's own Date renderer, which puts back the "Date" format that the
    // alignment renderer replaced.
    table.getColumnModel().getColumn(2).setCellRenderer(table.getDefaultRenderer(Date.class));

    JFrame frame = new JFrame("adtcommons client: KTable");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.add(new JScrollPane(table));
    frame.setBounds(100, 100, 460, 240);
    frame.setVisible(true);
    new WarningDialog("Two invoices are due this month", 150, 260, 360, 40);
  }
}
