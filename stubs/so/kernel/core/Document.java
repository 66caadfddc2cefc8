/*
 * Stand-in for the host framework's document (not the real framework): a binder with client
 * properties.
 */
package so.kernel.core;

import java.util.HashMap;
import java.util.Map;

public class Document extends Binder {

	private final Map<String, String> clientProperties = new HashMap<String, String>();

	public Document(String name) {
		super(name);
	}

	public String getClientProperty(String key) {
		return clientProperties.get(key);
	}

	public void putClientProperty(String key, String value) {
		clientProperties.put(key, value);
	}
}
