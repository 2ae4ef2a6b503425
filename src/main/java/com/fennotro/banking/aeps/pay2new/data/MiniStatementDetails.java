/*
 * Immutable mini-statement entry holding three strings exactly as received.
 */
package com.fennotro.banking.aeps.pay2new.data;

import java.io.Serializable;

/**
 * One mini-statement entry: the transaction type (txnType), the amount and the narration.
 */
public class MiniStatementDetails implements Serializable {
    String transactionType;
    /**
     * Text, shown after the rupee sign with no number formatting.
     */
    String amount;
    /**
     * Shown as the second line of the statement row.
     */
    String description;

    public MiniStatementDetails(String transactionType, String amount, String description) {
        this.transactionType = transactionType;
        this.amount = amount;
        this.description = description;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }
}
