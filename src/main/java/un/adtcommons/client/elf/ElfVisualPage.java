/*
 * Extends the kernel visual page so that historize, aref and restricted lookup facets get
 * locale-specific column formats and historize models. Each addFacet variant first turns the
 * general pattern into the most specific format name the FormatDictionary knows for the current
 * locale through getPattern. Variants taking a model ask getHtName for the document table behind
 * it and, when one is found, re-enter the name-based variant, which fetches the model through
 * htI18n sorted on the lookup's sort column. On a language change the page rebuilds its facets and
 * re-runs each KR_HTConnector rule on their data fields.
 */
package un.adtcommons.client.elf;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;

import so.i18n.Translator;
import so.kernel.client.KLookupModel;
import so.kernel.client.VisualDocument;
import so.kernel.client.elf.ElfFacet;
import so.kernel.client.elf.ElfFacetIndex;
import so.kernel.client.elf.ElfField;
import so.kernel.client.swing.model.RestrictHTComboBoxModel;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.RuleInterface;
import so.kernel.core.aref.ArefModel;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.util.DebugOutput;

import un.adtcommons.client.rules.KR_HTConnector;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.kernel.client.FormatDictionary;

public abstract class ElfVisualPage extends so.kernel.client.elf.ElfVisualPage {


	
	
	/**
	 * adds a historize facet
	 * 
	 * @param elfField
	 * @param data
	 * @param htModelName
	 * @param pattern
	 */

	public void addFacetHistorize(ElfField elfField, DataField data,
			String htModelName, String pattern) {
		String newPattern = getPattern(pattern);
		KLookupModel lookupModel = FormatDictionary.getInstance()
				.getLookupFormat(newPattern);
		KDocument doc = (KDocument)getDocument();
		DefaultHistorizeModel htModel = null;
		if (doc != null) {
			// The model is first fetched sorted on column 0 only to find the index of the lookup
			// format's sort column; when that column exists the model is fetched again sorted on
			// it, otherwise the column-0 model is kept. Example: a sort column found at index 2
			// leads to htI18n(name, 2).
			htModel = doc.htI18n(htModelName, 0);
			int lookupSortColumn = htModel.findColumnName(lookupModel
					.getSortColumnName());
			if (lookupSortColumn != -1) {
				htModel = doc.htI18n(htModelName, lookupSortColumn);
			}
		}
		super.addFacetHistorize(elfField, data, htModel, newPattern);
	}

	
	/**
	 * adds a historize facet
	 * 
	 * @param elfField
	 * @param data
	 * @param htModel
	 * @param pattern
	 */
	public void addFacetHistorize(ElfField elfField, DataField data,
			DefaultHistorizeModel htModel, String pattern) {
		String soName = getHtName(htModel);
		// A non-null name means the model belongs to one of the document's historize tables, so
		// the name-based overload rebuilds it for the current locale; otherwise the given model is
		// used as is, with only the pattern localized.
		if (soName != null) {
			addFacetHistorize(elfField, data, soName, pattern);
		} else {
			super.addFacetHistorize(elfField, data, htModel, getPattern(
					pattern));
		}
	}

	
	public void addFacetHistorize(ElfField elfField, DataField data,
			Object model, String pattern) {
		// Aref models go to the aref facet; any other type is cast to DefaultHistorizeModel, so a
		// different model class throws ClassCastException.
		if (model instanceof ArefModel) {
			super.addFacetAref(elfField, data, (ArefModel) model, getPattern(pattern));
		} else {
			addFacetHistorize(elfField, data, (DefaultHistorizeModel) model, pattern);
		}
	}

	
	/**
	 * adds a multiple historize facet
	 * 
	 * @param elfField
	 * @param data
	 * @param htModelName
	 * @param pattern
	 * @param linkedField
	 */

	public void addFacetHistorizeMultipleData(ElfField elfField, DataField data,
			String htModelName, String pattern, ElfField[] linkedField) {
		// Same model resolution as the single-field name-based overload, with the linked fields
		// passed through unchanged.
		String newPattern = getPattern(pattern);
		KLookupModel lookupModel = FormatDictionary.getInstance()
				.getLookupFormat(newPattern);
		KDocument doc = (KDocument)getDocument();
		DefaultHistorizeModel htModel = null;
		if (doc != null) {
			htModel = doc.htI18n(htModelName, 0);
			int lookupSortColumn = htModel.findColumnName(lookupModel
					.getSortColumnName());
			if (lookupSortColumn != -1) {
				htModel = doc.htI18n(htModelName, lookupSortColumn);
			}
		}
		super.addFacetHistorizeMultipleData(elfField, data, htModel, newPattern,
				linkedField);
	}

	
	/**
	 * adds a multiple historize facet
	 * 
	 * @param elfField
	 * @param data
	 * @param htModel
	 * @param pattern
	 * @param linkedField
	 */
	public void addFacetHistorizeMultipleData(ElfField elfField, DataField data,
			DefaultHistorizeModel htModel, String pattern,
			ElfField[] linkedField) {
		String soName = getHtName(htModel);
		if (soName != null) {
			addFacetHistorizeMultipleData(elfField, data, soName, pattern,
					linkedField);
		} else {
			super.addFacetHistorizeMultipleData(elfField, data, htModel, getPattern(pattern),
					linkedField);
		}
		
	}

	
	/**
	 * adds a restrict historize facet
	 * 
	 * @param elfField
	 * @param data
	 * @param htModel
	 * @param pattern
	 * @param criteriaDataField
	 */

