/*
 * Test helpers that drive the app through Robolectric the way a person would. install grants
 * PERMISSIONS, and launch builds Ebook and waits until its main view shows. The find, click and
 * row helpers search only the shown part of the window's view tree. Every action that changes the
 * screen ends with idle, which advances the main looper two seconds in 100 ms steps and draws the
 * decor view at each step, so animations finish before the next assertion. Site is a JUnit rule
 * that gives each test a temporary folder served by a StandInServer; serve writes files into it
 * and count reads the server's request log.
 */
package com.fenvofen.ebookqszhanzheng;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.fenvofen.ebookqszhanzheng.service.SaveBookmarkService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Drives the app as its host would: installs it with the manifest's permissions granted, launches
 * Ebook, idles the main looper, and finds, reads and clicks the views a person would see.
 */
public final class App {

	/**
	 * Granted by install before any activity is built, so the app holds these permissions from its
	 * first check.
	 */
	public static final String[] PERMISSIONS = { Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Returns the Robolectric application with PERMISSIONS granted; launch and BookmarkRulesTest
	 * call it before touching the app or its database.
	 */
	public static Application install() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(PERMISSIONS);
		return app;
	}

	/** Launches Ebook and waits until the first-run import (or its skip) shows the main view. */
	public static Ebook launch() {
		// Permissions must be granted before the activity is built, because setup runs the
		// activity from onCreate through onResume in one call.
		install();
		final Ebook ebook = Robolectric.buildActivity(Ebook.class).setup().get();
		// waitFor idles the looper between checks, so the import's work that posts back to the
		// main thread gets to finish.
		waitFor(() -> ebook.findViewById(R.id.main_view_layout).getVisibility() == View.VISIBLE);
		idle();
		return ebook;
	}

	/**
	 * Runs the main looper on for two seconds, drawing the window every 100 ms as the screen
	 * would, so that every slide and fade runs to its end.
	 */
	public static void idle() {
		// Uses Ebook.getActivity(); when that is null, idle(Activity) still advances the looper
		// but draws nothing.
		idle(Ebook.getActivity());
	}

