/*
 * Rule wrapper that, on its first run and whenever the current language differs from the last one
 * it handled, replaces the kernel HT connector rule on the event's data field with one built from
 * language-specific names. Target names, column name and sort column come from document client
 * properties keyed by table, name and language, falling back to the constructor values.
 */
package un.adtcommons.client.rules;

import java.util.Enumeration;
import java.util.Locale;

import so.i18n.Translator;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;
import so.util.DebugOutput;

public class KR_HTConnector extends Rule {

	private Document doc;

	private String localHTName;

	private int sortColumn;

	private String columnName;

	private Data[] targets;

	private String[] targetsName;

	/**
	 * Language of the last rebuild; null until apply first runs, so the first event always
	 * rebuilds.
	 */
	private String language = null;

	public KR_HTConnector(Document doc, String localHTName, int sortColumn,
			String columnName, Data target, String targetName) {
		// Single-target form, wrapped into one-element arrays.
		this(doc, localHTName, sortColumn, columnName, new Data[]{target},
				new String[]{targetName});
	}

	
	/**
	 * Constructs a connector that re-creates the kernel HT connector rule
	 * with localized column and target names when the language changes
	 * 
	 * @param doc
	 * @param localHTName
	 * @param sortColumn
	 * @param columnName
	 * @param targets
	 * @param targetsName
	 */
	public KR_HTConnector(Document doc, String localHTName, int sortColumn,
			String columnName, Data[] targets, String[] targetsName) {
		super();
		this.doc = doc;
		this.localHTName = localHTName;
		this.sortColumn = sortColumn;
		this.columnName = columnName;
		this.targets = targets;
		this.targetsName = targetsName;
	}

	protected void apply(KernelEvent e) {
		Locale loc = Translator.getTranslator().getCurrentLocale();
		String newlang = loc.getLanguage();

		if (newlang.equals(language))
			return;
		else
			language = newlang;

		DataField dataField = (DataField) e.getDataField();
		// Kernel connectors already on the field are removed first so the new one replaces them
		// instead of running beside them; this wrapper is a different class and stays attached.
		Enumeration rules = dataField.getRules();
		while (rules.hasMoreElements()) {
			RuleInterface rule = (RuleInterface) rules.nextElement();
			if (rule instanceof so.kernel.core.rules.KR_HTConnector) {
				dataField.removeRule(rule);
				DebugOutput.print(rule.getClass().getName() + " removed");
			}
		}
		String newtargetsName[] = new String[targetsName.length];
		for (int i = 0; i < targetsName.length; i++) {
			String targetName = targetsName[i];
			// Example: table "T", target "CODE" and language "fr" read property
			// "Client.T.CODE_fr"; a missing or empty value keeps the original name.
			String newTargetName = doc.getClientProperty("Client."
					+ localHTName + "." + targetName + "_" + language);
			if (newTargetName == null || newTargetName.equals(""))
				newtargetsName[i] = targetName;
			else
				newtargetsName[i] = newTargetName;
		}
			
		String newColumnName = doc.getClientProperty("Client."
				+ localHTName + "." + columnName + "_" + language);
		if (newColumnName == null || newColumnName.equals(""))
			newColumnName = columnName;
		
		// In the same example this reads "Client.T.CODE.SORTCOLUMN_fr"; missing, empty or
		// non-numeric text keeps the constructor's sort column.
		String sortColumnNewSt = doc.getClientProperty("Client."
				+ localHTName + "." + columnName  + "." + "SORTCOLUMN" + "_" + language);
		int sortColumnNew = sortColumn;
		if (sortColumnNewSt == null || sortColumnNewSt.equals("")){
		}
		else{
			try{
				sortColumnNew = Integer.parseInt(sortColumnNewSt);
			}catch (Exception ex){
				DebugOutput.print("Attention : Parse Error ");
			}
		}
		
		Rule ruleTarget = new so.kernel.core.rules.KR_HTConnector(doc,
				localHTName, sortColumnNew, newColumnName, targets, newtargetsName);
		// The new rule is registered for DATA_VERIFY and run at once so the targets refresh
		// without waiting for the next event.
		dataField.addRule(ruleTarget, KernelEventConstants.DATA_VERIFY);
		ruleTarget.execute(new KernelEvent(dataField, KernelEventConstants.DATA_VERIFY.getID()));
	}
}
