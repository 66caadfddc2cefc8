/*
 * Stand-in for the host framework's rule (not the real framework): execute runs apply.
 */
package so.kernel.core;

public abstract class Rule implements RuleInterface {

	public void execute(KernelEvent event) {
		apply(event);
	}

	protected abstract void apply(KernelEvent event);

	protected void setError(DataField field, String error) {
		field.setError(error);
	}
}
