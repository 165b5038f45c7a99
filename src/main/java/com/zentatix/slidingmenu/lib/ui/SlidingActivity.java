/*
 * Wraps every layout the activity sets in a single SlidingMenu, created lazily by getSlidingMenu.
 * Each setContentView overload funnels into the two-argument one, which swaps the SlidingMenu's
 * content and attaches the SlidingMenu to the window only on the first call.
 */
package com.zentatix.slidingmenu.lib.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zentatix.slidingmenu.lib.SlidingMenu;

/**
 * A FragmentActivity whose content sits inside a SlidingMenu, so its screens can open a secondary
 * menu (e.g. a filter panel) beside the content.
 */
public class SlidingActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;

    public SlidingMenu getSlidingMenu() {
        // Created on first use, so calling this before setContentView also works, and later calls
        // return the same instance.
        if (mSlidingMenu == null) {
            mSlidingMenu = new SlidingMenu(this);
        }
        return mSlidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the root's own layout params are dropped and replaced by
        // MATCH_PARENT in the next overload.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        SlidingMenu menu = getSlidingMenu();
        view.setLayoutParams(params);
        menu.setContent(view);
        // Only the first call attaches the SlidingMenu; later calls just replace its content.
        if (menu.getParent() == null) {
            super.setContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
