/*
 * Tests ElfVisualPage's historize-facet helpers against a document holding two history tables, T
 * and U. setUp fixes the default locale to English, which turns pattern "CTY" into "CTY_en". It
 * also registers lookup formats in the shared FormatDictionary and binds the page to the document
 * through a VisualForm and a KVisualDocument. Most checks read the newest facet and expect one of
 * three outcomes: a localized pattern, table T re-sorted by its lookup column, or a model passed
 * in that is kept unchanged. A second Page that is never bound covers the case with no document.
 */
package un.adtcommons.client.elf;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.KLookupModel;
import so.kernel.client.KVisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfFacet;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.aref.ArefModel;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.kernel.core.ht.SnapshotObject;
import un.adtcommons.client.rules.KR_HTConnector;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.kernel.client.FormatDictionary;

public class ElfVisualPageTest {

	static class Page extends ElfVisualPage {
		/**
		 * Counts initVisualPage calls so the language test can tell whether the page was
		 * initialized again.
		 */
		int inits;
		ElfField field = new ElfField();
		DataField code = new DataField("code");

		protected void initVisualPage() {
			inits++;
			// Each initialization adds one historize facet over T. The language test expects the
			// facet index to still hold one entry after a second init.
			addFacetHistorize(field, code, "T", "CTY");
		}
	}

	/** Has no (Data, DefaultHistorizeModel, KLookupModel, String) constructor. */
	static class FixedColumnModel extends RestrictHTComboBoxModelMultipleData {
		/**
		 * Fixed data field "d" and column "code". The restricted multiple-data test expects a
		 * model of this class to be kept as is, with its pattern left unlocalized.
		 */
		FixedColumnModel(DefaultHistorizeModel model, KLookupModel lookup) {
			super(new DataField("d"), model, lookup, "code");
		}
	}

	/**
	 * Captured when the test instance is built, so tearDown restores whatever default was in force
	 * before the test changed it.
	 */
	private final Locale saved = Locale.getDefault();
	/**
	 * A singleton shared by every test, so formats registered in one test stay visible in later
	 * ones.
	 */
	private final FormatDictionary formats = FormatDictionary.getInstance();
	private final KDocument doc = new KDocument("doc");
	private final Page page = new Page();

	@Before
	public void setUp() {
		Locale.setDefault(Locale.ENGLISH);
		// "CTY_en" looks up "label", which is T's column 1. Facets built with it are expected to
		// use T sorted on that column. "NOSORT_en" names a column that T does not have.
		formats.putLookupFormat("CTY_en", new KLookupModel(new int[] { 40 }, "label"));
		formats.putLookupFormat("NOSORT_en", new KLookupModel(new int[] { 40 }, "missing"));
		// Rows are out of label order ("zulu" before "alpha"), so sorting on label is visible as
		// "alpha" moving to row 0.
		doc.putHistorizeTable("T", new String[] { "code", "label" }, new Object[][] { { "A", "zulu" }, { "B", "alpha" } });
		doc.putHistorizeTable("U", new String[] { "code", "label" }, new Object[][] { { "C", "gamma" } });
		VisualForm form = new VisualForm(true, false);
		form.addVisualPage(page);
		KVisualDocument vd = new KVisualDocument();
		vd.setDocument(doc);
		// This chain of page, form, visual document and document is what lets the page resolve
		// table names such as "T" through doc.
		vd.addVisualForm(form);
	}

	@After
	public void tearDown() {
		Locale.setDefault(saved);
	}

	private ElfFacet lastFacet() {
		// Facets are appended, so the newest one is last in the index.
		return page.getFacetIndex().get(page.getFacetIndex().size() - 1);
	}

	/** The facet's model is table T sorted on "label" (column 1). */
	private void assertSortedOnLabel(Object model) {
		SnapshotObject table = ((DefaultHistorizeModel) model).getHTObject();
		// assertSame requires the facet to share the document's own label-sorted table object, not
		// a copy of it.
		assertSame(doc.htI18n("T", 1).getHTObject(), table);
		assertEquals("alpha", table.getValueAt(0, 1));
	}

