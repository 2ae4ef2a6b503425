// Stand-in for Firebase Dynamic Links (not served): links are built locally; getDynamicLink reads the link from the
// intent's data (the "link" parameter of a long dynamic link, or the data URI itself), or gives null when there is none.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri link = data;
        // A short link comes back unchanged here, where Firebase resolves it through its service;
        // only a long link's link parameter is read.
        if (data.isHierarchical()) {
            String deepLink = data.getQueryParameter("link");
            if (deepLink != null) {
                link = Uri.parse(deepLink);
            }
        }
        return Tasks.forResult(new PendingDynamicLinkData(link));
    }
}
