/*
 * Stand-in for the host framework's desktop (not the real framework).
 */
package so.kernel.client;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

public class DesktopMain {

	/**
	 * The screen's usable size.
	 */
	public static Dimension getWorkareaSize() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize();
	}
}
