/*
 * Holds one fund movement: an id, a time, an int type, and amount, status, summary, operation and
 * record id as strings.
 */
package com.zentatix.entity;

/**
 * 资金记录 (fastjson, OPT 97 page.page[]). type 1 收入, 2 支出, 3 冻结, 4 解冻; status "0"/"3" 失败, "1" 成功, "2" 处理中.
 */
public class FundsRecords {
    private long id;
    private Time time;
    /**
     * An int while status below is a string, so type compares with == against 1 to 4, but status
     * must use equals against "0" to "3".
     */
    private int type;
    private String amount;
    /**
     * Because status is text and may be null when the key is missing, status.equals("1") would
     * throw, while "1".equals(status) returns false.
     */
    private String status;
    private String summary;
    private String operation;
    private String record_id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
}
