/*
 * Stand-in for the host framework's kernel event (not the real framework). The event id is taken
 * as the host takes it; nothing here reads it.
 */
package so.kernel.core;

public class KernelEvent {

	private final DataField dataField;

	public KernelEvent(DataField dataField, int id) {
		this.dataField = dataField;
	}

	public DataField getDataField() {
		return dataField;
	}
}
