/*
 * Comparator whose ordering is chosen by kind. Kind 0 compares byte arrays. Kinds 1 and 2 pass two
 * Files to two different Crashlytics persistence comparisons. Any other kind delegates to
 * InAppMessageStreamManager.q. Each instance keeps one kind, so a sort uses one ordering
 * throughout.
 */
package font;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0:
                byte[] a = (byte[]) arg1;
                byte[] b = (byte[]) arg2;

                // Compare lengths
                if (a.length != b.length) {
                    // Shorter arrays sort first whatever their content: a 2-byte array against a
                    // 3-byte one gives -1.
                    return a.length - b.length;
                }

                for (int i = 0; i < a.length; i++) {
                    byte byteA = a[i];
                    byte byteB = b[i];
                    if (byteA != byteB) {
                        // Bytes are signed, so 0x80 counts as -128 and sorts below 0x01, giving
                        // -129 here.
                        return byteA - byteB;
                    }
                }
                // Only arrays with the same length and the same bytes compare equal.
                return 0; // Arrays are equal

            case 1:
                File file1 = (File)arg1;
                File file2 = (File)arg2;
                return CrashlyticsReportPersistence.c(file1, file2);
            case 2:
                File firstFile = (File)arg1;
                File secondFile = (File)arg2;
                return CrashlyticsReportPersistence.a(firstFile, secondFile);
            default:
                return InAppMessageStreamManager.q((h4.f_2)arg1, (h4.f_2)arg2);
        }
    }
}
