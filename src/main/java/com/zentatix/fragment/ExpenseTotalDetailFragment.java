/*
 * Keeps the parent's two tabs unchanged; newInstance only stores the JSON string under jobj.
 */
package com.zentatix.fragment;

/**
 * 消费贷标和转让专区标的详情下半页：借款人信息（ExpenseProjectDetailFragment）和投资记录。
 */
public class ExpenseTotalDetailFragment extends InvestDetailsFragmentTail {

    public static ExpenseTotalDetailFragment newInstance(String jobj) {
        return withJson(new ExpenseTotalDetailFragment(), jobj);
    }
}
