package com.privanix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in Robolectric, its host here, beside the server stand-in (see README): ExampleApplication and
 * HomeActivity as the manifest declares them. Prints the home screen's texts and saves target/HomeActivity.png;
 * with -Dline=…, searches that line and does the same for the screen that opens. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends TestSupport {

	@Test
	public void start() throws Exception {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		show(home);
		String line = System.getProperty("line");
		if (line != null) {
			((EditText) home.findViewById(R.id.search)).setText(line);
			home.findViewById(R.id.query_btn).performClick();
			// No first-launch flag is set here, so the guide is always the first started activity.
			started(); // the guide, which a first launch opens
			Intent next = started();
			// Opens whichever screen the search starts, either ResultActivity or
			// CandidateListitems.
			show(open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
		}
	}

	private static void show(Activity activity) throws Exception {
		// The looper runs first so that the layout and posted work finish before drawing. A decor
		// view with zero size makes createBitmap throw.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		String name = activity.getClass().getSimpleName();
		System.out.println(name + ": " + texts(screen));
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved target/" + name + ".png");
	}
}
