/*
 * Holds one day's record: a day amount and receive time as Strings, plus a list of DayRecord
 * entries. Being Serializable, it can pass through Java object streams.
 */
package com.zentatix.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Record implements Serializable {

    private String                day_amount;
    private ArrayList<DayRecord> dayRecords;
    private String                receive_time;

    public String getDay_amount() {
        return day_amount;
    }

    public void setDay_amount(String day_amount) {
        this.day_amount = day_amount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this Record. It is null
     * until setDayRecords is called.
     */
    public ArrayList<DayRecord> getDayRecords() {
        return dayRecords;
    }

    public void setDayRecords(ArrayList<DayRecord> dayRecords) {
        this.dayRecords = dayRecords;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    @Override
    public String toString() {
        return "Record{" + "day_amount='" + day_amount + '\'' + ", dayRecords=" + dayRecords
               + ", receive_time='" + receive_time + '\'' + '}';
    }
}
