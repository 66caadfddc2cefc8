/*
 * Stand-in for the host framework's lookup format (not the real framework): column widths and the
 * name of the sort column.
 */
package so.kernel.client;

public class KLookupModel {

	private final int[] columnWidths;

	private final String sortColumnName;

	public KLookupModel(int[] columnWidths, String sortColumnName) {
		this.columnWidths = columnWidths;
		this.sortColumnName = sortColumnName;
	}

	/**
	 * -1 for a column the format does not have.
	 */
	public int getColumnWidth(int column) {
		return column < columnWidths.length ? columnWidths[column] : -1;
	}

	public String getSortColumnName() {
		return sortColumnName;
	}
}
