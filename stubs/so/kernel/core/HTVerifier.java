/*
 * Stand-in for the host framework's historize table verifier (not the real framework). Tables
 * keep no history here, so the date is not used.
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import so.kernel.core.ht.SnapshotObject;

public class HTVerifier {

	private final KDocument document;

	HTVerifier(KDocument document) {
		this.document = document;
	}

	/**
	 * The data column's values of the rows whose key column holds the key.
	 */
	public Iterator<Object> find(String tableName, Date date, String dataColumnName, String keyColumnName, Object key) {
		SnapshotObject table = document.htI18n(tableName);
		int keyColumn = table.findColumn(keyColumnName);
		int dataColumn = table.findColumn(dataColumnName);
		List<Object> found = new ArrayList<Object>();
		for (int row = 0; row < table.getRowCount(); row++) {
			if (String.valueOf(key).equals(String.valueOf(table.getValueAt(row, keyColumn)))) {
				found.add(table.getValueAt(row, dataColumn));
			}
		}
		return found.iterator();
	}

	public static class HTVerifierFactory {

		private static final HTVerifierFactory CURRENT = new HTVerifierFactory();

		public static HTVerifierFactory getCurrentFactory() {
			return CURRENT;
		}

		public HTVerifier getVerifier(Document document) {
			return new HTVerifier((KDocument) document);
		}
	}
}
