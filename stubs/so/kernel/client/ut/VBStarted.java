/*
 * Stand-in for the host framework's record of visual binders not yet started (not the real
 * framework).
 */
package so.kernel.client.ut;

import java.util.LinkedList;

import so.kernel.core.Binder;

public class VBStarted {

	private static final VBStarted INSTANCE = new VBStarted();

	private final LinkedList<Object> pending = new LinkedList<Object>();

	public static VBStarted getInstance() {
		return INSTANCE;
	}

	public void addPending(Binder doc) {
		pending.add(new PendingRecord(doc));
	}

	public boolean isPending(Binder doc) {
		for (Object record : pending) {
			if (((Record) record).doc == doc) {
				return true;
			}
		}
		return false;
	}

	private static class Record {

		private final Binder doc;

		Record(Binder doc) {
			this.doc = doc;
		}
	}

	private static class PendingRecord extends Record {

		PendingRecord(Binder doc) {
			super(doc);
		}
	}
}
