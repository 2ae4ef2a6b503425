/*
 * Pairs an issue id with its text; only the text comes out of toString, so code that needs the id
 * must read issueId directly.
 */
package com.fennotro.settings;

/**
 * One dispute issue of Dispute1: its id and its text. The issue dropdown shows toString(), that
 * is the text.
 */
public class DisputeItem {
    public String issueId;
    public String issue;

    public DisputeItem(String issueId, String issue) {
        this.issueId = issueId;
        this.issue = issue;
    }

    @Override
    public String toString() {
        return issue;
    }
}
