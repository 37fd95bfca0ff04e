/*
 * Slows a fling on each update call: the elapsed time scales each velocity into a move sent to the
 * listener, then both velocities shrink by a fixed ratio.
 */
package com.weltalia.tebsonati;

public class FlingAnimation implements Animation {

	private float velocityX;
	private float velocityY;
	private float factor = 0.95f;
	private float threshold = 10;

	private FlingAnimationListener listener;

	@Override
	public boolean update(GestureImageView view, long time) {
		// Shadows the decay field; for example, time 30 and velocityX 1000 give 0.01, which makes
		// a move of 10.
		float factor = time / 3000f;
		float xMove = velocityX * factor;
		float yMove = velocityY * factor;
		velocityX *= this.factor;
		velocityY *= this.factor;
		boolean check = (Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold);
		if (listener != null) {
			listener.onMove(xMove, yMove);
			if (!check) listener.onComplete();
		}
		return check;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}

}
