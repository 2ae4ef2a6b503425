/*
 * A title and an ordered list of text lines. The list is kept by reference and returned as is, so
 * edits made through getDataList change this object.
 */
package com.fennotro.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One help topic: its title and its lines (FAQ answers or the steps of a help screen).
 * Serializable: it is passed to the help screen as the "Help" extra.
 */
public class RechargeHelp implements Serializable {
    String title;
    ArrayList<String> dataList;

    public RechargeHelp(String title, ArrayList<String> dataList) {
        this.title = title;
        this.dataList = dataList;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getDataList() {
        return dataList;
    }
}
