/*
 * Stand-in for the host framework's debug output (not the real framework).
 */
package so.util;

public class DebugOutput {

	public static void print(String message) {
		System.out.println(message);
	}

	public static void error(String message) {
		System.err.println(message);
	}
}
