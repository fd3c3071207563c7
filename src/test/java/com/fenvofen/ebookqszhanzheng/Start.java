/*
 * Runs as a plain program: main brings the server up over the site folder, runs this class through
 * JUnit under Robolectric, stops the server and turns the run's result into the exit code, 0 on
 * success and 1 otherwise.
 */
package com.fenvofen.ebookqszhanzheng;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
	public void show() {
		Ebook ebook = App.launch();
		// In multiline mode ^ matches at each line start, so a newline found there (an empty line)
		// is dropped; "a\n\nb" prints as "a\nb".
		System.out.print(App.texts(ebook.getWindow().getDecorView()).replaceAll("(?m)^\n", ""));
	}
}
