// Stand-in for Firebase In-App Messaging internals (not served): the comparator a merged comparator
// (font.SortComparator) calls; no app path reaches it.
package com.google.firebase.inappmessaging.internal;

public class InAppMessageStreamManager {
    public static int q(h4.f_2 first, h4.f_2 second) {
        return 0;
    }
}
