/*
 * Receives the helper after each selection callback that the helper does not skip.
 */
package com.fenvavik.widget;

public interface StSpinnerListener
{
	void onSpinnerSelected(StSpinnerHelper helper);
}
