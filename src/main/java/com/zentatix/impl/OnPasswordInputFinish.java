/*
 * Single callback invoked once password input is complete.
 */
package com.zentatix.impl;

public interface OnPasswordInputFinish {
	void inputFinish();
}
