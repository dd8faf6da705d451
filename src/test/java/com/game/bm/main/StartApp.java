/*
 * Builds MainActivity, idles the main looper so the work the launch posted finishes, then names
 * mCurScreen by its resource entry. It renders the decor view into a bitmap and saves it as a PNG.
 * It asserts nothing.
 */
package com.game.bm.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: runs MainActivity in Robolectric as Android would (create, start,
 * resume, visible), prints the screen that shows and draws the window to target/start.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The screen is read only after the posted start-up work has run.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen showing: " + activity.getResources().getResourceEntryName(activity.mCurScreen));

		View window = activity.getWindow().getDecorView();
		// The bitmap has the decor view's laid-out size; NATIVE graphics mode makes draw put real
		// pixels into it.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect; the target directory
			// must already exist.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the window: target/start.png");
	}
}
