package com.fenvofen.ebookqszhanzheng;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import server.StandInServer;

/**
 * Starts the app in its host: the stand-in server serves stubs/site, Robolectric creates
 * EbookApplication and launches Ebook, and the texts on the screen are printed once the first-run
 * import has shown the main view.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("stubs/site"));
		server.start();
		boolean ok = JUnitCore.runClasses(Start.class).wasSuccessful();
		server.stop();
		System.exit(ok ? 0 : 1);
	}

	@Test
	public void show() throws Exception {
		Ebook ebook = Robolectric.buildActivity(Ebook.class).setup().get();
		View main = ebook.findViewById(R.id.main_view_layout);
		for (int i = 0; i < 100 && main.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		print(ebook.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
