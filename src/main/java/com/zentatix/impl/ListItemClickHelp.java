/*
 * Reports a click inside a list row: the row, the tapped child view, its position and which.
 */
package com.zentatix.impl;

import android.view.View;

public interface ListItemClickHelp {
	void onClick(View item, View widget, int position, int which);
}
