/*
 * Stand-in for the host framework's translator (not the real framework): the current locale is
 * the JVM default locale.
 */
package so.i18n;

import java.util.Locale;

public class Translator {

	private static final Translator TRANSLATOR = new Translator();

	public static Translator getTranslator() {
		return TRANSLATOR;
	}

	public Locale getCurrentLocale() {
		return Locale.getDefault();
	}
}
