/*
 * Callbacks for each step of a fling and for its end.
 */
package com.weltalia.tebsonati;

public interface FlingAnimationListener{

	void onMove(float x, float y);

	void onComplete();

}
