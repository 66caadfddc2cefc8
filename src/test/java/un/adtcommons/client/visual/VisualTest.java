/*
 * Tests the visual client helpers by building a small document tree and checking what each call
 * leaves behind. The helpers covered are AWGCUtil's cleanup calls, the DHMMapManager cache, the
 * background-and-stamp template, ClientProgressBar in the menu bar, WarningDialog with its Fader,
 * and how KVisualDocument is sized and released. Each test binds its pages through visualDocument,
 * so pages and the shared doc are linked before anything is asserted. JUnit builds a new instance
 * for each test, so doc, code and normal start fresh each time. The VBStarted singleton and the
 * static DHMMapManager keep their state across tests.
 */
package un.adtcommons.client.visual;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;

import javax.imageio.ImageIO;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.awt.AWTUtilities;

import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.client.ut.VBStarted;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.SubDataSet;
import so.kernel.core.events.special.DataListener;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.swing.KPanel;

public class VisualTest {

	/**
	 * Holds the background images that image() writes; JUnit deletes them after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final KDocument doc = new KDocument("doc");
	private final DataField code = new DataField("code");
	private final DataSet normal = new DataSet("normal");

	{
		// Puts code inside normal and normal inside doc, so the rules, tables and cleanup calls
		// below all reach code through doc.
		normal.addData(code);
		doc.addData(normal);
	}

	/**
	 * pageWithFacet binds field to code, so the cleanup tests can check that this facet loses its
	 * data field.
	 */
	static class Page extends ElfVisualPage {
		ElfField field = new ElfField();
	}

	/**
	 * index is returned as the background index; tests set it to choose a background, including
	 * the out-of-range value -1.
	 */
	static class Template extends AbstractAWVisualTemplate {
		int index;

		Template(String[] backgrounds, String[] stampData, Rectangle[] stampRec) {
			super(backgrounds, true, stampData, stampRec);
		}

		Template(String[] backgrounds, int width, int height) {
			super(backgrounds, width, height, false, null, null);
		}

		public int getBackgroundIndex() {
			return index;
		}
	}

	/** A visual document over doc, whose one form holds the pages. */
	private KVisualDocument visualDocument(boolean tabbed, KVisualPage... pages) {
		KVisualDocument vd = new KVisualDocument() {
		};
		vd.setDocument(doc);
		VisualForm form = new VisualForm(true, tabbed);
		for (KVisualPage page : pages) {
			form.addVisualPage(page);
		}
		vd.addVisualForm(form);
		return vd;
	}

	private Page pageWithFacet() {
		Page page = new Page();
		// Passes a null model and the pattern "P", which leaves the facet holding code as its data
		// field.
		page.addFacetHistorize(page.field, code, (DefaultHistorizeModel) null, "P");
		return page;
	}

