/*
 * Stand-in for the host framework's panel (not the real framework): a JPanel that paints a
 * background image, stretched to the panel or at its own size.
 */
package so.swing;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class KPanel extends JPanel {

	private ImageIcon backgroundImage;

	private boolean stretched;

	public void setBackgroundImage(ImageIcon image, boolean stretched) {
		this.backgroundImage = image;
		this.stretched = stretched;
		repaint();
	}

	public ImageIcon getBackgroundImage() {
		return backgroundImage;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (backgroundImage != null) {
			int width = stretched ? getWidth() : backgroundImage.getIconWidth();
			int height = stretched ? getHeight() : backgroundImage.getIconHeight();
			g.drawImage(backgroundImage.getImage(), 0, 0, width, height, this);
		}
	}
}
