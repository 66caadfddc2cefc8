/*
 * Stand-in for the host framework's binder (not the real framework): the data set behind a
 * visual binder, with its binder space environment of values by key.
 */
package so.kernel.core;

import java.util.HashMap;
import java.util.Map;

public class Binder extends DataSet {

	private final Map<String, Object> environment = new HashMap<String, Object>();

	public Binder(String name) {
		super(name);
	}

	/**
	 * Here each binder is a space of its own.
	 */
	public Binder getBinderSpaceEnvironment() {
		return this;
	}

	public Object get(String key) {
		return environment.get(key);
	}

	public void set(String key, Object value) {
		environment.put(key, value);
	}
}
