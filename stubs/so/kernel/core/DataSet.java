/*
 * Stand-in for the host framework's data set (not the real framework): named elements in order,
 * and data listeners.
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import so.kernel.core.events.special.DataListener;

/**
 * Keeps child data in insertion order and sets each child's parent when it is added; elements()
 * and nameElements() enumerate copies, while dataListeners() iterates the live list.
 */
public class DataSet extends Data {

	final List<Data> elements = new ArrayList<Data>();

	private final List<DataListener> listeners = new ArrayList<DataListener>();

	public DataSet(String name) {
		super(name);
	}

	public void addData(Data data) {
		data.parent = this;
		elements.add(data);
	}

	public Data getData(Object name) {
		for (Data data : elements) {
			if (data.getName().equals(name)) {
				return data;
			}
		}
		return null;
	}

	public Enumeration<Data> elements() {
		return Collections.enumeration(new ArrayList<Data>(elements));
	}

	public Enumeration<String> nameElements() {
		List<String> names = new ArrayList<String>();
		for (Data data : elements) {
			names.add(data.getName());
		}
		return Collections.enumeration(names);
	}

	public void removeData(Data data) {
		elements.remove(data);
	}

	public void clear() {
		elements.clear();
	}

	public void addDataListener(DataListener listener) {
		listeners.add(listener);
	}

	public void removeDataListener(DataListener listener) {
		listeners.remove(listener);
	}

	public Iterator<DataListener> dataListeners() {
		return listeners.iterator();
	}
}
