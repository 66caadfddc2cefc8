/*
 * Stand-in for the host framework's format dictionary (not the real framework): lookup, numeric
 * and date formats by name.
 */
package un.kernel.client;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import so.kernel.client.KLookupModel;

public class FormatDictionary {

	private static final FormatDictionary INSTANCE = new FormatDictionary();

	private final Map<String, KLookupModel> lookupFormats = new HashMap<String, KLookupModel>();

	private final Map<String, String> numericPatterns = new HashMap<String, String>();

	private final Map<String, Format> dateFormats = new HashMap<String, Format>();

	private FormatDictionary() {
		// The kernel's default numeric pattern: grouped digits with up to two decimals.
		numericPatterns.put("@#, ###..##", "#,##0.##");
	}

	public static FormatDictionary getInstance() {
		return INSTANCE;
	}

	/**
	 * An unknown name gives an empty model, whose column widths are -1.
	 */
	public KLookupModel getLookupFormat(String name) {
		KLookupModel model = lookupFormats.get(name);
		return model != null ? model : new KLookupModel(new int[0], null);
	}

	public void putLookupFormat(String name, KLookupModel model) {
		lookupFormats.put(name, model);
	}

	/**
	 * A name that was not put in is read as a DecimalFormat pattern, in the current locale.
	 */
	public Format getNumericFormat(String name) {
		String pattern = numericPatterns.get(name);
		return new DecimalFormat(pattern != null ? pattern : name);
	}

	/**
	 * A name that was not put in is read as a SimpleDateFormat pattern.
	 */
	public Format getDateFormat(String name) {
		Format format = dateFormats.get(name);
		return format != null ? format : new SimpleDateFormat(name);
	}

	public void putDateFormat(String name, Format format) {
		dateFormats.put(name, format);
	}
}
