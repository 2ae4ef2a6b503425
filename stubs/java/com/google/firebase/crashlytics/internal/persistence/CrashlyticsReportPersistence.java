// Stand-in for Firebase Crashlytics internals (not served): the two report-file comparators a merged comparator
// (font.SortComparator) calls; no app path reaches them.
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public class CrashlyticsReportPersistence {
    public static int a(File first, File second) {
        return first.getName().compareTo(second.getName());
    }

    public static int c(File first, File second) {
        return second.getName().compareTo(first.getName());
    }
}
