// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo, not served): no crop UI; it hands back the image it was given as the cropped result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Finishes at once with RESULT_OK and an ActivityResult whose Uri is the source image. Without a
 * source it finishes with the library's error code 204 and an error in the result.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        Uri source = bundle != null ? (Uri) bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE) : null;
        Intent result = new Intent();
        if (source != null && !Uri.EMPTY.equals(source)) {
            // The Uri handed back is the source itself, uncropped. The library returns a new file
            // holding the cropped image.
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, source, null));
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                    new CropImage.ActivityResult(source, null, new IllegalArgumentException("No image to crop")));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
