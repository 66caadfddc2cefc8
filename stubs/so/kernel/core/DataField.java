/*
 * Stand-in for the host framework's data field (not the real framework): content with rules by
 * event, an enabled flag, an original content and an error.
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataField extends Data {

	private final Map<RuleInterface, KernelEventConstants> rules = new LinkedHashMap<RuleInterface, KernelEventConstants>();

	private boolean enabled = true;

	private Object originalContent;

	private String error;

	public DataField(String name) {
		super(name);
	}

	public void addRule(RuleInterface rule, KernelEventConstants event) {
		rules.put(rule, event);
	}

	public void removeRule(RuleInterface rule) {
		rules.remove(rule);
	}

	/**
	 * Enumerates a copy, so a rule may add or remove rules while it is enumerated.
	 */
	public Enumeration<RuleInterface> getRules() {
		return Collections.enumeration(new ArrayList<RuleInterface>(rules.keySet()));
	}

	/**
	 * Sets the content, then runs the DATA_VERIFY rules, which may set an error; a rule removed
	 * by an earlier rule of the same pass does not run.
	 */
	public void tryToSetContent(Object content) {
		setContent(content);
		error = null;
		for (Map.Entry<RuleInterface, KernelEventConstants> rule : new ArrayList<Map.Entry<RuleInterface, KernelEventConstants>>(rules.entrySet())) {
			if (rule.getValue() == KernelEventConstants.DATA_VERIFY && rules.containsKey(rule.getKey())) {
				rule.getKey().execute(new KernelEvent(this, KernelEventConstants.DATA_VERIFY.getID()));
			}
		}
	}

	public String getContentString() {
		return getContent() == null ? "" : getContent().toString();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void changeOriginalContent() {
		originalContent = getContent();
	}

	public Object getOriginalContent() {
		return originalContent;
	}

	public String getError() {
		return error;
	}

	void setError(String error) {
		this.error = error;
	}

	/**
	 * The nearest Document among the data sets that hold this field.
	 */
	public Document getDocument() {
		for (Data data = parent; data != null; data = data.parent) {
			if (data instanceof Document) {
				return (Document) data;
			}
		}
		return null;
	}
}
