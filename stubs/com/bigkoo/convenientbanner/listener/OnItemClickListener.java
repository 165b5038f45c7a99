/* Stand-in for ConvenientBanner's OnItemClickListener (bigkoo; not served by any registry here): a tap on a page,
   with the page's position in the data list. */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
