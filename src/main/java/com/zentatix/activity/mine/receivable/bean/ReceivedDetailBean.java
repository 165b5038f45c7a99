/*
 * Holds the repayment details of one investment as the server sends them: project-level values at
 * the top and one DataBean per repayment period in data. The presenter hands the parsed object to
 * the activity, which puts projectName in the list header and appends getData() to the adapter's
 * list. The other top-level fields are only carried and printed by toString. Both classes
 * implement Serializable, and the nested DataBean must do so too for a list of them to serialize.
 */
package com.zentatix.activity.mine.receivable.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 回款详情实体类
 */

public class ReceivedDetailBean implements Serializable {

    /**
     * Shown in the list header by the activity.
     */
    private String projectName;
    private int exitType;
    private String exitTypeText;
    private int periods;//期数
    private int amount;//投资金额
    private double apr;//年化收益率

    public String getProjectName() {
        return projectName;
    }


    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }


    public int getExitType() {
        return exitType;
    }

    public void setExitType(int exitType) {
        this.exitType = exitType;
    }

    public String getExitTypeText() {
        return exitTypeText;
    }

    public void setExitTypeText(String exitTypeText) {
        this.exitTypeText = exitTypeText;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until setData or parsing fills it,
     * and the activity's addAll needs it non-null.
     */
    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ReceivedDetailBean{" +
                "projectName='" + projectName + '\'' +
                ", exitType=" + exitType +
                ", exitTypeText='" + exitTypeText + '\'' +
                ", periods=" + periods +
                ", amount=" + amount +
                ", apr=" + apr +
                ", data=" + data +
                '}';
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    private List<DataBean> data;


    /**
     * One repayment period. The adapter shows timestamp rather than time as the due date, joins
     * originAmount and originInterest as text, and picks the status color from transferStatus.
     */
    public static class DataBean implements Serializable {

        private int period;//期数
        private String time;//应收时间
        /**
         * Principal is a whole-number int while interest, extra return and total are doubles, so a
         * row reads like 1000+12.5.
         */
        private int originAmount;//应收本金
        private double originInterest;//应收利息
        private double extraInterest;// 超额收益
        private double totalAmount;//应收总额
        /**
         * The adapter compares this with equals against the string "110" to choose the status
         * color.
         */
        private String transferStatus;//应收状态
        private String transferStatusText;//应收状态文字
        /**
         * Milliseconds since the epoch, passed straight to new Date in the adapter.
         */
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getOriginAmount() {
            return originAmount;
        }

        public void setOriginAmount(int originAmount) {
            this.originAmount = originAmount;
        }

        public double getOriginInterest() {
            return originInterest;
        }

        public void setOriginInterest(double originInterest) {
            this.originInterest = originInterest;
        }

        public double getExtraInterest() {
            return extraInterest;
        }

        public void setExtraInterest(double extraInterest) {
            this.extraInterest = extraInterest;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getTransferStatus() {
            return transferStatus;
        }

        public void setTransferStatus(String transferStatus) {
            this.transferStatus = transferStatus;
        }

        public String getTransferStatusText() {
            return transferStatusText;
        }

        public void setTransferStatusText(String transferStatusText) {
            this.transferStatusText = transferStatusText;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "period=" + period +
                    ", time='" + time + '\'' +
                    ", originAmount=" + originAmount +
                    ", originInterest=" + originInterest +
                    ", extraInterest=" + extraInterest +
                    ", totalAmount=" + totalAmount +
                    ", transferStatus='" + transferStatus + '\'' +
                    ", transferStatusText='" + transferStatusText + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    '}';
        }
    }


}
