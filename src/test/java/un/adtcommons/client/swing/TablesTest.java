/*
 * Checks the Swing table classes. KTable and KTableTree are tested for row stripes, selection and
 * marked-cell colors, header font and height, and customizeTable widths and alignment.
 * NumberTableCellRenderer is tested on numbers and blanks, and VisualFacetJTableSDSImpl on shared
 * pattern renderers. The two DataSet table controllers are tested for rows, padding, sorting and
 * write-back, and RestrictHTComboBoxModelMultipleData for how code values select rows. The default
 * locale is US for each test, so numbers group with "," and use "." as the decimal point.
 */
package un.adtcommons.client.swing;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.KLookupModel;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.SubDataSet;
import so.kernel.core.client.facets.table.ColumnInfo;
import so.swing.tabletree.TableTreeModel;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.kernel.client.FormatDictionary;

public class TablesTest {

	/**
	 * The colors the styled tables are expected to paint, compared exactly by RGB.
	 */
	private static final Color EVEN_ROW = new Color(204, 200, 250);
	private static final Color ODD_ROW = new Color(237, 243, 254);
	private static final Color MARKED = new Color(61, 128, 223);
	private static final Font HEADER = new Font("Dialog", Font.BOLD, 15);

	private final Locale saved = Locale.getDefault();

	@Before
	public void setUp() {
		Locale.setDefault(Locale.US);
	}

	@After
	public void tearDown() {
		Locale.setDefault(saved);
	}

	private static String text(JTable table, int row, int column) {
		// Goes through the table's own prepareRenderer, so any styling the table adds applies. The
		// cast assumes a label-based renderer.
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
	}

	/** Stripes, selection, marked cells, header and customizeTable, for KTable and KTableTree alike. */
	private static void assertStyled(JTable table) {
		// Row 0 takes the even stripe and row 1 the odd one.
		assertEquals(EVEN_ROW, table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getBackground());
		assertEquals(ODD_ROW, table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1).getBackground());
		table.setRowSelectionInterval(1, 1);
		Component selected = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
		assertEquals(new Color(0, 0, 111), selected.getBackground());
		assertEquals(Color.WHITE, selected.getForeground());
		JLabel marked = new JLabel();
		marked.setBackground(MARKED);
		// A renderer that returns a component already colored MARKED must keep that color instead
		// of getting a stripe.
		assertEquals(MARKED, table.prepareRenderer((t, v, s, f, r, c) -> marked, 1, 0).getBackground());
		assertEquals(HEADER, table.getTableHeader().getFont());

