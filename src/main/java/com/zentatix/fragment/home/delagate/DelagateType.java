/*
 * Integer type codes stored on home list items. Each delegate's isForViewType compares an item's
 * type with one of these codes, so the values must stay distinct.
 */
package com.zentatix.fragment.home.delagate;

public class DelagateType {
    public final static int        BANNER          = 1;
    public final static int        TASKS           = 2;
    public final static int        REGISTERREDBAG  = 3;
    public final static int        ADVERTS         = 4;
    public final static int        THENEWBUTTONS   = 5;
    public final static int        AFFICHE         = 6;//公告
    public final static int        ACTIVITES       = 7;//活动
    public final static int        STATISTIC       = 8;//统计
    public final static int        BID             = 9;//产品
    public final static int        BOTTOM          = 10;//底部
}
