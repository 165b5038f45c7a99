/*
 * Inherits the description first tab and the record tab from its parent; only the factory's return
 * type differs.
 */
package com.zentatix.fragment;

/**
 * 没有结构化借款人资料的普通旧标（isData=false）的详情下半页：借款描述和投资记录。
 */
public class InvestDetailsFragmentTailOldCommon extends InvestDetailsFragmentTailOld {

    public static InvestDetailsFragmentTailOldCommon newInstance(String jobj) {
        return withJson(new InvestDetailsFragmentTailOldCommon(), jobj);
    }
}
