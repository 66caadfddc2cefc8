/*
 * Stand-in for the host framework's facet index (not the real framework): the facets of a page in
 * order.
 */
package so.kernel.client.elf;

import java.util.ArrayList;

public class ElfFacetIndex extends ArrayList<ElfFacet> {
}
