/*
 * Extends the basic personal info with its own public car status field, whose accessors override
 * the parent's.
 */
package com.zentatix.entity;

public class AccountInfo extends AccountInforamtion {
    public int CarStatus;

    public int getCarStatus() {
        return CarStatus;
    }

    public void setCarStatus(int carStatus) {
        CarStatus = carStatus;
    }

}
