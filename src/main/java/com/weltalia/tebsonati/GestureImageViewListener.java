/*
 * Callbacks that report touch points, positions and scale changes of the view.
 */
package com.weltalia.tebsonati;

public interface GestureImageViewListener{

	void onTouch(float x, float y);

	void onPosition(float x, float y);

	void onScale(float scale);

}