	/**
	 * Writes a PNG that is width by 10 pixels and returns its path; the assertions compare that
	 * path with the background image's description.
	 */
	private String image(String name, int width) throws Exception {
		File file = folder.newFile(name);
		ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	@Test
	public void cleanDocumentReleasesRulesSnapshotsPendingRecordsAndModels() {
		// Creates table T with a single column code and one row holding "A", which the rule added
		// below refers to.
		doc.putHistorizeTable("T", new String[] { "code" }, new Object[][] { { "A" } });
		visualDocument(false);
		code.addRule(new un.adtcommons.client.rules.R_UpdateSlaveField(code, "T", "code", "code", code, true, true), KernelEventConstants.DATA_VERIFY);
		KDocument other = new KDocument("other");
		// A second pending document is added so the assertions can show that only doc's record is
		// removed.
		VBStarted.getInstance().addPending(doc);
		VBStarted.getInstance().addPending(other);
		// Fetched before cleaning, so the assertNotSame below proves that the cache entry for doc
		// was dropped.
		DefaultHistorizeModel cached = DHMMapManager.htI18n(doc, "T", 0);

		AWGCUtil.cleanDocument(doc);
		assertFalse(code.getRules().hasMoreElements());
		assertNull(doc.htI18n("T").getDocument());
		assertFalse(VBStarted.getInstance().isPending(doc));
		assertTrue(VBStarted.getInstance().isPending(other));
		assertNotSame(cached, DHMMapManager.htI18n(doc, "T", 0));
	}

	@Test
	public void dhmMapManagerCachesPerDocumentNameAndColumn() {
		// Uses 13 columns so that column 12 exists.
		String[] columns = new String[13];
		Arrays.fill(columns, "c");
		Object[][] rows = { new Object[13] };
		doc.putHistorizeTable("a", columns, rows);
		doc.putHistorizeTable("a1", columns, rows);
		DefaultHistorizeModel a12 = DHMMapManager.htI18n(doc, "a", 12);
		assertSame(a12, DHMMapManager.htI18n(doc, "a", 12));
		// With "a" and "a1" and columns 12 and 2, a key built by joining name and column would
		// give "a12" both times; the entries must still be distinct.
		assertNotSame(a12, DHMMapManager.htI18n(doc, "a1", 2));
		// A different document with the same name does not get the same entry.
		assertNotSame(a12, DHMMapManager.htI18n(new KDocument("doc"), "a", 12));
		DHMMapManager.cleanDocument(doc);
		assertNotSame(a12, DHMMapManager.htI18n(doc, "a", 12));
	}

	@Test
	public void ripDataSetAndCleanAllListenersEmptyANestedDocument() {
		// Builds the same tree twice. The pass with i == 0 checks that cleanAllListeners keeps
		// root's elements, and the pass with i == 1 checks that ripDataSet empties root, nested
		// and the sub row. Both passes then require every listener to be gone.
		for (int i = 0; i < 2; i++) {
			DataSet root = new DataSet("root");
			DataSet nested = new DataSet("nested");
			nested.addData(new DataField("f"));
			SubDataSet sub = new SubDataSet("sub");
			DataSet row = new DataSet("row");
			row.addData(new DataField("g"));
			// row can be reached only through the SubDataSet, so each cleanup call has to descend
			// into sub rows.
			sub.addRow(row);
			root.addData(sub);
			root.addData(nested);
			for (DataSet set : new DataSet[] { root, nested, row }) {
				set.addDataListener(new DataListener() {
				});
			}
			if (i == 0) {
				AWGCUtil.cleanAllListeners(root);
				assertTrue(root.nameElements().hasMoreElements());
			} else {
				AWGCUtil.ripDataSet(root);
				for (DataSet set : new DataSet[] { root, nested, row }) {
					assertFalse(set.nameElements().hasMoreElements());
				}
			}
			for (DataSet set : new DataSet[] { root, nested, row }) {
				assertFalse(set.dataListeners().hasNext());
			}
		}
	}

	@Test
	public void cleanPoolsAndCleanElfFieldsReleaseTheFacets() {
		Page first = pageWithFacet();
		KVisualDocument vd = visualDocument(false, first, pageWithFacet());
		// The visual document holds two pages, and the assertion reads the first page's field.
		AWGCUtil.cleanPools(vd);
		assertNull(first.field.getFacetObj().getDataField());

		Page other = pageWithFacet();
		// This page belongs to no visual document, so cleanElfFields has to work on the page
		// alone.
		AWGCUtil.cleanElfFields(other);
		assertNull(other.field.getFacetObj().getDataField());
	}

	@Test
	public void templateTakesTheIndexedBackgroundAndLaysStampsOnce() throws Exception {
		String[] backgrounds = { image("bg0.png", 20), image("bg1.png", 30) };
		Data stamp = new Data("stamp");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		// The stamp's content is a 5 by 5 PNG, matching the 5 by 5 rectangle at (3, 4) where it
		// must appear.
		stamp.setContent(png.toByteArray());
		Rectangle at = new Rectangle(3, 4, 5, 5);
		Template page = new Template(backgrounds, new String[] { "stamp" }, new Rectangle[] { at });
		page.index = 1;
		// Added to normal after the template is built but before it is bound.
		normal.addData(stamp);
		visualDocument(false, page);
		page.refresh();
		assertEquals(backgrounds[1], page.getBackgroundImage().getDescription());
		// Counts KPanels placed exactly at the stamp rectangle; exactly 1 must exist after binding
		// and refresh.
		long stamps = Arrays.stream(page.getComponents()).filter(c -> c instanceof KPanel && at.equals(c.getBounds())).count();
		assertEquals(1, stamps);

		// With an index outside the two backgrounds, the refresh keeps the image from index 1.
		page.index = -1;
		page.refresh();
		assertEquals(backgrounds[1], page.getBackgroundImage().getDescription());

		Template sized = new Template(backgrounds, 200, 100);
		// With index still 0 before binding, the sized template shows the first image; binding
		// with index 1 switches it to the second.
		assertEquals(backgrounds[0], sized.getBackgroundImage().getDescription());
		sized.index = 1;
		visualDocument(false, sized);
		assertEquals(backgrounds[1], sized.getBackgroundImage().getDescription());
		assertEquals(new Dimension(200, 100), sized.getSize());
	}

	@Test
	public void progressBarShowsAtTheRightOfTheMenuBar() throws Exception {
		KVisualDocument vd = visualDocument(false);
		ClientProgressBar bar = new ClientProgressBar();
		bar.setVisualDocument(vd);
		vd.setProgressBar(bar);
		// Relies on the menu bar being the first child of the content pane.
		JMenuBar menuBar = (JMenuBar) vd.getContentPane().getComponent(0);
		JFrame frame = new JFrame();
		JDesktopPane desktop = new JDesktopPane();
		frame.setContentPane(desktop);
		frame.setSize(800, 600);
		desktop.add(vd);
		// These stored bounds are set before opening, so the visual document opens at a known 500
		// by 300 size.
		doc.getBinderSpaceEnvironment().set("spacePreviousBounds", new Rectangle(0, 0, 500, 300));
		frame.setVisible(true);
		vd.setVisible(true);
		Runnable none = () -> {
		};
		// An empty task run through invokeAndWait returns only after the event-queue work posted
		// before it has run, including layout.
		SwingUtilities.invokeAndWait(none);

		bar.displayProgressBar("Loading");
		SwingUtilities.invokeAndWait(none);
		Rectangle shown = bar.getProgressBar().getBounds();
		frame.dispose();
		assertTrue(shown.width > 0);
		// The bar's right edge must sit at the menu bar's inner right edge, with a tolerance of 1
		// pixel.
		assertEquals(menuBar.getWidth() - menuBar.getInsets().right, shown.x + shown.width, 1);
		assertSame(bar.getProgressBar(), menuBar.getComponent(menuBar.getComponentCount() - 1));
		assertEquals("Loading", bar.getProgressBar().getString());
		bar.hideProgressBar();
		// Hiding removes the bar, and the menu bar is left with no children.
		assertEquals(0, menuBar.getComponentCount());
		bar.clean();
		assertNull(vd.getProgressBar());
		assertNull(bar.getVisualDocument());

		ClientProgressBar detached = new ClientProgressBar();
		// With no visual document, displaying creates no progress bar.
		detached.displayProgressBar("Loading");
		assertNull(detached.getProgressBar());
	}

	@Test
	public void warningDialogShowsAtItsBoundsThenCloses() throws Exception {
		WarningDialog dialog = new WarningDialog("Careful", 10, 20, 300, 50);
		Fader fader = new Fader(dialog);
		// A daemon timer runs the fader at once and then every 5 ms, and cannot keep the JVM
		// alive.
		new Timer(true).schedule(fader, 0, 5);
		assertEquals(new Rectangle(10, 20, 300, 50), dialog.getBounds());
		assertTrue(dialog.isUndecorated());
		JPanel panel = (JPanel) dialog.getContentPane().getComponent(0);
		assertEquals(Color.YELLOW, panel.getBackground());
		assertEquals("Careful", ((JLabel) panel.getComponent(0)).getText());
		Thread.sleep(1500);
		boolean fades = AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.TRANSLUCENT);
		// Where translucency is not supported, the dialog must still be showing after 1.5 s.
		assertTrue(fades || dialog.isDisplayable());
		// Polls for up to 100 × 100 ms, that is 10 s, for the dialog to be disposed.
		for (int i = 0; i < 100 && dialog.isDisplayable(); i++) {
			Thread.sleep(100);
		}
		assertFalse(dialog.isDisplayable());
		Thread.sleep(50);
		// TimerTask.cancel returns false when no run is left to prevent, so the fader must have
		// cancelled itself. The 50 ms sleep lets a final run finish first.
		assertFalse("runs no more once it has disposed the dialog", fader.cancel());
	}