	public static void idle(Activity activity) {
		// With no activity there is no window to draw, so decor and screen both stay null and only
		// the looper runs.
		View decor = activity == null ? null : activity.getWindow().getDecorView();
		// Math.max(1, …) keeps the bitmap at least 1x1 when the decor has not been laid out yet,
		// because createBitmap rejects a width or height of 0.
		Canvas screen = decor == null ? null
				: new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
		// 20 steps of 100 ms make two seconds of looper time, and each draw lets drawing-driven
		// animation move on as it would on a device.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (decor != null) {
				decor.draw(screen);
			}
		}
	}

	public static void waitFor(BooleanSupplier condition) {
		// At most 250 passes, each idling the looper and then sleeping 20 ms, give about five
		// seconds of wall time; the sleeps let real threads, such as the server's, make progress.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// The condition is checked once more after the loop, so a condition that turns true on the
		// last pass still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** The view with this id that is on screen now. */
	public static <T extends View> T shown(Activity activity, int id) {
		// Only the activity window's decor tree is searched, so a view inside a dialog's own
		// window is not found here.
		T view = find(activity.getWindow().getDecorView(), id);
		if (view == null) {
			throw new AssertionError("no view shown with id " + activity.getResources().getResourceEntryName(id));
		}
		return view;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, int id) {
		// isShown also checks the ancestors, so a hidden view is skipped along with its whole
		// subtree, and a matching id under a hidden parent is never returned.
		if (!view.isShown()) {
			return null;
		}
		// Depth-first and the first match wins: if two shown views share the id, the one earlier
		// in child order is returned.
		if (view.getId() == id) {
			// The cast is unchecked, so a wrong T fails with a ClassCastException at the caller's
			// assignment, not here.
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) shown(activity, id)).getText().toString();
	}

	/** All texts of the shown view tree under view, one after another. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// Parents come before children in child order. Unlike find, a hidden ViewGroup is still
		// descended, but its TextViews add nothing because isShown fails for them too.
		if (view.isShown() && view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	public static void click(Activity activity, int id) {
		// performClick runs the listener at once; idle then lets whatever the listener posted or
		// animated settle.
		shown(activity, id).performClick();
		idle();
	}

	/** The row of the shown list with this id whose texts contain text. */
	public static View row(Activity activity, int listId, String text) {
		ListView list = shown(activity, listId);
		// Only the list's current children are searched, that is, the rows the ListView has laid
		// out, so a row scrolled out of view is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + text + " in " + texts(list));
	}

	public static void clickRow(Activity activity, int listId, String text) {
		ListView list = shown(activity, listId);
		View row = row(activity, listId, text);
		// getPositionForView maps the row back to its adapter position, and the item id comes from
		// the adapter, so the listener gets the same arguments as for a real tap.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	public static void longClickRow(Activity activity, int listId, String text) {
		longPress(shown(activity, listId), row(activity, listId, text));
	}

	/** Holds a finger on the row past the long-press timeout, then lifts it. */
	public static void longPress(ListView list, View row) {
		long t = SystemClock.uptimeMillis();
		// getTop is relative to the list, so y is the row's vertical middle in the list's own
		// coordinates; x is fixed at 10.
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Advances the looper past the long-press timeout, plus a second of margin, while the
		// finger is still down, so the list's pending long-press check fires.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 1000, TimeUnit.MILLISECONDS);
		// The up event keeps down time t so it belongs to the same gesture; the idle that follows
		// lets any dialog opened by the long press settle.
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
		idle();
	}

	/** Opens the chapter from the 书目 tab's top list. */
	public static void openChapter(Activity activity, String volume, String chapter) {
		// Rows are matched with contains, so volume can be just the start of the volume row's
		// title.
		clickRow(activity, R.id.main_cate_list, volume);
		clickRow(activity, R.id.sub_cate_list, chapter);
	}

	/** Hands each service intent the app started to its service, as Android would. */
	public static void runStartedServices() {
		Intent intent;
		// Takes pending service intents in the order they were started until none are left; each
		// one goes to SaveBookmarkService, the only service built here.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// create and then handleIntent run the handler on the test thread, so the database
			// write is done when this returns.
			Robolectric.buildIntentService(SaveBookmarkService.class, intent).create().handleIntent();
		}
	}

	public static void back(Activity activity) {
		// Only a key-down event is dispatched; no key-up follows.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	public static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A fresh folder for each test, served by the stand-in server while the test runs. */
	public static final class Site extends TemporaryFolder {
		/**
		 * Set in before and stopped in after, so it is null outside a running test.
		 */
		public StandInServer server;

		@Override
		protected void before() throws Throwable {
			// The folder has to exist before its root is handed to the server.
			super.before();
			server = new StandInServer(getRoot());
			server.start();
		}

		@Override
		protected void after() {
			// Stops the server before the folder is deleted, so no request reads a file while it
			// is being removed.
			server.stop();
			super.after();
		}

		/** Writes the file the server answers host/path with. */
		public void serve(String hostAndPath, String content) throws IOException {
			// The path under the root is the host followed by the request path, the same form
			// count matches against; content is written as UTF-8.
			Files.write(file(hostAndPath).toPath(), content.getBytes(StandardCharsets.UTF_8));
		}

		/** Serves a copy of the file at source. */
		public void serveCopy(String hostAndPath, String source) throws IOException {
			// Files.copy fails when the target already exists, so each host and path can be copied
			// only once per test.
			Files.copy(new File(source).toPath(), file(hostAndPath).toPath());
		}

		private File file(String hostAndPath) {
			File file = new File(getRoot(), hostAndPath);
			// The result of mkdirs is ignored; if it fails, the failure shows up when the write or
			// copy fails.
			file.getParentFile().mkdirs();
			return file;
		}

		/** How many requests so far name this part of a host and path. */
		public long count(String part) {
			// Counts logged requests that contain part, so a short part such as a file name
			// matches every host and path that includes it.
			return server.requests().stream().filter(r -> r.contains(part)).count();
		}
	}
}
