/*
 * Checks the launcher's timing: the next screen must start exactly two seconds after creation.
 */
package com.weltalia.tebsonati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher, as the README's start command runs it: shows its progress bar, then opens the topic list. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void showsProgressThenStartsTopicListAfterTwoSeconds() {
		// Only create runs, so the delay counts from onCreate.
		Splash splash = Robolectric.buildActivity(Splash.class).create().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());

		// At 1999 ms nothing may have started; one more millisecond must start list2, pinning the
		// delay to 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(list2.class.getName(), started.getComponent().getClassName());
		// The launch must carry the extra clicked1 with value 31.
		assertEquals(31, started.getIntExtra("clicked1", 0));
		assertTrue(splash.isFinishing());
	}
}
