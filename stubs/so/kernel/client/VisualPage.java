/*
 * Stand-in for the host framework's visual page (not the real framework): a panel bound to a
 * document and shown in a visual document.
 */
package so.kernel.client;

import so.kernel.core.Document;
import so.swing.KPanel;

public class VisualPage extends KPanel {

	private Document document;

	private VisualDocument visualDocument;

	public Document getDocument() {
		return document;
	}

	/**
	 * Binds the page to its document, then initializes its facets.
	 */
	public void setDocument(Document document) {
		this.document = document;
		initializeFacets();
	}

	public VisualDocument getVisualDocument() {
		return visualDocument;
	}

	void setVisualDocument(VisualDocument visualDocument) {
		this.visualDocument = visualDocument;
	}

	/**
	 * Runs when the page is bound to its document; here no facets of its own.
	 */
	protected void initializeFacets() {
	}
}
