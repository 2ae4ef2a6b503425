/*
 * Pairs the value sent for a transfer mode with the text shown for it in the dropdown.
 */
package com.fennotro.banking.dmt.eko;

/**
 * One transfer mode of EkoMoneyTransfer (IMPS/NEFT or an operator from the reply): the operator
 * id that is sent and the name the dropdown shows (toString(), used by the ArrayAdapter).
 */
public class EkoTransferItem {
    public String operatorId;
    public String operatorName;

    public EkoTransferItem(String operatorId, String operatorName) {
        this.operatorId = operatorId;
        this.operatorName = operatorName;
    }

    @Override
    public String toString() {
        // ArrayAdapter shows toString(), so the dropdown shows the name while the selected item
        // still carries operatorId.
        return operatorName;
    }
}
