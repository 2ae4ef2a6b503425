/*
 * Both fields are public and mutable, and toString returns only the name, so the IFSC never shows
 * in the list text.
 */
package app.aeps.ui;

/**
 * One bank of the Pay2New AEPS bank list. The bank dropdown shows toString(), that is the name.
 */
public class BankItem {
    public String name;
    public String ifsc;

    public BankItem(String name, String ifsc) {
        this.name = name;
        this.ifsc = ifsc;
    }

    @Override
    public String toString() {
        return name;
    }
}