	public void addFacetHistorizeRestricted(ElfField elfField, DataField data,
			DefaultHistorizeModel htModel, String pattern,
			DataField criteriaDataField) {
		String soName = getHtName(htModel);
		if (soName != null) {
			addFacetHistorizeRestricted(elfField, data, soName, pattern,
					criteriaDataField);
		} else {
			super.addFacetHistorizeRestricted(elfField, data, htModel, getPattern(pattern),
					criteriaDataField);
		}
		
	}

	public void addFacetHistorizeRestricted(ElfField elfField, DataField data,
			String htModelName, String pattern, DataField criteriaDataField) {
		String newPattern = getPattern(pattern);
		KLookupModel lookupModel = FormatDictionary.getInstance()
				.getLookupFormat(newPattern);
		KDocument doc = (KDocument)getDocument();
		DefaultHistorizeModel htModel = null;
		if (doc != null) {
			htModel = doc.htI18n(htModelName, 0);
			int lookupSortColumn = htModel.findColumnName(lookupModel
					.getSortColumnName());
			if (lookupSortColumn != -1) {
				htModel = doc.htI18n(htModelName, lookupSortColumn);
			}
		}
		super.addFacetHistorizeRestricted(elfField, data, htModel, newPattern,
				criteriaDataField);
	}

	
	/**
	 * adds a restrict historize facet
	 * 
	 * @param elfField
	 * @param data
	 * @param restrictedHistorize
	 * @param pattern
	 * @param link
	 */

	public void addFacetHistorizeRestrictedMultipleData(ElfField elfField,
			DataField data,
			RestrictHTComboBoxModelMultipleData restrictedHistorize,
			String pattern, ElfField[] link) {
		// Any exception during the rebuild, such as the runtime class lacking the expected
		// constructor, falls back to the original model with the pattern as given, not localized.
		try {
			KDocument doc = (KDocument)getDocument();
			DefaultHistorizeModel htModel = restrictedHistorize
					.getDefaultHistorizeModel();
			String soName = getHtName(htModel);
			String newPattern = getPattern(pattern);
			if (soName != null) {
				// The replacement is built from the argument's runtime class so a subclass of the
				// combo model stays that subclass; getDeclaredConstructor needs a (Data,
				// DefaultHistorizeModel, KLookupModel, String) constructor declared on that class
				// itself.
				Class clazz = restrictedHistorize.getClass();
				Class[] paramType = new Class[4];
				paramType[0] = Data.class;
				paramType[1] = DefaultHistorizeModel.class;
				paramType[2] = KLookupModel.class;
				paramType[3] = String.class;
				Constructor constructor = clazz
						.getDeclaredConstructor(paramType);
				KLookupModel oldlookupModel = restrictedHistorize
						.getLookupModel();
				String oldColumnName = restrictedHistorize.getColumnName();
				// The new model keeps the old lookup's sort column and column name, but its
				// historize model comes from htI18n under the found table name and its lookup
				// format from the localized pattern.
				int lookupSortColumn = htModel.findColumnName(oldlookupModel
						.getSortColumnName());
				Object[] constructorArgs = { (Data) restrictedHistorize.get("data"),
						doc.htI18n(soName, lookupSortColumn),
						FormatDictionary.getInstance()
								.getLookupFormat(newPattern), oldColumnName };
				RestrictHTComboBoxModel restrictedHistorizeNew = (RestrictHTComboBoxModel) constructor
						.newInstance(constructorArgs);
				super.addFacetHistorizeRestrictedMultipleData(elfField, data,
						restrictedHistorizeNew, newPattern, link);
			} else {
				super.addFacetHistorizeRestrictedMultipleData(elfField, data,
						restrictedHistorize, newPattern, link);

			}
		} catch (Exception e) {
			super.addFacetHistorizeRestrictedMultipleData(elfField, data,
					restrictedHistorize, pattern, link);
		}
	}

