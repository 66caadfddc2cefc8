package un.adtcommons.client.visual;

import java.awt.Dimension;

import javax.swing.ImageIcon;

import so.kernel.client.KVisualPage;

/**
 * Page drawn over a background image, with its components laid at fixed bounds.
 */
public class AWVisualTemplate extends KVisualPage {

	public AWVisualTemplate() {
		// With a null layout, children keep the bounds they are given and nothing resizes them.
		setLayout(null);
	}

	public AWVisualTemplate(String template, int width, int height) {
		this();
		setTemplate(template);
		setPreferredSize(new Dimension(width, height));
		// The preferred size serves an enclosing layout, and setSize gives the size at once where
		// none lays the page out.
		setSize(width, height);
	}

	/**
	 * Loads the image file of that name and shows it as the page background.
	 */
	public void setTemplate(String template) {
		setBackgroundImage(new ImageIcon(template), false);
	}

	public void reinitVisualPage() {
		revalidate();
		repaint();
	}
}
