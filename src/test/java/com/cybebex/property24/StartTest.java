package com.cybebex.property24;

import static org.junit.Assert.assertEquals;

import com.cybebex.property24.activities.home.Home;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: the stand-in service, then the launcher screen, until Home shows; prints the
 * texts on screen and saves target/home.png. The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppRun {

	@Test
	public void startReachesHome() throws Exception {
		Home home = AppRun.start();
		System.out.println("Home shows: " + AppRun.texts(home));
		AppRun.picture(home, new File("target/home.png"));
		// the common frame's Feedback link, then the four icons of this build
		assertEquals(Arrays.asList("Feedback", "For Sale", "To Rent", "Favourites", "About"), AppRun.texts(home));
	}
}