	public void languageChanged(Locale l) {
		
		KDocument doc = (KDocument)getDocument();
		VisualDocument vd = getVisualDocument();
		
		// Without a visual or kernel document nothing is rebuilt, not even the base language
		// handling.
		if (vd == null || doc == null)
			return;
		
		super.languageChanged(l);
		
		// Facets are dropped and rebuilt by reinit before the index is read, so the loop walks the
		// facets as they stand after reinit.
		removeAllFacets();
		reinit();
		ElfFacetIndex facetIndex = getFacetIndex();
		if (facetIndex != null) {
			Iterator it = facetIndex.iterator();

			while (it.hasNext()) {
				ElfFacet ef = (ElfFacet) it.next();
				DataField dataField = ef.getDataField();
				if (ef != null && dataField != null) {
					Enumeration rules = dataField.getRules();
					while (rules.hasMoreElements()) {
						RuleInterface rule = (RuleInterface) rules
								.nextElement();
						// A DATA_VERIFY event makes each connector re-create its kernel rule with
						// the new language's names; the connector itself does nothing when the
						// language has not changed.
						if (rule instanceof KR_HTConnector) {
							KR_HTConnector kRule = (KR_HTConnector) rule;
							kRule.execute(new KernelEvent(dataField,
									KernelEventConstants.DATA_VERIFY.getID()));
							DebugOutput.print(ef.getDataName() + " refresh");
						}
					}
				}
			}
		}
	}	
	
	public void intermediateReinit() {		
		// The base reinit runs first, then the subclass's page setup, then control translation, so
		// translated texts reach controls that initVisualPage created.
		super.intermediateReinit();
		initVisualPage();
		initVisualControlsI18n();
	}	

	/**
	 * Default init of the visual page
	 */
	protected abstract void initVisualPage();

	
	
	/**
	 * Gives the correct name of the ColumnFormat 
	 * @param pattern
	 * @return the correct name of the ColumnFormat corresponding to the general pattern 
	 */
	public String getPattern(String pattern) {
		// Names are tried from most to least specific, keeping the first whose lookup format gives
		// a width other than -1 for column 0. Example: pattern "P" with locale fr_CH and no
		// variant tries "P_fr_CH_", "P_fr_", "P_fr_CH", "P_fr", then falls back to "P".
		Locale loc = Translator.getTranslator().getCurrentLocale();
		String country = loc.getCountry();
		String language = loc.getLanguage();
		String variant = loc.getVariant();
		String newPattern = pattern + "_" + language + "_" + country + "_"
				+ variant;
		KLookupModel lookupModel = FormatDictionary.getInstance()
				.getLookupFormat(newPattern);
		if (lookupModel.getColumnWidth(0) == -1) {
			newPattern = pattern + "_" + language + "_" + variant;
			lookupModel = FormatDictionary.getInstance().getLookupFormat(
					newPattern);
			if (lookupModel.getColumnWidth(0) == -1) {
				newPattern = pattern + "_" + language + "_" + country;
				lookupModel = FormatDictionary.getInstance().getLookupFormat(
						newPattern);
				if (lookupModel.getColumnWidth(0) == -1) {
					newPattern = pattern + "_" + language;
					lookupModel = FormatDictionary.getInstance()
							.getLookupFormat(newPattern);
					if (lookupModel.getColumnWidth(0) == -1) {
						// The bare pattern is returned whether or not a format exists for it.
						newPattern = pattern;
						lookupModel = FormatDictionary.getInstance()
								.getLookupFormat(newPattern);
					}
				}
			}
		}
		return newPattern;
	}

	
	/**
	 * Gives the correct name of the DefaultHistorizeModel corresponding to the general name 
	 * @param htModel
	 * @return the correct name of the DefaultHistorizeModel corresponding to the general name 
	 */
	public String getHtName(DefaultHistorizeModel htModel) {
		// Scans the document's historize table names in order, fetches each through htI18n with
		// the given model's sorted column and compares the underlying HT objects by identity; the
		// first match wins, a name whose fetch throws is skipped, and null means no table matched.
		KDocument doc = (KDocument) getDocument();
		Enumeration enumTable = doc.historizeTables();
		htModel.getHTObject();
		DefaultHistorizeModel tstHtModel;
		boolean find = false;
		String localHTName = null;
		String soName = null;
		while (enumTable.hasMoreElements() && !find) {
			soName = (String) enumTable.nextElement();
			try {
				tstHtModel = doc.htI18n(soName, htModel.getHTObject()
						.getSortedColumn());
				if (htModel.getHTObject() == tstHtModel.getHTObject()) {
					localHTName = soName;
					find = true;
				}
			} catch (Exception e) {
				find = false;
			}
		}
		if (find && localHTName != null)
			return localHTName;
		else
			return null;
	}




}
