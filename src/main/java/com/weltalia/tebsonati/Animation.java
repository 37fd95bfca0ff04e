/*
 * One step of a view animation, given the view and a time value.
 */
package com.weltalia.tebsonati;

public interface Animation {

	boolean update(GestureImageView view, long time);

}
