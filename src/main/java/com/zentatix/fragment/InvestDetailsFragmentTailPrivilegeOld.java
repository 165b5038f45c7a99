/*
 * Behaves exactly like InvestDetailsFragmentTailOld; only its factory and type name differ.
 */
package com.zentatix.fragment;

/**
 * 没有结构化借款人资料的专属旧标（bidType 3，isData=false）的详情下半页：借款描述和投资记录。
 */
public class InvestDetailsFragmentTailPrivilegeOld extends InvestDetailsFragmentTailOld {

    public static InvestDetailsFragmentTailPrivilegeOld newInstance(String jobj) {
        return withJson(new InvestDetailsFragmentTailPrivilegeOld(), jobj);
    }
}
