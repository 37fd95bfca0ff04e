/*
 * Keeps an image fitted until the first touch, then pans, pinch-scales and flings it by editing
 * one Matrix. Every touch event goes through onTouchEvent, which updates the matrix and then hands
 * the same event to a GestureDetector; a fling there starts an Animation that the step Runnable
 * ticks every 16 ms. Both the touch code and the fling's onMove reach the image only through move
 * or postScale followed by setImageMatrix, so the shared matrix is always what is on screen.
 */
package com.weltalia.tebsonati;

import android.content.Context;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that is shown fitted into the view until touched; then one finger drags it, two
 * fingers pinch-scale it about their centre, and a fling lets it glide on through a
 * FlingAnimation.
 */
public class GestureImageView extends ImageView {

	/**
	 * Owned by the view and pushed with setImageMatrix after every change; it only means something
	 * once the scale type is MATRIX.
	 */
	private final Matrix matrix = new Matrix();
	private final GestureDetector flingDetector;
	/**
	 * lastX/lastY hold the last single-finger position, and distance holds the finger spacing at
	 * the previous pinch event, so each move applies only the change since then.
	 */
	private float lastX, lastY, distance;
	private Animation animation;
	/**
	 * Uptime of the previous step, so update receives the milliseconds that actually passed rather
	 * than a fixed 16.
	 */
	private long lastTime;

	// One step of the running animation; it posts the next until update returns false.
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			// The null check covers a step that was already running when animationStop cleared the
			// field; returning false ends the chain without a further post.
			if (animation != null && animation.update(GestureImageView.this, now - lastTime)) {
				lastTime = now;
				postDelayed(this, 16);
			} else {
				animation = null;
			}
		}
	};

	public GestureImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				FlingAnimation fling = new FlingAnimation();
				fling.setVelocityX(velocityX);
				fling.setVelocityY(velocityY);
				fling.setListener(new FlingAnimationListener() {
					@Override
					public void onMove(float x, float y) {
						// move adds x and y to the current translation, so the fling's values are
						// taken as offsets for one step, not as positions.
						move(x, y);
					}

					@Override
					public void onComplete() {
					}
				});
				animationStart(fling);
				return true;
			}
		});
	}

	public void animationStart(Animation animation) {
		// Stopping first keeps a single chain of step posts; two chains would call update twice
		// per frame.
		animationStop();
		this.animation = animation;
		lastTime = SystemClock.uptimeMillis();
		postDelayed(step, 16);
	}

	public void animationStop() {
		animation = null;
		removeCallbacks(step);
	}

	private void move(float x, float y) {
		matrix.postTranslate(x, y);
		setImageMatrix(matrix);
	}

	private static float spacing(MotionEvent event) {
		// Needs at least two pointers, e.g. fingers at (100,100) and (140,100) give 40.
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getScaleType() != ScaleType.MATRIX) {
			// From the first touch on, the fitted position is where the matrix starts.
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch catches a gliding image, so the finger takes over from any running
			// fling.
			animationStop();
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Sets the baseline; scaling starts with the first two-finger move.
			distance = spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float newDistance = spacing(event);
				// Fingers that start on the same spot give zero, which would divide by zero; that
				// move only records the spacing.
				if (distance > 0) {
					// Relative to the previous event, so scales compound: spacing 40 then 80 gives
					// 2, and 80 then 80 gives 1.
					float scale = newDistance / distance;
					matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
					setImageMatrix(matrix);
				}
				distance = newDistance;
			} else {
				move(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		}
		// Fed every event, DOWN included, so the detector can track velocity and report a fling on
		// UP.
		flingDetector.onTouchEvent(event);
		// Consuming every event keeps MOVE and UP coming to this view after DOWN.
		return true;
	}
}
