/*
 * Holds the data a loan listing's detail view shows: rate, term, amounts, progress, the borrower's
 * repayment and borrowing counts, bonus settings, and VIP and password flags. It is a flat bean
 * with a getter and setter for each field and no logic, so its values are only as consistent as
 * whatever fills them.
 */
package com.zentatix.entity;

/**
 * 标详情
 *
 */
public class BidDetail {

    /**
     * An int code with no named constants in this class, like periodUnit and borrowStatus; 0 is
     * also the reading of an unset field.
     */
    private int paymentType;//付息方式
    /**
     * Stored as a double, so rates and the double amounts carry binary rounding; for example, 0.1
     * + 0.2 gives 0.30000000000000004.
     */
    private double annualRate;//年化利率
    private String borrowid;//标id
    private String borrowDetails;//标描述
    private int periodUnit;//期限单位
    private String attentionId;
    /**
     * period holds the length as text and periodUnit holds an int unit code, so neither one alone
     * gives the full term.
     */
    private String period;
    /**
     * minInvestAmount and minAllowInvestAmount are separate doubles, and nothing here checks one
     * against the other.
     */
    private double minInvestAmount;//起投金额
    private String purpose;//借款用途
    private String remainTime;//剩余时间
    private String paymentAmount;//还款金额
    /**
     * Commented as the normal repayment count, as is repaymentNormalNum below. They are separate
     * fields, so setting one leaves the other as it was. The accessor setNormalRepaymentNum gives
     * the lower-case property normalRepaymentNum.
     */
    private String NormalRepaymentNum;//正常还款数
    private String OverdueRepamentNum;//逾期还款数
    private String borrowSuccessNum;//成功借款数
    /**
     * The trailing l is part of the name, so getBorrowFailureNuml yields the property
     * borrowFailureNuml and key-based mapping must use that spelling.
     */
    private String borrowFailureNuml;//流标数
    private double minAllowInvestAmount;//最低允许投资金额
    private String SuccessBorrowNum;//成功借款数
    private int borrowStatus;//状态
    private String deadline;
    private String borrowTitle;//借款标题
    /**
     * bonus, bonusType and awardScale are all ints, so a reward ratio kept in awardScale cannot
     * hold a fraction.
     */
    private int bonus;//红包
    private String paymentMode;//还款方式
    private String borrowername;//借款人
    /**
     * Exposed through getUserPayPassword. The get prefix is valid for a boolean too, so the
     * property name stays userPayPassword.
     */
    private boolean userPayPassword;
    private String no;
    private String repaymentNormalNum;//正常还款数
    private String repaymentOverdueNum;//逾期还款数
    /**
     * A double progress value; this class does not fix whether it is a fraction or a percentage.
     */
    private double schedules;//进度
    /**
     * Because its first two letters are capitals, these accessors keep the property name
     * CBOAuditDetails instead of lower-casing it.
     */
    private String CBOAuditDetails;//审核详情
    /**
     * BorrowingAmount is text while borrowAmount and loanAmount are doubles; the class converts
     * none of them into another.
     */
    private String BorrowingAmount;//借款金额
    private double borrowAmount;
    private double loanAmount;
    private String reimbursementAmount;
    /**
     * The accessors isQuality/setQuality and isNewBid/setNewBid name the properties quality and
     * newBid, not isQuality and isNewBid.
     */
    private boolean isQuality;
    private String borrowerId;//借款人id
    private boolean isDealPassword;//是否设置交易密码
    private boolean isNewBid;//是否为新标
    private int bonusType;//红包类型
    private String attentionBidId;
    /**
     * A boolean here, whereas Account keeps its VIP status as a string.
     */
    private boolean vipStatus;//是否vip
    private String associates;//关联方
    private double averageInvestAmount;//平均投资金额
    private int awardScale;//奖励比例
    private String FinancialBidNum;//理财投标数

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public double getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(double annualRate) {
        this.annualRate = annualRate;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public double getMinAllowInvestAmount() {
        return minAllowInvestAmount;
    }

    public void setMinAllowInvestAmount(double minAllowInvestAmount) {
        this.minAllowInvestAmount = minAllowInvestAmount;
    }

    public String getReimbursementAmount() {
        return reimbursementAmount;
    }

    public void setReimbursementAmount(String reimbursementAmount) {
        this.reimbursementAmount = reimbursementAmount;
    }

    public String getBorrowid() {

        return borrowid;
    }

    public void setBorrowid(String borrowid) {
        this.borrowid = borrowid;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public double getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(double borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    public String getBorrowername() {

        return borrowername;
    }

    public void setBorrowername(String borrowername) {
        this.borrowername = borrowername;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getBorrowDetails() {
        return borrowDetails;
    }

    public void setBorrowDetails(String borrowDetails) {
        this.borrowDetails = borrowDetails;
    }

    public String getBorrowerId() {
        return borrowerId;
    }

    public void setBorrowerId(String borrowerId) {
        this.borrowerId = borrowerId;
    }

    public String getOverdueRepamentNum() {
        return OverdueRepamentNum;
    }

    public void setOverdueRepamentNum(String overdueRepamentNum) {
        OverdueRepamentNum = overdueRepamentNum;
    }

    public String getBorrowSuccessNum() {
        return borrowSuccessNum;
    }

    public void setBorrowSuccessNum(String borrowSuccessNum) {
        this.borrowSuccessNum = borrowSuccessNum;
    }

    public double getSchedules() {
        return schedules;
    }

    public void setSchedules(double schedules) {
        this.schedules = schedules;
    }

    public boolean isVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getAssociates() {
        return associates;
    }

    public void setAssociates(String associates) {
        this.associates = associates;
    }

    public double getAverageInvestAmount() {
        return averageInvestAmount;
    }

    public void setAverageInvestAmount(double averageInvestAmount) {
        this.averageInvestAmount = averageInvestAmount;
    }

    public String getFinancialBidNum() {
        return FinancialBidNum;
    }

    public void setFinancialBidNum(String financialBidNum) {
        FinancialBidNum = financialBidNum;
    }

    public boolean isNewBid() {
        return isNewBid;

    }

    public void setNewBid(boolean isNewBid) {
        this.isNewBid = isNewBid;
    }

    /**
     * Uses get rather than is. Together with setIsDealPassword this forms the property
     * isDealPassword.
     */
    public boolean getIsDealPassword() {
        return isDealPassword;
    }

    public void setIsDealPassword(boolean isDealPassword) {
        this.isDealPassword = isDealPassword;
    }

    public int getBonusType() {
        return bonusType;
    }

    public void setBonusType(int bonusType) {
        this.bonusType = bonusType;
    }

    public String getAttentionBidId() {
        return attentionBidId;
    }

    public void setAttentionBidId(String attentionBidId) {
        this.attentionBidId = attentionBidId;
    }

    public boolean getUserPayPassword() {
        return userPayPassword;
    }

    public void setUserPayPassword(boolean userPayPassword) {
        this.userPayPassword = userPayPassword;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * An int, so a bonus amount holds whole units only.
     */
    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public String getCBOAuditDetails() {
        return CBOAuditDetails;
    }

    public void setCBOAuditDetails(String CBOAuditDetails) {
        this.CBOAuditDetails = CBOAuditDetails;
    }

    public String getRepaymentOverdueNum() {
        return repaymentOverdueNum;
    }

    public void setRepaymentOverdueNum(String repaymentOverdueNum) {
        this.repaymentOverdueNum = repaymentOverdueNum;
    }

    public String getRepaymentNormalNum() {
        return repaymentNormalNum;
    }

    public void setRepaymentNormalNum(String repaymentNormalNum) {
        this.repaymentNormalNum = repaymentNormalNum;
    }

    public double getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(double loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getBorrowingAmount() {
        return BorrowingAmount;
    }

    public void setBorrowingAmount(String borrowingAmount) {
        BorrowingAmount = borrowingAmount;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    /**
     * Read through a lower-case property name; JSON sent with the capitalised key relies on the
     * mapper matching case-insensitively.
     */
    public String getNormalRepaymentNum() {
        return NormalRepaymentNum;
    }

    public void setNormalRepaymentNum(String normalRepaymentNum) {
        NormalRepaymentNum = normalRepaymentNum;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public boolean isQuality() {
        return isQuality;
    }

    public void setQuality(boolean isQuality) {
        this.isQuality = isQuality;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getBorrowFailureNuml() {
        return borrowFailureNuml;
    }

    public void setBorrowFailureNuml(String borrowFailureNuml) {
        this.borrowFailureNuml = borrowFailureNuml;
    }

    /**
     * Commented the same as borrowSuccessNum and stored separately, so the two can disagree when
     * only one is filled.
     */
    public String getSuccessBorrowNum() {
        return SuccessBorrowNum;
    }

    public void setSuccessBorrowNum(String successBorrowNum) {
        SuccessBorrowNum = successBorrowNum;
    }

    public int getAwardScale() {
        return awardScale;
    }

    public void setAwardScale(int awardScale) {
        this.awardScale = awardScale;
    }

    /**
     * Reads 0 when never set, which is indistinguishable from a status code of 0.
     */
    public int getBorrowStatus() {
        return borrowStatus;
    }

    public void setBorrowStatus(int borrowStatus) {
        this.borrowStatus = borrowStatus;
    }

    public String getBorrowTitle() {
        return borrowTitle;
    }

    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }


    public String getAttentionId() {
        return attentionId;
    }

    public void setAttentionId(String attentionId) {
        this.attentionId = attentionId;
    }

    public int getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(int periodUnit) {
        this.periodUnit = periodUnit;
    }

    /**
     * Returns the value as stored. With 0 as the unset default, a listing with no minimum and one
     * never filled read the same.
     */
    public double getMinInvestAmount() {
        return minInvestAmount;
    }

    public void setMinInvestAmount(double minInvestAmount) {
        this.minInvestAmount = minInvestAmount;
    }
}
