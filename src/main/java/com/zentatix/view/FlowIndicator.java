package com.zentatix.view;

/**
 * Implementations get both scroll and view-switch callbacks. They are bound through setViewFlow.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/*
	 * A call-back for when the indicator is "scrolled".
	 */
	void onScrolled(int h, int v, int oldh, int oldv);

	/*
	 * Sets the ViewFlow that this indicator is associated with.
	 */
	public void setViewFlow(ViewFlow view);

}
