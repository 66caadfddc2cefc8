/*
 * Stand-in for the host framework's visual document (not the real framework).
 */
package so.kernel.client;

public abstract class VisualDocument extends VisualBinder {
}