	@Test
	public void visualDocumentIsSizedToItsPagesWhenOpenedAndReleasedWhenClosed() {
		Page wide = new Page();
		wide.setSize(600, 400);
		Page tall = new Page();
		tall.setSize(500, 450);
		KVisualDocument vd = visualDocument(true, wide, tall);
		ClientProgressBar bar = new ClientProgressBar();
		bar.setVisualDocument(vd);
		vd.setProgressBar(bar);
		code.addRule(new un.adtcommons.client.rules.R_UpdateSlaveField(code, "T", "code", "code", code, true, true), KernelEventConstants.DATA_VERIFY);

		vd.setVisible(true);
		Dimension work = DesktopMain.getWorkareaSize();
		// The expected 670 by 580 is 70 more than the widest page (600) and 130 more than the
		// tallest (450), each limited by the work area.
		Rectangle expected = new Rectangle(0, 0, Math.min(670, work.width), Math.min(580, work.height));
		assertEquals(expected, vd.getBounds());
		// Opening also stores the computed bounds under spacePreviousBounds.
		assertEquals(expected, doc.getBinderSpaceEnvironment().get("spacePreviousBounds"));

		// Disposing must remove code's rule and the base panel, unlink the progress bar and drop
		// every form.
		vd.dispose();
		assertFalse(code.getRules().hasMoreElements());
		assertNull(vd.getBasePanel());
		assertNull(bar.getVisualDocument());
		assertEquals(0, vd.getVisualFormCount());

		KVisualDocument kept = visualDocument(false, new Page());
		Rectangle bounds = new Rectangle(5, 6, 70, 80);
		// Bounds stored before opening take the place of the size computed from the pages.
		doc.getBinderSpaceEnvironment().set("spacePreviousBounds", bounds);
		kept.setVisible(true);
		assertEquals(bounds, kept.getBounds());
	}
}
