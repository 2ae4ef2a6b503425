/*
 * Value pair of a work ID and its WorkInfo state, with equality and hashing over both fields.
 */
package app.work;

import androidx.work.WorkInfo;

import app.util.Checks;

public final class IdAndState {
    public final String id;
    public final WorkInfo.State state;

    /**
     * Both arguments are checked for null before being stored.
     */
    public IdAndState(WorkInfo.State state, String id) {
        Checks.requireNonNull(id, "id");
        Checks.requireNonNull(state, "state");
        this.id = id;
        this.state = state;
    }

    @Override
    public String toString() {
        return "IdAndState(id=" + this.id + ", state=" + this.state + ")";
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with the usual multiplier of 31, in line with equals.
        return (this.id.hashCode() * 31) + this.state.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof IdAndState)) return false;

        IdAndState other = (IdAndState) obj;
        if (!Checks.areEqual(this.id, other.id)) {
            return false;
        } else {
            // States are enum constants, so identity comparison is enough.
            return this.state == other.state;
        }
    }
}
