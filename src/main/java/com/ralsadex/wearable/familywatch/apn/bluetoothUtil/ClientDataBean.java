/*
 * Holds the eight text values of one APN entry (spn, apn, plmn, proxy, port, user, password and
 * authtype) and exposes them only through getters.
 */
package com.ralsadex.wearable.familywatch.apn.bluetoothUtil;

public class ClientDataBean {

    /**
     * No code in this class assigns these fields, so each getter returns null unless the fields
     * are filled from outside the class.
     */
    private String spn;
    private String apn;
    private String plmn;
    private String proxy;
    private String port;
    private String user;

    private String password;
    private String authtype;


    public String getSpn() {
        return spn;
    }

    public String getApn() {
        return apn;
    }


    public String getPlmn() {
        return plmn;
    }

    public String getProxy() {
        return proxy;
    }

    public String getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getAuthtype() {
        return authtype;
    }
}
