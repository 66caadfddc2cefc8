/*
 * Stand-in for the host framework's kernel visual document (not the real framework): holds its
 * document and forms, with a menu bar as the first child of its content pane. When opened it runs
 * justOpened() and then takes the bounds kept under "spacePreviousBounds" in its binder space;
 * when closed it is destroyed.
 */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import so.kernel.core.Binder;
import so.kernel.core.Document;
import so.kernel.core.KDocument;

public class KVisualDocument extends VisualDocument {

	private KDocument document;

	private final List<VisualForm> forms = new ArrayList<VisualForm>();

	public KVisualDocument() {
		getContentPane().add(new JMenuBar(), BorderLayout.NORTH, 0);
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameOpened(InternalFrameEvent event) {
				justOpened();
				Rectangle bounds = (Rectangle) getBinder().getBinderSpaceEnvironment().get("spacePreviousBounds");
				if (bounds != null) {
					setBounds(bounds);
				}
			}

			public void internalFrameClosed(InternalFrameEvent event) {
				KVisualDocument.this.internalFrameClosed(event);
			}
		});
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(KDocument document) {
		this.document = document;
	}

	public Binder getBinder() {
		return document;
	}

	/**
	 * Adds the form and binds its pages to this visual document and its document.
	 */
	public void addVisualForm(VisualForm form) {
		forms.add(form);
		for (int i = 0; i < form.getVisualPageCount(); i++) {
			form.getVisualPageAt(i).setVisualDocument(this);
			form.getVisualPageAt(i).setDocument(document);
		}
	}

	public int getVisualFormCount() {
		return forms.size();
	}

	/**
	 * null past the last form.
	 */
	public VisualForm getVisualFormAt(int index) {
		return index < forms.size() ? forms.get(index) : null;
	}

	protected void justOpened() {
	}

	protected void destroy() {
		forms.clear();
	}

	public void internalFrameClosed(InternalFrameEvent event) {
		destroy();
	}
}