		table.setPreferredSize(new Dimension(300, 200));
		// The header's preferred height is asserted after the table is given a preferred size.
		assertEquals(28, table.getTableHeader().getPreferredSize().height);
	}

	@Test
	public void kTableStripesSelectsAndFormatsDates() {
		FormatDictionary.getInstance().putDateFormat("Date", new SimpleDateFormat("yyyy-MM-dd"));
		KTable table = new KTable(HEADER, 20, false);
		table.setModel(new DefaultTableModel(new Object[][] { { "a", new GregorianCalendar(2026, 0, 15).getTime() }, { "b", null } },
				new Object[] { "name", "due" }) {
			public Class<?> getColumnClass(int column) {
				return column == 1 ? java.util.Date.class : Object.class;
			}
		});
		// The "Date" entry in FormatDictionary formats the Date column, both for a model set later
		// and for one passed to the constructor.
		assertEquals("2026-01-15", text(table, 0, 1));
		assertEquals("2026-01-15", text(new KTable(HEADER, 20, false, table.getModel()), 0, 1));
		assertStyled(table);

		// A width of 0 hides a column: its minimum and preferred widths become 0.
		table.customizeTable(new int[] { 50, 0 }, new int[] { SwingConstants.RIGHT, SwingConstants.CENTER });
		assertEquals(50, table.getColumnModel().getColumn(0).getPreferredWidth());
		assertEquals(0, table.getColumnModel().getColumn(1).getMinWidth());
		assertEquals(0, table.getColumnModel().getColumn(1).getPreferredWidth());
		assertEquals(SwingConstants.RIGHT, ((JLabel) table.getColumnModel().getColumn(0).getCellRenderer()).getHorizontalAlignment());
		assertEquals(SwingConstants.CENTER, ((JLabel) table.getColumnModel().getColumn(1).getCellRenderer()).getHorizontalAlignment());
	}

	@Test
	public void kTableTreeIsStyledTheSameWay() {
		KTableTree tree = new KTableTree(HEADER, 20, false, new TableTreeModel(new Object[][] { { "a", "b" }, { "c", "d" } }, new Object[] { "x", "y" }));
		assertStyled(tree);
		tree.customizeTable(new int[] { 60, 0 }, new int[] { SwingConstants.LEFT, SwingConstants.RIGHT });
		// KTableTree also caps the maximum width, so width 0 hides the column completely.
		assertEquals(60, tree.getColumnModel().getColumn(0).getMaxWidth());
		assertEquals(0, tree.getColumnModel().getColumn(1).getWidth());
		assertEquals(0, tree.getColumnModel().getColumn(1).getMaxWidth());
		assertEquals(SwingConstants.RIGHT, ((JLabel) tree.getColumnModel().getColumn(1).getCellRenderer()).getHorizontalAlignment());
	}

	@Test
	public void numberRendererFormatsNumbersAndLeavesBlanksEmpty() {
		JTable table = new JTable(1, 1);
		List<Object> modified = new ArrayList<Object>();
		NumberTableCellRenderer renderer = new NumberTableCellRenderer((c, t, v, s, f, r, col) -> modified.add(c), "#,##0.00");
		String[] texts = new String[4];
		// A Double and a numeric string both format as "1,234.50", while null and blank text show
		// as empty. The modifier receives the rendered component every time.
		Object[] values = { 1234.5, "1234.5", null, "  " };
		for (int i = 0; i < values.length; i++) {
			Component c = renderer.getTableCellRendererComponent(table, values[i], false, false, 0, 0);
			texts[i] = ((JLabel) c).getText();
			assertSame(c, modified.get(i));
		}
		assertArrayEquals(new String[] { "1,234.50", "1,234.50", "", "" }, texts);
		assertEquals(SwingConstants.RIGHT, renderer.getHorizontalAlignment());

		// With a null pattern, 1234.567 rounds to two decimals and shows as "1,234.57".
		JLabel byDefault = (JLabel) new NumberTableCellRenderer(null).getTableCellRendererComponent(table, 1234.567, false, false, 0, 0);
		assertEquals("1,234.57", byDefault.getText());
	}

	private static DataSet row(String code, Object amount) {
		DataSet row = new DataSet(code);
		DataField codeField = new DataField("code");
		codeField.setContent(code);
		DataField amountField = new DataField("amount");
		amountField.setContent(amount);
		row.addData(codeField);
		row.addData(amountField);
		return row;
	}

	/**
	 * B is added before A, so unsorted views show "B" in row 0.
	 */
	private static SubDataSet rows() {
		SubDataSet rows = new SubDataSet("rows");
		rows.addRow(row("B", 2000.0));
		rows.addRow(row("A", 1.5));
		return rows;
	}

	@Test
	public void tableFacetPutsSharedNumberRenderersOnPatternColumns() {
		HashMap<Integer, String> patterns = new HashMap<Integer, String>();
		patterns.put(1, "#,##0.00");
		JTable first = new JTable();
		JTable second = new JTable();
		// Only column 1 has a pattern. Two facets built from equal patterns are expected to share
		// one renderer instance, and column 0 keeps no renderer.
		VisualFacetJTableSDSImpl<JTable> facet = new VisualFacetJTableSDSImpl<JTable>(rows(), first, new String[] { "Code", "Amount" }, new Object[] { "code", "amount" }, patterns);
		new VisualFacetJTableSDSImpl<JTable>(rows(), second, new String[] { "Code", "Amount" }, new Object[] { "code", "amount" }, null, patterns);
		TableCellRenderer renderer = first.getColumnModel().getColumn(1).getCellRenderer();
		assertTrue(renderer instanceof NumberTableCellRenderer);
		assertSame(renderer, second.getColumnModel().getColumn(1).getCellRenderer());
		assertNull(first.getColumnModel().getColumn(0).getCellRenderer());
		// B's amount 2000.0 is formatted through that pattern renderer.
		assertEquals("2,000.00", text(first, 0, 1));
		// The facet's own renderer shows the value's text.
		assertEquals("B", ((JLabel) facet.new CustomizedCellRenderer().getTableCellRendererComponent(first, "B", false, false, 0, 0)).getText());
	}

	@Test
	public void subDataSetControllerShowsTheWholeSet() {
		// Accepts a SubDataSet and null. A plain DataSet is refused with IllegalArgumentException,
		// and the earlier rows stay.
		SubDataSetTableFacetController controller = new SubDataSetTableFacetController(new String[] { "Code" }, new Object[] { "code" });
		SubDataSet rows = rows();
		controller.setData(rows);
		assertEquals(2, controller.getRowCount());
		assertEquals("A", controller.getValueAt(1, 0));
		assertTrue(controller.supportData(null));
		try {
			controller.setData(new DataSet("plain"));
			fail("a plain DataSet is refused");
		} catch (IllegalArgumentException expected) {
		}
		assertEquals(2, controller.getRowCount());
	}

	@Test
	public void dataSetControllerSortsPadsAndWritesBack() {
		DataSet data = new DataSet("data");
		// The plain field between the two rows must not become a row.
		data.addData(row("B", 2.0));
		data.addData(new DataField("notARow"));
		data.addData(row("A", 1.0));
		DataSetTableFacetController sorted = new DataSetTableFacetController(new String[] { "Code", "Amount" }, new Object[] { "code", "amount" }, null,
				new boolean[] { false, true }, true);
		sorted.setData(data);
		assertEquals(2, sorted.getRowCount());
		assertEquals("A", sorted.getValueAt(0, 0));
		assertFalse(sorted.isCellEditable(0, 0));
		// Row 0 is "A" after sorting, so the write goes into A's amount field inside data.
		sorted.setValueAt(3.0, 0, 1);
		assertEquals(3.0, ((DataSet) data.getData("A")).getData("amount").getContent());
		assertEquals(3.0, sorted.getValueAt(0, 1));

		// Four rows are shown for two data rows. The list is unsorted, so "B" is first, and the
		// padding row 3 reads null and is not editable even though the column is.
		DataSetTableFacetController padded = new DataSetTableFacetController(new ColumnInfo[] { new ColumnInfo("Code", "code", null, true) }, 4);
		padded.setData(data);
		assertEquals(4, padded.getRowCount());
		assertEquals("B", padded.getValueAt(0, 0));
		assertNull(padded.getValueAt(3, 0));
		assertFalse(padded.isCellEditable(3, 0));
	}

	@Test
	public void multipleDataSelectsOneRowPerValueByPrefix() {
		KDocument doc = new KDocument("doc");
		doc.putHistorizeTable("T", new String[] { "label", "code" },
				new Object[][] { { "ten", "10" }, { "twenty", "20" }, { "two-o-five", "205" }, { "thirty", "30" } });
		DataField data = new DataField("codes");
		RestrictHTComboBoxModelMultipleData model = new RestrictHTComboBoxModelMultipleData(data, doc.htI18n("T", -1),
				new KLookupModel(new int[] { 40 }, "label"), "code");
		int[] told = new int[1];
		model.addTableModelListener(e -> told[0]++);

		// "20" could prefix both "20" and "205" but yields one row, "twenty". "3" yields "thirty".
		// " 3 " and "99" add no further rows, and the listener is told once.
		data.setContent(new Object[] { "20", "3", " 3 ", "99" });
		model.reallocateIndexes();
		assertEquals(2, model.getRowCount());
		assertEquals("twenty", model.getValueAt(0, 0));
		assertEquals("thirty", model.getValueAt(1, 0));
		assertEquals(1, told[0]);

		// A single string selects one row, and null selects none.
		data.setContent("20");
		model.reallocateIndexes();
		assertEquals(1, model.getRowCount());
		data.setContent(null);
		model.reallocateIndexes();
		assertEquals(0, model.getRowCount());
	}
}
