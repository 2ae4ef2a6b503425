// Stand-in for androidx.navigation.ui.AppBarConfiguration (not served): the set of top-level destination ids.
package androidx.navigation.ui;

import java.util.HashSet;
import java.util.Set;

public final class AppBarConfiguration {

    private final Set<Integer> topLevelDestinations;

    private AppBarConfiguration(Set<Integer> topLevelDestinations) {
        this.topLevelDestinations = topLevelDestinations;
    }

    public Set<Integer> getTopLevelDestinations() {
        return topLevelDestinations;
    }

    public static final class Builder {
        private final Set<Integer> topLevelDestinations = new HashSet<>();

        /**
         * Only id sets are accepted here, while the library's Builder also takes a Menu or a
         * NavGraph.
         */
        public Builder(int... topLevelDestinationIds) {
            for (int id : topLevelDestinationIds) {
                topLevelDestinations.add(id);
            }
        }

        public Builder(Set<Integer> topLevelDestinationIds) {
            topLevelDestinations.addAll(topLevelDestinationIds);
        }

        public AppBarConfiguration build() {
            return new AppBarConfiguration(topLevelDestinations);
        }
    }
}
