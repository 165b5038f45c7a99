/*
 * Same two tabs as InvestDetailsFragmentTail; the subclass exists so that its factory returns this
 * type.
 */
package com.zentatix.fragment;

/**
 * 专属标（bidType 3）的详情下半页：与 InvestDetailsFragmentTail 相同（项目介绍、投资记录）。
 */
public class InvestDetailsFragmentTailPrivilege extends InvestDetailsFragmentTail {

    public static InvestDetailsFragmentTailPrivilege newInstance(String jobj) {
        return withJson(new InvestDetailsFragmentTailPrivilege(), jobj);
    }
}
