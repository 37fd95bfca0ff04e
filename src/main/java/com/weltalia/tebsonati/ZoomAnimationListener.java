/*
 * Callbacks for each zoom step with its pivot, and for its end.
 */
package com.weltalia.tebsonati;

public interface ZoomAnimationListener {

	void onZoom(float scale, float pivotX, float pivotY);

	void onComplete();

}
