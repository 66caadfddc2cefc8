/*
 * Stand-in for the host framework's kernel visual page (not the real framework).
 */
package so.kernel.client;

public class KVisualPage extends VisualPage {
}
