/*
 * Stand-in for the host framework's elf facet (not the real framework): records its field, data,
 * model, pattern and parameter.
 */
package so.kernel.client.elf;

import so.kernel.core.DataField;

public class ElfFacet {

	private ElfField field;

	private DataField dataField;

	private final Object model;

	private final String pattern;

	private Object param;

	ElfFacet(Object model, String pattern) {
		this.model = model;
		this.pattern = pattern;
	}

	public void set(ElfField field, DataField dataField) {
		this.field = field;
		this.dataField = dataField;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public DataField getDataField() {
		return dataField;
	}

	public String getDataName() {
		return dataField == null ? null : dataField.getName();
	}

	public Object getModel() {
		return model;
	}

	public String getPattern() {
		return pattern;
	}
}