	private DefaultHistorizeModel foreignModel() {
		// This table is not registered in doc under any name. The tests show getHtName returning
		// null for it and the helpers keeping it unchanged.
		return new DefaultHistorizeModel(new SnapshotObject(null, new String[] { "code" }, new Object[][] { { "X" } }, 0));
	}

	@Test
	public void getPatternFallsBackFromMostSpecificName() {
		// Registers patterns of several specificities. In each case below the page must pick the
		// expected name: fr_FR has no country-specific entry and gets "P_fr", while Italian has no
		// entry at all and gets the bare "P".
		for (String name : new String[] { "P_fr_CH_", "P_de_POSIX", "P_de_DE", "P_fr" }) {
			formats.putLookupFormat(name, new KLookupModel(new int[] { 10 }, null));
		}
		Object[][] cases = { { new Locale("fr", "CH"), "P_fr_CH_" }, { new Locale("de", "DE", "POSIX"), "P_de_POSIX" },
				{ new Locale("de", "DE"), "P_de_DE" }, { new Locale("fr", "FR"), "P_fr" }, { Locale.ITALIAN, "P" } };
		for (Object[] c : cases) {
			Locale.setDefault((Locale) c[0]);
			assertEquals(c[1], page.getPattern("P"));
		}
	}

	@Test
	public void addFacetHistorizeLocalizesAndSortsOnTheLookupColumn() {
		// By table name: "T" is looked up in doc, and "CTY" becomes "CTY_en" under the English
		// locale.
		page.addFacetHistorize(page.field, page.code, "T", "CTY");
		assertEquals("CTY_en", lastFacet().getPattern());
		assertSortedOnLabel(lastFacet().getModel());
		assertSame(page.code, lastFacet().getDataField());

		// T's model sorted on column 0 is passed in, yet the facet still ends up with T sorted on
		// label.
		page.addFacetHistorize(page.field, page.code, doc.htI18n("T", 0), "CTY");
		assertSortedOnLabel(lastFacet().getModel());

		page.addFacetHistorize(page.field, page.code, (Object) doc.htI18n("T", 0), "CTY");
		assertSortedOnLabel(lastFacet().getModel());
		assertEquals("CTY_en", lastFacet().getPattern());

		ArefModel aref = new ArefModel();
		// An ArefModel is kept as given, but the pattern is still localized.
		page.addFacetHistorize(page.field, page.code, (Object) aref, "CTY");
		assertSame(aref, lastFacet().getModel());
		assertEquals("CTY_en", lastFacet().getPattern());
	}

	@Test
	public void addFacetHistorizeKeepsColumnZeroOrForeignModelOrNoDocument() {
		// The NOSORT lookup column is absent from T, so the sort column stays 0.
		page.addFacetHistorize(page.field, page.code, "T", "NOSORT");
		assertEquals(0, ((DefaultHistorizeModel) lastFacet().getModel()).getHTObject().getSortedColumn());

		DefaultHistorizeModel foreign = foreignModel();
		page.addFacetHistorize(page.field, page.code, foreign, "CTY");
		assertSame(foreign, lastFacet().getModel());
		assertEquals("CTY_en", lastFacet().getPattern());

		Page unbound = new Page();
		// With no document bound, the facet gets a null model, while the pattern is still
		// localized.
		unbound.addFacetHistorize(unbound.field, unbound.code, "T", "CTY");
		assertNull(unbound.getFacetIndex().get(0).getModel());
		assertEquals("CTY_en", unbound.getFacetIndex().get(0).getPattern());
	}

	@Test
	public void addFacetHistorizeMultipleDataByNameAndByModel() {
		ElfField[] linked = { new ElfField() };
		// The multiple-data helper follows the same rules: by name or by T's model it yields T
		// sorted on label, and a foreign model is kept.
		page.addFacetHistorizeMultipleData(page.field, page.code, "T", "CTY", linked);
		assertEquals("CTY_en", lastFacet().getPattern());
		assertSortedOnLabel(lastFacet().getModel());

		page.addFacetHistorizeMultipleData(page.field, page.code, doc.htI18n("T", 0), "CTY", linked);
		assertEquals("CTY_en", lastFacet().getPattern());
		assertSortedOnLabel(lastFacet().getModel());

		DefaultHistorizeModel foreign = foreignModel();
		page.addFacetHistorizeMultipleData(page.field, page.code, foreign, "CTY", linked);
		assertSame(foreign, lastFacet().getModel());
	}

