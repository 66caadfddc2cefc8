/*
 * Stand-in for the host framework's visual facet (not the real framework).
 */
package so.kernel.core;

import java.awt.Component;

public interface VisualFacet {

	Component getComponent();
}
