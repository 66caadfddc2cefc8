/*
 * Replacement for the JDK class com.sun.awt.AWTUtilities, removed in Java 11; it hands on to the
 * Java 7+ GraphicsDevice and Window API.
 */
package com.sun.awt;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

public final class AWTUtilities {

	public enum Translucency {
		PERPIXEL_TRANSPARENT, TRANSLUCENT, PERPIXEL_TRANSLUCENT
	}

	private AWTUtilities() {
	}

	public static boolean isTranslucencySupported(Translucency translucency) {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(translucency.name()));
	}

	public static float getWindowOpacity(Window window) {
		return window.getOpacity();
	}

	public static void setWindowOpacity(Window window, float opacity) {
		window.setOpacity(opacity);
	}
}
