/*
 * Shows a live camera preview with a shutter button and two more buttons, all handled by
 * CameraClickListener objects with different integer arguments. The preview opens, closes and is
 * destroyed along with the activity's resume, pause and destroy callbacks. onCreate binds the
 * views and can show a title, a message and an image taken from the starting intent.
 * createImageFile makes a fresh JPEG file in the app's external pictures folder for a photo to be
 * saved into.
 */
package com.fennotro.profile;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraView;
import com.fennotro.rechargedrive.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.profile.CameraClickListener;
import app.profile.ProfileTabHolder;

public class PhotoCameraActivity extends AppCompatActivity {

    public CameraView cameraView;
    public ImageView imageView;
    public FloatingActionButton photoButton, frontButton, backButton;
    public TextView titleView, messageView;

    /**
     * Names have one-second resolution, but File.createTempFile adds a random part, so calls in
     * the same second do not collide. If getExternalFilesDir returns null, the system temp
     * directory is used instead.
     */
    public static File createImageFile(PhotoCameraActivity activity) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = FormUtils.buildFileName("IMG_", timeStamp);
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_camera);

        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        cameraView = findViewById(R.id.camera);
        photoButton = findViewById(R.id.photoButton);
        imageView = findViewById(R.id.imageView);
        frontButton = findViewById(R.id.frontButton);
        backButton = findViewById(R.id.backButton);

        // Binds the preview to this activity's lifecycle, on top of the explicit open, close and
        // destroy calls below.
        cameraView.setLifecycleOwner(this);

        Intent intent = getIntent();
        // The intent is applied only when all three extras exist. Otherwise the layout's default
        // text and image stay.
        if (intent.hasExtra("Title") && intent.hasExtra("Message") && intent.hasExtra("Photo")) {
            String title = intent.getStringExtra("Title");
            String message = intent.getStringExtra("Message");
            int photo = intent.getIntExtra("Photo", 0);
            titleView.setText(title);
            messageView.setText(message);
            imageView.setImageResource(photo);
        }

        // The three buttons share one listener class, told apart only by the integer passed with
        // this activity.
        photoButton.setOnClickListener(new CameraClickListener(this, 0));
        cameraView.addCameraListener(new ProfileTabHolder(this, 1));
        frontButton.setOnClickListener(new CameraClickListener(this, 1));
        backButton.setOnClickListener(new CameraClickListener(this, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Releases the camera while the activity is paused. onResume opens it again.
        cameraView.close();
    }

    @Override
    public final void onResume() {
        super.onResume();
        cameraView.open();
    }
}
