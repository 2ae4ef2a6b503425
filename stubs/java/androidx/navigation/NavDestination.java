// Stand-in for androidx.navigation (not served): a destination of the stand-in nav graph (an id and the Fragment class shown for it).
package androidx.navigation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

public class NavDestination {

    private final int id;
    private final String className;

    public NavDestination(int id, String className) {
        this.id = id;
        this.className = className;
    }

    public int getId() {
        return id;
    }

    /** The Fragment class the nav host shows for this destination. */
    public String getClassName() {
        return className;
    }

    /**
     * The destination followed by its parent graphs. The stand-in graph is flat, so this is the
     * destination alone.
     */
    public static Sequence<NavDestination> getHierarchy(final NavDestination destination) {
        final List<NavDestination> chain = new ArrayList<>();
        // A null destination gives an empty sequence here. The library's parameter is non-null
        // Kotlin, so there it would throw.
        if (destination != null) {
            chain.add(destination);
        }
        return new Sequence<NavDestination>() {
            @Override
            public Iterator<NavDestination> iterator() {
                return chain.iterator();
            }
        };
    }
}
