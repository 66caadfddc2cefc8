/*
 * Stand-in for the host framework's elf field (not the real framework): a field with its facet.
 */
package so.kernel.client.elf;

public class ElfField {

	private ElfFacet facetObj;

	public ElfFacet getFacetObj() {
		return facetObj;
	}

	void setFacetObj(ElfFacet facetObj) {
		this.facetObj = facetObj;
	}
}
