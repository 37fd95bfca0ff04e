/*
 * A single callback that receives a move by x and y.
 */
package com.weltalia.tebsonati;

public interface MoveAnimationListener {

	void onMove(float x, float y);

}
