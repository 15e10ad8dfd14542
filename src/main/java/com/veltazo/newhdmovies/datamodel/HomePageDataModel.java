/*
 * Collects home-page request values through setters only; every field, VersionCode included, is a
 * string, and any field never set stays null. When serialized by field name, as Gson does, the
 * capitalized field names become the JSON keys.
 */
package com.veltazo.newhdmovies.datamodel;

public class HomePageDataModel {

    String PCID;
    String UName;
    String Pass;
    String PNo;
    String CC;
    String VersionCode;
    String NotiRegID;

    public void setCC(String CC) {
        this.CC = CC;
    }

    public void setNotiRegID(String notiRegID) {
        NotiRegID = notiRegID;
    }

    public void setPCID(String PCID) {
        this.PCID = PCID;
    }

    public void setPNo(String PNo) {
        this.PNo = PNo;
    }

    public void setPass(String pass) {
        Pass = pass;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

}
