/*
 * Empty activity: onCreate only calls the superclass and sets no layout.
 */
package com.zentatix.activity;

import android.app.Activity;
import android.os.Bundle;

public class RecentNewsActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
