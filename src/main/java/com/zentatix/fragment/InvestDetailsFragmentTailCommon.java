/*
 * Adds no behaviour: the same project-introduction and investment-record tabs, created through its
 * own factory.
 */
package com.zentatix.fragment;

/**
 * 普通借款标（车贷等，bidType 不是 1/2/3）的详情下半页：与 InvestDetailsFragmentTail 相同（项目介绍、投资记录）。
 */
public class InvestDetailsFragmentTailCommon extends InvestDetailsFragmentTail {

    public static InvestDetailsFragmentTailCommon newInstance(String jobj) {
        return withJson(new InvestDetailsFragmentTailCommon(), jobj);
    }
}
