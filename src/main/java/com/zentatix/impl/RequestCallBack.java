/*
 * No-argument callback for handling a finished request.
 */
package com.zentatix.impl;

public interface RequestCallBack {

	public void dealResponse();

}
