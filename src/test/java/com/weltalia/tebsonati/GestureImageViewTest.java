/*
 * Drives GestureImageView with synthetic touch events and checks the effect through the values of
 * its image matrix. All events of one test share a down time, so the view and its gesture detector
 * see them as one gesture; the looper is idled to run the fling steps. Each test reads the matrix
 * after DOWN, since the first touch swaps the fitted image for a matrix.
 */
package com.weltalia.tebsonati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The topic screen's image pans, pinch-zooms and glides on after a fling. */
@RunWith(RobolectricTestRunner.class)
public class GestureImageViewTest {

	/**
	 * The image view of a topic screen built with the helpers of zoomimageTest.
	 */
	private final GestureImageView view = zoomimageTest.image(zoomimageTest.start(zoomimageTest.topic("a1", "متن")));
	private final long down = SystemClock.uptimeMillis();

	private float value(int index) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		// Index by Matrix constants, e.g. MTRANS_X for horizontal translation or MSCALE_X for
		// horizontal scale.
		return values[index];
	}

	private void touch(long at, int action, float x, float y) {
		// obtain(downTime, eventTime, action, x, y, metaState); at is the offset in ms from the
		// gesture start.
		MotionEvent event = MotionEvent.obtain(down, down + at, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private void pinch(long at, int action, float x0, float x1) {
		// Pointer ids are 0 and 1, and both fingers sit at y = 100, so their spacing is just |x1 -
		// x0|.
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[0].x = x0;
		coords[1].x = x1;
		coords[0].y = coords[1].y = 100;
		MotionEvent event = MotionEvent.obtain(down, down + at, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void dragMovesTheImageByTheDrag() {
		touch(0, MotionEvent.ACTION_DOWN, 100, 100);
		float x = value(Matrix.MTRANS_X), y = value(Matrix.MTRANS_Y);
		touch(500, MotionEvent.ACTION_MOVE, 130, 120);
		// DOWN at (100,100) then MOVE to (130,120) gives a translation of 30 and 20.
		assertEquals(x + 30, value(Matrix.MTRANS_X), 0.01);
		assertEquals(y + 20, value(Matrix.MTRANS_Y), 0.01);
	}

	@Test
	public void pinchGrowsTheScale() {
		touch(0, MotionEvent.ACTION_DOWN, 100, 100);
		float scale = value(Matrix.MSCALE_X);
		// Second finger goes down at index 1 with spacing 40; the move widens it to 80 with a
		// midpoint of (120,100), so the scale doubles.
		pinch(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 140);
		pinch(20, MotionEvent.ACTION_MOVE, 80, 160);
		assertEquals(scale * 2, value(Matrix.MSCALE_X), 0.01);
	}

	@Test
	public void flingGlidesOnAndComesToRest() {
		touch(0, MotionEvent.ACTION_DOWN, 100, 100);
		for (int i = 1; i <= 4; i++)
			touch(10 * i, MotionEvent.ACTION_MOVE, 100 + 20 * i, 100 + 15 * i);
		touch(40, MotionEvent.ACTION_UP, 180, 160);
		float x = value(Matrix.MTRANS_X), y = value(Matrix.MTRANS_Y);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(value(Matrix.MTRANS_X) > x);
		assertTrue(value(Matrix.MTRANS_Y) > y);

		// After ten seconds the fling has had time to end, so one more second must leave the
		// translation unchanged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		x = value(Matrix.MTRANS_X);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(x, value(Matrix.MTRANS_X), 0);
	}
}
