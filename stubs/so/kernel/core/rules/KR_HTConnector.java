/*
 * Stand-in for the host framework's historize table connector rule (not the real framework):
 * finds the row whose column holds the field's content and copies the target columns of that row
 * into the targets.
 */
package so.kernel.core.rules;

import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.ht.DefaultHistorizeModel;

public class KR_HTConnector extends Rule {

	private final Document doc;

	private final String htName;

	private final int sortColumn;

	private final String columnName;

	private final Data[] targets;

	private final String[] targetsName;

	public KR_HTConnector(Document doc, String htName, int sortColumn, String columnName, Data[] targets,
			String[] targetsName) {
		this.doc = doc;
		this.htName = htName;
		this.sortColumn = sortColumn;
		this.columnName = columnName;
		this.targets = targets;
		this.targetsName = targetsName;
	}

	protected void apply(KernelEvent e) {
		DefaultHistorizeModel table = ((KDocument) doc).htI18n(htName, sortColumn);
		int column = table.findColumnName(columnName);
		Object content = e.getDataField().getContent();
		for (int row = 0; row < table.getRowCount(); row++) {
			if (content != null && content.equals(table.getValueAt(row, column))) {
				for (int i = 0; i < targets.length; i++) {
					targets[i].setContent(table.getValueAt(row, table.findColumnName(targetsName[i])));
				}
				return;
			}
		}
	}
}
