/*
 * Holds one province row, with name, number and ID as Strings. It is Serializable, so instances
 * can be written through Java object streams.
 */
package com.zentatix.entity;

import java.io.Serializable;

public class Province implements Serializable {
    private String prov_name;
    private String prov_num;
    private String ID;

    public String getProv_name() {
        return prov_name;
    }
    public String getProv_num() {
        return prov_num;
    }

    public void setProv_num(final String prov_num) {
        this.prov_num = prov_num;
    }
    public void setProv_name(final String prov_name) {
        this.prov_name = prov_name;
    }

    public String getID() {
        return ID;
    }

    public void setID(final String ID) {
        this.ID = ID;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes even when null, so an empty instance prints
        // Province{prov_name='null', prov_num='null', ID='null'}.
        return "Province{" + "prov_name='" + prov_name + '\'' + ", prov_num='" + prov_num + '\''
               + ", ID='" + ID + '\'' + '}';
    }
}
