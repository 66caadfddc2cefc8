/*
 * Stand-in for the host framework's data (not the real framework): a named content.
 */
package so.kernel.core;

public class Data {

	/** The data set that holds this data, set when it is added. */
	Data parent;

	private final String name;

	private Object content;

	public Data(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
