/*
 * Launches the app under Robolectric the way the launcher does and follows it to the main screen.
 * It builds WelcomActivity from a MAIN/LAUNCHER intent, then polls the current screen's shadow for
 * the next activity it starts and builds that class from the same intent. Each screen's class name
 * and visible texts are printed, and the loop stops at the first NewMainActivity. That screen's
 * decor view is drawn into a bitmap and written as a PNG under target/; NATIVE graphics mode lets
 * the drawing produce real pixels.
 */
package com.org.equdao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.org.equdao.activity.NewMainActivity;
import com.org.equdao.activity.WelcomActivity;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): with the server stand-in up, launches the app as Android does (MyApplication,
 * then the launcher WelcomActivity), follows each screen it starts until the main screen shows,
 * prints every screen's name and texts, and writes a PNG of the last one to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(WelcomActivity.class, launch).setup().get();
		print(screen);
		// Ends only once the screen just built is a NewMainActivity; each pass replaces screen
		// with the activity the previous one started.
		while (!(screen instanceof NewMainActivity)) {
			final Activity from = screen;
			// A one-element array lets the anonymous Callable pass the found intent back, because
			// captured locals must be effectively final.
			final Intent[] started = new Intent[1];
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// getNextStartedActivity removes the intent from the shadow's queue, so it is
					// kept here at once; a second call would return the following intent or null.
					started[0] = shadowOf(from).getNextStartedActivity();
					return started[0] != null;
				}
			});
			// The intent's component names the class to build; asSubclass throws
			// ClassCastException at once if that class is not an Activity.
			Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName())
					.asSubclass(Activity.class);
			// Building with the started intent lets the new screen read its extras through
			// getIntent().
			screen = Robolectric.buildActivity(type, started[0]).setup().get();
			print(screen);
		}
		View root = screen.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException for a zero width or height, so this relies
		// on setup() having laid the window out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file is named after the screen's simple class name, for example
		// target/NewMainActivity.png; FileOutputStream throws if target/ does not exist.
		String file = "target/" + screen.getClass().getSimpleName() + ".png";
		FileOutputStream out = new FileOutputStream(file);
		// The quality argument 100 has no effect for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		printTexts(screen.getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth first and skips a whole subtree once a view is not shown, since every
	 * descendant of a hidden view is also not shown. It prints only TextViews with non-empty text,
	 * which includes buttons and edit fields because they extend TextView, indented by three
	 * spaces.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
