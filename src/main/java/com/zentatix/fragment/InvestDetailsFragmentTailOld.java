/*
 * Differs from its parent only in the first tab, which becomes a plain description page built from
 * the same JSON string; the record tab is inherited unchanged.
 */
package com.zentatix.fragment;

import android.support.v4.app.Fragment;

/**
 * 没有结构化借款人资料的新手标（bidType 2，isData=false）的详情下半页：第一页只显示借款描述
 * 文字（borrowDetails，ExperienceBidIntroductionFragment），第二页投资记录。
 */
public class InvestDetailsFragmentTailOld extends InvestDetailsFragmentTail {

    public static InvestDetailsFragmentTailOld newInstance(String jobj) {
        return withJson(new InvestDetailsFragmentTailOld(), jobj);
    }

    @Override
    protected Fragment createDetailPage(String jobj) {
        return ExperienceBidIntroductionFragment.newInstance(jobj);
    }
}
