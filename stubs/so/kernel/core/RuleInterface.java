/*
 * Stand-in for the host framework's rule interface (not the real framework).
 */
package so.kernel.core;

public interface RuleInterface {

	void execute(KernelEvent event);
}
