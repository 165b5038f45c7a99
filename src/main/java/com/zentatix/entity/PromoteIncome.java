/*
 * Holds one month's promotion summary as a mutable bean: an int year and month plus three account
 * or reward fields held as Strings. Nothing checks ranges, so month may be 0 (its default when
 * unset), 13 or negative. Callers that build dates from it must validate first.
 */
package com.zentatix.entity;

public class PromoteIncome {

    /**
     * year and month are ints here but Strings in PromoteMember. Matching rows of the two types
     * needs String.valueOf or Integer.parseInt.
     */
    private int    year;
    private int    month;
    private String invalid_user_account;
    private String effective_user_account;
    private String cps_reward;
    private String spread_user_account;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getInvalid_user_account() {
        return invalid_user_account;
    }

    public void setInvalid_user_account(String invalid_user_account) {
        this.invalid_user_account = invalid_user_account;
    }

    public String getEffective_user_account() {
        return effective_user_account;
    }

    public void setEffective_user_account(String effective_user_account) {
        this.effective_user_account = effective_user_account;
    }

    public String getCps_reward() {
        return cps_reward;
    }

    public void setCps_reward(String cps_reward) {
        this.cps_reward = cps_reward;
    }

    public String getSpread_user_account() {
        return spread_user_account;
    }

    public void setSpread_user_account(String spread_user_account) {
        this.spread_user_account = spread_user_account;
    }
}
