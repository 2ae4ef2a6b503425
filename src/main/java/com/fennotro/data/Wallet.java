/*
 * Immutable ledger row: one of two constructors fills every field once, and getters read the
 * fields back for list rows and the details screen.
 */
package com.fennotro.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One wallet ledger row of WalletSummary and Pay2NewDMTWalletSummary: date, credit, debit and
 * balance (two decimals), the remark, the transaction type and, for WalletSummary rows, the
 * recharge number (null otherwise). Serializable: it is passed to WalletSummaryDetails as the
 * "Wallet" extra.
 */
public class Wallet implements Serializable {
    String transactionDate;
    /**
     * Money is held as BigDecimal, which keeps decimal cents exact when amounts are added or
     * compared; the scale is whatever the caller passed in. BigDecimal is immutable, so sharing
     * these references with callers cannot change a stored row.
     */
    BigDecimal creditAmount;
    BigDecimal debitAmount;
    BigDecimal balance;
    String customerRemark;
    String transactionType;
    String rechargeNumber;

    public Wallet(String transactionDate, BigDecimal creditAmount, BigDecimal debitAmount, BigDecimal balance,
                  String customerRemark, String transactionType) {
        // Delegating keeps all field assignment in one constructor, so a new field needs editing
        // only in the seven-argument form.
        this(transactionDate, creditAmount, debitAmount, balance, customerRemark, transactionType, null);
    }

    public Wallet(String transactionDate, BigDecimal creditAmount, BigDecimal debitAmount, BigDecimal balance,
                  String customerRemark, String transactionType, String rechargeNumber) {
        this.transactionDate = transactionDate;
        this.creditAmount = creditAmount;
        this.debitAmount = debitAmount;
        this.balance = balance;
        this.customerRemark = customerRemark;
        this.transactionType = transactionType;
        this.rechargeNumber = rechargeNumber;
    }

    /**
     * The date is stored as the text received and never parsed here, so any sorting or formatting
     * is up to the caller.
     */
    public String getTransactionDate() {
        return transactionDate;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public BigDecimal getDebitAmount() {
        return debitAmount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public String getCustomerRemark() {
        return customerRemark;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getRechargeNumber() {
        return rechargeNumber;
    }
}
