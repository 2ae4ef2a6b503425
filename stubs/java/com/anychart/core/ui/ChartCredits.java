// Stand-in for AnyChart Android (com.anychart, not served): the credits label switch.
package com.anychart.core.ui;

public class ChartCredits {

    private boolean enabled = true;

    public ChartCredits enabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
