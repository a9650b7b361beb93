package com.miledor.egov;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -q test -Dtest=Launch): starts the back-end stand-in (stubs/server)
 * and points the app at it, starts the manifest's launcher activity, prints the texts the home screen
 * shows and saves a picture of it as target/desktop.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// Started before the activity is built, so the screen's first requests go to this server.
		System.out.println("Back-end stand-in: " + com.miledor.egov.server.StandInServer.start());
		android.app.Activity home = Robolectric.buildActivity(com.miledor.egov.app.DesktopActivity.class).setup().get();
		View root = home.getWindow().getDecorView();
		System.out.println("Home screen: " + home.getClass().getName());
		print(root);
		// An exact 480 by 800 measure and layout, matching the bitmap, so the view fills the
		// picture.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Real pixels come only from the NATIVE graphics mode set on the class.
		root.draw(new android.graphics.Canvas(bitmap));
		// A relative path, resolved against the directory the test runs in.
		File png = new File("target/desktop.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// An invisible or gone view is skipped together with its whole subtree; empty texts are
		// not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
