/*
 * Holds a single device id string, which is null until set.
 */
package com.zalvitec.Bean;

public class Db_Bean {
    String deviceid;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }


}
