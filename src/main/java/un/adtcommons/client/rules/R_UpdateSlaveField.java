/*
 * Fills a slave field from a reference table when a master field holds a code. The rule looks the
 * master's content up as of the date held in dateField and, on a match, copies the result into the
 * slave and disables it. With no match it sets a localized error on the master, optionally
 * clearing the slave; a blank master can re-enable the slave.
 */
package un.adtcommons.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_UpdateSlaveField extends Rule {
    private DataField slaveDataField = null;

    private DataField dateField = null;

    private String referenceTableName = null;

    private String referenceDataColumnName = null;

    private String referenceKeyColumnName = null;

    /**
     * When true, blanking the master re-enables the slave.
     */
    private boolean enableFlipFlop;

    private boolean clearSlaveOnInvalidKey;

    public R_UpdateSlaveField(DataField slaveDataField,
        String referenceTableName, String referenceKeyColumnName,
        String referenceDataColumnName, DataField dateField,
        boolean enableFlipFlop, boolean clearSlaveOnInvalidKey) {
        this.slaveDataField = slaveDataField;
        this.dateField = dateField;
        this.referenceTableName = referenceTableName;
        this.referenceKeyColumnName = referenceKeyColumnName;
        this.referenceDataColumnName = referenceDataColumnName;
        this.enableFlipFlop = enableFlipFlop;
        this.clearSlaveOnInvalidKey = clearSlaveOnInvalidKey;
    }

    protected void apply(KernelEvent e) {
        DataField masterDataField = e.getDataField();
        Document document = masterDataField.getDocument();

        // A disabled master leaves everything untouched; null or whitespace-only content counts as
        // blank.
        if (masterDataField.isEnabled()) {
            if (masterDataField.getContent() != null
                && !masterDataField.getContentString().trim().equals("")) {
                HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory()
                    .getVerifier(document);
                Iterator it = verifier.find(referenceTableName,
                    (Date) dateField.getContent(), referenceDataColumnName,
                    referenceKeyColumnName, masterDataField.getContent());

                // Only the first result is used, even if the lookup returns several.
                if (it.hasNext()) {
                    slaveDataField.tryToSetContent(it.next());
                    slaveDataField.changeOriginalContent();
                    slaveDataField.setEnabled(false);
                } else {
                    // The slave's enabled state is not changed here, so a slave disabled by an
                    // earlier match stays disabled.
                    if (clearSlaveOnInvalidKey) {
                        slaveDataField.tryToSetContent("");
                        slaveDataField.changeOriginalContent();
                    }
                    setError(masterDataField, lng("Code incorrect"));
                }
            } else {
                if (enableFlipFlop) {
                    slaveDataField.setEnabled(true);
                }
            }
        }
    }

    /**
     * Builds the message for the given key from the "un.common" bundle, so the error text follows
     * the current language.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.common", property);
    }
}
