/*
 * Shows a live camera preview whose opening and closing follow the activity's resume, pause and
 * destroy callbacks. onCreate inflates the layout and binds the views. It can also fill a title, a
 * message and an image from the starting intent. It then hands shutter clicks and camera events to
 * two listener objects, each given this activity. createImageFile gives callers a fresh JPEG file
 * in the app's own external pictures folder.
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

import app.listadapters.ActionClickListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.profile.ProfileTabHolder;

public class CameraActivity extends AppCompatActivity {

    public CameraView cameraView;
    public ImageView imageView;
    public FloatingActionButton photoButton;
    public TextView titleView, messageView;

    /**
     * The timestamp only goes down to the second, but File.createTempFile adds its own random part
     * to the name, so two calls in the same second still give distinct files. If
     * getExternalFilesDir returns null, for example when external storage is unavailable,
     * createTempFile falls back to the system temp directory.
     */
    public static File createImageFile(CameraActivity activity) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = FormUtils.buildFileName("IMG_", timeStamp);
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        cameraView = findViewById(R.id.camera);
        photoButton = findViewById(R.id.photoButton);
        imageView = findViewById(R.id.imageView);

        // Binds the preview to this activity's lifecycle. The explicit open, close and destroy
        // calls below also drive it.
        cameraView.setLifecycleOwner(this);

        Intent intent = getIntent();
        // The extras are used only if all three are present. If any one is missing, the layout's
        // own text and image stay as they are.
        if (intent.hasExtra("Title") && intent.hasExtra("Message") && intent.hasExtra("Photo")) {
            String title = intent.getStringExtra("Title");
            String message = intent.getStringExtra("Message");
            int photo = intent.getIntExtra("Photo", 0);
            titleView.setText(title);
            messageView.setText(message);
            imageView.setImageResource(photo);
        }

        // The shutter button and the camera's events are handled by separate listener objects, and
        // both are given this activity.
        photoButton.setOnClickListener(new ActionClickListener(this, 6));
        cameraView.addCameraListener(new ProfileTabHolder(this, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Frees the camera resources for good once the activity is going away.
        cameraView.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The camera is released while the screen is not in the foreground and taken again in
        // onResume.
        cameraView.close();
    }

    @Override
    public final void onResume() {
        super.onResume();
        cameraView.open();
    }

}
