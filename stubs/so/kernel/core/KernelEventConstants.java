/*
 * Stand-in for the host framework's kernel event kinds (not the real framework).
 */
package so.kernel.core;

public enum KernelEventConstants {
	DATA_VERIFY;

	public int getID() {
		return ordinal();
	}
}