	@Test
	public void addFacetHistorizeRestrictedByNameAndByModel() {
		DataField criteria = new DataField("criteria");
		// The restricted helper follows the same three rules with a criteria field.
		page.addFacetHistorizeRestricted(page.field, page.code, "T", "CTY", criteria);
		assertEquals("CTY_en", lastFacet().getPattern());
		assertSortedOnLabel(lastFacet().getModel());

		page.addFacetHistorizeRestricted(page.field, page.code, doc.htI18n("T", 0), "CTY", criteria);
		assertSortedOnLabel(lastFacet().getModel());

		DefaultHistorizeModel foreign = foreignModel();
		page.addFacetHistorizeRestricted(page.field, page.code, foreign, "CTY", criteria);
		assertSame(foreign, lastFacet().getModel());
	}

	@Test
	public void addFacetHistorizeRestrictedMultipleDataRebuildsForTheLocaleOrKeepsTheOriginal() {
		KLookupModel lookup = new KLookupModel(new int[] { 40 }, "label");
		RestrictHTComboBoxModelMultipleData original = new RestrictHTComboBoxModelMultipleData(page.code, doc.htI18n("T", 0), lookup, "code");
		// A model built on T is replaced by a new instance. The new one keeps the column name and
		// the data field stored under "data", takes the localized lookup format, and uses T sorted
		// on label.
		page.addFacetHistorizeRestrictedMultipleData(page.field, page.code, original, "CTY", null);
		RestrictHTComboBoxModelMultipleData rebuilt = (RestrictHTComboBoxModelMultipleData) lastFacet().getModel();
		assertNotSame(original, rebuilt);
		assertEquals("CTY_en", lastFacet().getPattern());
		assertSortedOnLabel(rebuilt.getDefaultHistorizeModel());
		assertSame(formats.getLookupFormat("CTY_en"), rebuilt.getLookupModel());
		assertEquals("code", rebuilt.getColumnName());
		assertSame(page.code, rebuilt.get("data"));

		FixedColumnModel fixed = new FixedColumnModel(doc.htI18n("T", 0), lookup);
		// This subclass is kept, and its pattern stays the raw "CTY".
		page.addFacetHistorizeRestrictedMultipleData(page.field, page.code, fixed, "CTY", null);
		assertSame(fixed, lastFacet().getModel());
		assertEquals("CTY", lastFacet().getPattern());

		RestrictHTComboBoxModelMultipleData foreign = new RestrictHTComboBoxModelMultipleData(page.code, foreignModel(), lookup, "code");
		page.addFacetHistorizeRestrictedMultipleData(page.field, page.code, foreign, "CTY", null);
		assertSame(foreign, lastFacet().getModel());
	}

	@Test
	public void getHtNameNamesTheTableOfAModel() {
		// Names a model's table whatever its sort column: column 1 of T and column 0 of U both
		// resolve.
		assertEquals("T", page.getHtName(doc.htI18n("T", 1)));
		assertEquals("U", page.getHtName(doc.htI18n("U", 0)));
		assertNull(page.getHtName(foreignModel()));
	}

	@Test
	public void languageChangedRebuildsFacetsAndFiresConnectors() {
		DataField label = new DataField("label");
		page.code.setContent("A");
		// Connector from code to label through T, run on DATA_VERIFY; with code "A" it should fill
		// "zulu".
		page.code.addRule(new KR_HTConnector(doc, "T", 0, "code", label, "label"), KernelEventConstants.DATA_VERIFY);
		// reinit runs initVisualPage once, which adds the single facet.
		page.reinit();
		assertEquals(1, page.getFacetIndex().size());

		// A language change initializes the page again, rebuilds its facets without adding more,
		// and reruns the connector, which fills label.
		page.languageChanged(Locale.ENGLISH);
		assertEquals(2, page.inits);
		assertEquals(1, page.getFacetIndex().size());
		assertEquals("zulu", label.getContent());

		Page unbound = new Page();
		unbound.setDocument(doc);
		// This page has a document but is not in a form. The test expects languageChanged not to
		// initialize it.
		unbound.languageChanged(Locale.ENGLISH);
		assertEquals(0, unbound.inits);
	}
}
