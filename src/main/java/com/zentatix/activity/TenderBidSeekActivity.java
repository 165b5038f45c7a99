package com.zentatix.activity;

/**
 * 投标出价（旧计划页的入口，extra X_X = 1），与 TenderBidActivity 相同
 */
public class TenderBidSeekActivity extends TenderBidActivity {
}
