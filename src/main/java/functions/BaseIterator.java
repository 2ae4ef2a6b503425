/*
 * Two unrelated callbacks: createOutline returns a Path for a width and height, and onOtpCompleted
 * takes no arguments.
 */
package functions;

/**
 * Outline and OTP-completed roles (library internals) of the merged com.fennotro.settings.ActionCallback; no app path reaches it.
 */
import android.graphics.Path;

public interface BaseIterator {
    Path createOutline(int width, int height);

    void onOtpCompleted();
}
