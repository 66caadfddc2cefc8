/*
 * Stand-in for the host framework's kernel event (not the real framework).
 */
package so.kernel.core;

public class KernelEvent {

	private final DataField dataField;

	private final int id;

	public KernelEvent(DataField dataField, int id) {
		this.dataField = dataField;
		this.id = id;
	}

	public DataField getDataField() {
		return dataField;
	}
}
