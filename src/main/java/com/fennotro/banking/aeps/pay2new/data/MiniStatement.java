/*
 * Groups the detail entries of one date. Pay2NewViewStatement flattens these groups into rows and
 * repeats the date on each row.
 */
package com.fennotro.banking.aeps.pay2new.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The mini-statement entries of one date. Serializable: the list travels in the "mini_statement"
 * extra to Pay2NewViewStatement.
 */
public class MiniStatement implements Serializable {
    String date;
    ArrayList<MiniStatementDetails> detailsList;

    public MiniStatement(String date, ArrayList<MiniStatementDetails> detailsList) {
        this.date = date;
        // The list reference is stored, not copied, so later changes the caller makes to it show
        // here.
        this.detailsList = detailsList;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<MiniStatementDetails> getDetailsList() {
        return detailsList;
    }

    /**
     * Replaces the whole detail list of this date by reference.
     */
    public void setDetailsList(ArrayList<MiniStatementDetails> detailsList) {
        this.detailsList = detailsList;
    }
}
