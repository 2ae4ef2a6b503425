/*
 * Pairs a work name with a work spec id, and only the name is null-checked.
 */
package app.work;

import util.Preconditions;

public final class WorkName {
    public final String name;
    public final String workSpecId;

    public WorkName(String name, String workSpecId) {
        Preconditions.checkNotNull(name, "name");
        this.name = name;
        this.workSpecId = workSpecId;
    }
}
