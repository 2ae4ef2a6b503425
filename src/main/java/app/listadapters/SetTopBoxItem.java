/*
 * Stores the three box fields as public strings set by the constructor, with no validation or
 * logic.
 */
package app.listadapters;

/**
 * One DTH set-top box of SelectSetTopBox: id, name and description.
 */
public class SetTopBoxItem {
    public String id;
    public String name;
    public String description;

    public SetTopBoxItem(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
}
