/*
 * Builds a paging guide from a string array, with one inflated page per text. The enter button is
 * visible only on the last page. Pressing it saves the seen flag, starts the main screen with a
 * fade and closes the guide.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatix.R;

/**
 * First-run guide (SplashActivity sends here while prefs first_pref/isFirst is true, its
 * default): one page per text of R.array.guide_texts; 立即体验 on the last page records that the
 * guide was seen (isFirst = false) and opens MainActivityChange.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private View btnEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        final String[] texts = getResources().getStringArray(R.array.guide_texts);
        btnEnter = findViewById(R.id.btn_guide_enter);
        btnEnter.setOnClickListener(this);
        // The initial visibility is set here because ViewPager does not call onPageSelected for
        // the first page. With a single text, that page is already the last one.
        btnEnter.setVisibility(texts.length == 1 ? View.VISIBLE : View.GONE);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return texts.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the inflated view itself, as instantiateItem returns
                // it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated without attaching so that addView below attaches it exactly
                // once.
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_guide_page, container, false);
                ((TextView) page.findViewById(R.id.tv_guide)).setText(texts[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager build the page again later through
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: with 3 texts the button shows only at position 2 and hides again when
                // the user swipes back.
                btnEnter.setVisibility(position == texts.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = getSharedPreferences("first_pref", MODE_PRIVATE).edit();
        editor.putBoolean("isFirst", false);
        // commit writes synchronously, so the flag is stored before the main screen starts.
        editor.commit();
        startActivity(new Intent(this, MainActivityChange.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the guide from the back stack, so back from the main screen does not
        // return here.
        finish();
    }
}
