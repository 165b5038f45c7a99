/*
 * Declares an empty public class with no fields or methods.
 */
package com.zentatix.view;

public class MySearch {
}
