/*
 * Exercises two rules attached to field "code". The local KR_HTConnector sits beside a kernel
 * connector, and the tests show it replaced by a kernel connector that uses column names and a
 * sort column taken from "_fr" client properties. R_UpdateSlaveField looks a code up in REF and
 * writes the value into "slave". The default locale is French during each test and restored
 * afterwards, and rules(field) lists a field's rules in order.
 */
package un.adtcommons.client.rules;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.RuleInterface;

public class RulesTest {

	private final Locale saved = Locale.getDefault();
	private final KDocument doc = new KDocument("doc");
	private final DataField code = new DataField("code");
	private final DataField slave = new DataField("slave");

	@Before
	public void setUp() {
		// Two rows hold key A / K: sorted on "code" (stable) the "zeta" row comes first, on "name" the "alpha" one.
		doc.putHistorizeTable("T", new String[] { "code", "cle", "name", "nom" },
				new Object[][] { { "A", "K", "zeta", "pomme" }, { "A", "K", "alpha", "abricot" } });
		doc.putHistorizeTable("REF", new String[] { "key", "value" }, new Object[][] { { "K1", "Value one" } });
		DataSet normal = new DataSet("normal");
		normal.addData(code);
		normal.addData(slave);
		doc.addData(normal);
		Locale.setDefault(Locale.FRENCH);
	}

	@After
	public void tearDown() {
		Locale.setDefault(saved);
	}

	private List<RuleInterface> rules(DataField field) {
		return Collections.list(field.getRules());
	}

	/**
	 * Adds a kernel connector on sort column 0, then the local one with the given sort column.
	 * Both write "name" into the same target, so the later rule's result is the one left in
	 * target.
	 */
	private DataField connect(int sortColumn) {
		DataField target = new DataField("target");
		code.addRule(new so.kernel.core.rules.KR_HTConnector(doc, "T", 0, "code", new DataField[] { target }, new String[] { "name" }),
				KernelEventConstants.DATA_VERIFY);
		code.addRule(new KR_HTConnector(doc, "T", sortColumn, "code", target, "name"), KernelEventConstants.DATA_VERIFY);
		return target;
	}

	@Test
	public void connectorReplacesTheKernelConnectorWithLocalizedNames() {
		// Maps "code" to "cle" and "name" to "nom" for French, so key "K" is found in the cle
		// column.
		doc.putClientProperty("Client.T.code_fr", "cle");
		doc.putClientProperty("Client.T.name_fr", "nom");
		DataField target = connect(0);
		code.tryToSetContent("K");
		// Both rows match. In code order, which is stable, the "zeta"/"pomme" row comes first, so
		// the localized name reads "pomme". The second rule is now a kernel connector.
		assertEquals("pomme", target.getContent());
		assertEquals(2, rules(code).size());
		RuleInterface localized = rules(code).get(1);
		assertTrue(localized instanceof so.kernel.core.rules.KR_HTConnector);

		code.tryToSetContent("K");
		// The same locale leaves the installed connector in place.
		assertSame(localized, rules(code).get(1));

		Locale.setDefault(Locale.ENGLISH);
		// No "_en" properties are set, so the plain column names apply: "A" is found in "code",
		// and "zeta" comes from "name".
		code.tryToSetContent("A");
		assertEquals("zeta", target.getContent());
		assertNotSame(localized, rules(code).get(1));

		// Back to French: only the new connector runs, not the English one it removed.
		doc.putClientProperty("Client.T.code_fr", null);
		Locale.setDefault(Locale.FRENCH);
		code.tryToSetContent("A");
		// With code_fr removed but name_fr kept, "A" is found in "code" and "nom" gives "pomme".
		// Only the newest connector writes.
		assertEquals("pomme", target.getContent());
	}

	@Test
	public void connectorTakesTheLocalizedSortColumnUnlessItIsBad() {
		// The French sort-column property "0" overrides the 2 passed in, so code order puts "zeta"
		// first.
		doc.putClientProperty("Client.T.code.SORTCOLUMN_fr", "0");
		DataField target = connect(2);
		code.tryToSetContent("A");
		assertEquals("zeta", target.getContent());

		// "x" is not a number, so the passed column 2 ("name") applies and "alpha" comes first.
		doc.putClientProperty("Client.T.code.SORTCOLUMN_fr", "x");
		// Clears the earlier connectors so that they do not also write target.
		doc.removeAllRules();
		target = connect(2);
		code.tryToSetContent("A");
		assertEquals("alpha", target.getContent());
	}

	private R_UpdateSlaveField updateSlave(boolean flipFlop, boolean clear) {
		// The REF column "key" is searched and "value" is copied. The two flags decide whether a
		// blank master re-enables the slave and whether an unknown code clears it.
		R_UpdateSlaveField rule = new R_UpdateSlaveField(slave, "REF", "key", "value", new DataField("date"), flipFlop, clear);
		code.addRule(rule, KernelEventConstants.DATA_VERIFY);
		return rule;
	}

	@Test
	public void updateSlaveFieldFillsAndLocksTheSlave() {
		updateSlave(true, true);
		// A known code fills both the content and the original content of slave, disables slave,
		// and leaves no error on code.
		code.tryToSetContent("K1");
		assertEquals("Value one", slave.getContent());
		assertEquals("Value one", slave.getOriginalContent());
		assertFalse(slave.isEnabled());
		assertNull(code.getError());
	}

	@Test
	public void updateSlaveFieldReportsAnUnknownCodeAndClearsOnlyWhenAsked() {
		updateSlave(true, false);
		slave.setContent("kept");
		// An unknown code sets "Code incorrect". With clear off, the slave keeps its old content.
		code.tryToSetContent("XX");
		assertEquals("Code incorrect", code.getError());
		assertEquals("kept", slave.getContent());

		doc.removeAllRules();
		updateSlave(true, true);
		code.tryToSetContent("XX");
		assertEquals("Code incorrect", code.getError());
		assertEquals("", slave.getContent());
	}

	@Test
	public void updateSlaveFieldReenablesOnEmptyMasterOnlyWithFlipFlop() {
		updateSlave(false, true);
		code.tryToSetContent("K1");
		// Without flipFlop, blanking the master leaves the slave disabled.
		code.tryToSetContent(" ");
		assertFalse(slave.isEnabled());

		doc.removeAllRules();
		updateSlave(true, true);
		// With flipFlop, a null master re-enables the slave and keeps the value written by the
		// first lookup.
		code.tryToSetContent(null);
		assertTrue(slave.isEnabled());
		assertEquals("Value one", slave.getContent());
	}

	@Test
	public void updateSlaveFieldIgnoresADisabledMaster() {
		updateSlave(true, true);
		code.setEnabled(false);
		// While the master is disabled the rule has no effect: slave stays null and enabled.
		code.tryToSetContent("K1");
		assertNull(slave.getContent());
		assertTrue(slave.isEnabled());
	}
}
