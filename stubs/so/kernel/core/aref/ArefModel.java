/*
 * Stand-in for the host framework's aref model (not the real framework): a model type of its own.
 */
package so.kernel.core.aref;

public class ArefModel {
}
