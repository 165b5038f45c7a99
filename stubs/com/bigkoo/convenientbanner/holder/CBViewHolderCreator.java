/* Stand-in for ConvenientBanner's CBViewHolderCreator (bigkoo; not served by any registry here): gives a new Holder
   for each page. */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Holder createHolder();
}
