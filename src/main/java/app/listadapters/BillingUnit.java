/*
 * Pairs a unit code with its display name as public fields set once in the constructor.
 */
package app.listadapters;

/**
 * One billing unit of SelectBillingUnit: the unit code ("bu", sent back as UnitID) and its name.
 */
public class BillingUnit {
    public String code;
    public String name;

    public BillingUnit(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
