/*
 * Receives the result of an asynchronous Palette generation and task failures for a Service
 * screen; a failure only prints its stack trace.
 */
package app.listadapters;

import com.google.android.gms.tasks.OnFailureListener;
import com.fennotro.home.Service;
import com.fennotro.rechargedrive.R;

import app.imageloader.ColorTarget;
import androidx.palette.graphics.Palette;
import androidx.core.content.ContextCompat;

public final class ServiceColorListener implements Palette.PaletteAsyncListener, OnFailureListener {

	public final Service service;

	public ServiceColorListener(Service service) {
		this.service = service;
	}

	@Override
	public void onFailure(@androidx.annotation.NonNull Exception e) {
		e.printStackTrace();
	}

	@Override
	public void onGenerated(Palette palette) {
		final Service service = this.service;
		// The app's color_1 color, read through the service as its context.
		final int color1 = ContextCompat.getColor(service, R.color.color_1);

		palette.getClass();
		ColorTarget DEFAULT_TARGET = ColorTarget.DEFAULT_TARGET;
		palette.getClass();
		throw null;
	}


}
