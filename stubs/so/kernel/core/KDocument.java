/*
 * Stand-in for the host framework's kernel document (not the real framework): data sets by name
 * and historize tables by name.
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import so.kernel.core.ht.DefaultHistorizeModel;
import so.kernel.core.ht.SnapshotObject;

public class KDocument extends Document {

	private final Map<String, SnapshotObject> tables = new LinkedHashMap<String, SnapshotObject>();

	/** Sorted snapshots, one per table and sort column. */
	private final Map<String, SnapshotObject> sortedTables = new HashMap<String, SnapshotObject>();

	public KDocument(String name) {
		super(name);
	}

	public void putHistorizeTable(String name, String[] columns, Object[][] rows) {
		tables.put(name, new SnapshotObject(this, columns, rows, -1));
	}

	public Enumeration<String> historizeTables() {
		return Collections.enumeration(new ArrayList<String>(tables.keySet()));
	}

	public SnapshotObject htI18n(String name) {
		return tables.get(name);
	}

	/**
	 * A new model over the table sorted on the column, the same snapshot for the same name and
	 * column; null for an unknown name.
	 */
	public DefaultHistorizeModel htI18n(String name, int sortColumn) {
		SnapshotObject table = tables.get(name);
		if (table == null) {
			return null;
		}
		String key = sortColumn + ":" + name;
		SnapshotObject sorted = sortedTables.get(key);
		if (sorted == null) {
			sorted = table.sortedOn(sortColumn);
			sortedTables.put(key, sorted);
		}
		return new DefaultHistorizeModel(sorted);
	}

	public DataSet ds(String name) {
		return (DataSet) getData(name);
	}

	/**
	 * Removes the rules of every field in the document.
	 */
	public void removeAllRules() {
		removeAllRules(this);
	}

	private static void removeAllRules(DataSet set) {
		for (Data data : set.elements) {
			if (data instanceof DataSet) {
				removeAllRules((DataSet) data);
			} else if (data instanceof DataField) {
				DataField field = (DataField) data;
				for (Enumeration<RuleInterface> rules = field.getRules(); rules.hasMoreElements();) {
					field.removeRule(rules.nextElement());
				}
			}
		}
	}
}
