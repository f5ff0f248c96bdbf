/*
 * Runs the app headless. It launches, waits for the first section when it reaches the main screen,
 * then prints the screen's class and its visible texts.
 */
package com.cyvotia.app357202;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does, by its launcher intent, against the backend stand-in, and prints
 * the screen it reaches. Run by README's start command; surefire does not pick it up by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher extends AppTestBase {

	@Test
	public void start() {
		Activity screen = launch();
		// Only the main screen has the flipper. Any other screen is printed as it first appears.
		if (screen.findViewById(R.id.main_content_flipper) != null)
			waitForSection(screen);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : texts(screen.getWindow().getDecorView()))
			System.out.println("  " + text);
	}
}
