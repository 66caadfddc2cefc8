/*
 * Stand-in for the host framework's elf visual page (not the real framework): each addFacet* call
 * adds one facet to the page's facet index.
 */
package so.kernel.client.elf;

import java.util.Locale;

import so.kernel.client.KVisualPage;
import so.kernel.client.swing.model.RestrictHTComboBoxModel;
import so.kernel.core.DataField;
import so.kernel.core.aref.ArefModel;
import so.kernel.core.ht.DefaultHistorizeModel;

/**
 * Keeps one ordered facet index per page: each addFacet* variant builds an ElfFacet from its
 * model, pattern and extra parameter, links it to the field when one is given, and appends it;
 * removeAllFacets empties the index.
 */
public class ElfVisualPage extends KVisualPage {

	private final ElfFacetIndex facetIndex = new ElfFacetIndex();

	public ElfFacetIndex getFacetIndex() {
		return facetIndex;
	}

	private void addFacet(ElfField elfField, DataField data, Object model, String pattern, Object param) {
		ElfFacet facet = new ElfFacet(model, pattern);
		facet.set(elfField, data);
		facet.setParam(param);
		if (elfField != null) {
			elfField.setFacetObj(facet);
		}
		facetIndex.add(facet);
	}

	public void addFacetHistorize(ElfField elfField, DataField data, DefaultHistorizeModel htModel, String pattern) {
		addFacet(elfField, data, htModel, pattern, null);
	}

	public void addFacetAref(ElfField elfField, DataField data, ArefModel model, String pattern) {
		addFacet(elfField, data, model, pattern, null);
	}

	public void addFacetHistorizeMultipleData(ElfField elfField, DataField data, DefaultHistorizeModel htModel,
			String pattern, ElfField[] linkedField) {
		addFacet(elfField, data, htModel, pattern, linkedField);
	}

	public void addFacetHistorizeRestricted(ElfField elfField, DataField data, DefaultHistorizeModel htModel,
			String pattern, DataField criteriaDataField) {
		addFacet(elfField, data, htModel, pattern, criteriaDataField);
	}

	public void addFacetHistorizeRestrictedMultipleData(ElfField elfField, DataField data,
			RestrictHTComboBoxModel restrictedHistorize, String pattern, ElfField[] link) {
		addFacet(elfField, data, restrictedHistorize, pattern, link);
	}

	public void removeAllFacets() {
		facetIndex.clear();
	}

	public void reinit() {
		intermediateReinit();
	}

	public void intermediateReinit() {
	}

	public void languageChanged(Locale locale) {
		initVisualControlsI18n();
	}

	/**
	 * Subclasses label their controls here.
	 */
	protected void initVisualControlsI18n() {
	}
}
