/*
 * Stand-in for the host framework's data listener (not the real framework).
 */
package so.kernel.core.events.special;

public interface DataListener {
}
