/*
 * Stand-in for the host framework's message lookup (not the real framework): the key's text in
 * the named resource bundle, or the key itself when there is none.
 */
package so.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IntlObj {

	public static String createMessage(String bundle, String key) {
		try {
			return ResourceBundle.getBundle(bundle, Translator.getTranslator().getCurrentLocale()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
