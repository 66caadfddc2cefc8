/*
 * Stand-in for the host framework's table column description (not the real framework).
 */
package so.kernel.core.client.facets.table;

import so.kernel.core.VisualFacet;

public class ColumnInfo {

	private final String name;

	private final Object dataName;

	private final VisualFacet facet;

	private final boolean editable;

	public ColumnInfo(String name, Object dataName, VisualFacet facet, boolean editable) {
		this.name = name;
		this.dataName = dataName;
		this.facet = facet;
		this.editable = editable;
	}

	public String getName() {
		return name;
	}

	public Object getDataName() {
		return dataName;
	}

	public boolean isEditable() {
		return editable;
	}
}
