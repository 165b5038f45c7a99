/*
 * Callback to reload data, given an int from and an isClean string.
 */
package com.zentatix.impl;

public interface Refresh {

	public void refresh(int from ,String isClean);
}
