/*
 * Stand-in for the host framework's visual form (not the real framework): pages, shown or not,
 * with or without the tabbed pane.
 */
package so.kernel.client;

import java.util.ArrayList;
import java.util.List;

public class VisualForm {

	private final List<VisualPage> pages = new ArrayList<VisualPage>();

	private final boolean formVisible;

	private final boolean tabbedPaneAlwaysVisible;

	public VisualForm(boolean formVisible, boolean tabbedPaneAlwaysVisible) {
		this.formVisible = formVisible;
		this.tabbedPaneAlwaysVisible = tabbedPaneAlwaysVisible;
	}

	public void addVisualPage(VisualPage page) {
		pages.add(page);
	}

	public int getVisualPageCount() {
		return pages.size();
	}

	/**
	 * null past the last page.
	 */
	public VisualPage getVisualPageAt(int index) {
		return index < pages.size() ? pages.get(index) : null;
	}

	public boolean isFormVisible() {
		return formVisible;
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return tabbedPaneAlwaysVisible;
	}
}
