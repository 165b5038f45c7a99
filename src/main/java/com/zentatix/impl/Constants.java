/*
 * Empty class with no members; shared values are in com.zentatix.manager.Constant.
 */
package com.zentatix.impl;

public class Constants {


}
