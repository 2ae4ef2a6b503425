/*
 * Pairs a sent code with a shown name; toString returns only the name, so adapters display the
 * name.
 */
package options;

/**
 * One choice of an NSDL PAN form dropdown: the code that is sent and the localized name that is
 * shown (toString(), used by the ArrayAdapter).
 */
public class OptionItem {
    public String code;
    public String name;

    public OptionItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
