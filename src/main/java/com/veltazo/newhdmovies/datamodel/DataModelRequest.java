/*
 * Request object whose private fields are set only through its constructors and read by nothing in
 * the class. A field-based serializer such as Gson would use the capitalized field names as keys.
 * The five-argument constructor fills UName, UPass, CatID, NotiRegID and CC and leaves the rest
 * null or 0.
 */
package com.veltazo.newhdmovies.datamodel;

public class DataModelRequest {
    private String CategoryDataID;
    private String UPass;
    private String UName;
    private int UserID;
    private String FullName;
    private String PhoneNumber;
    private String Email;
    private String PackageName;
    private String Password;
    private String Type;
    private int CatID;
    private String NotiRegID;

    public DataModelRequest() {

    }

    private String CC;

    public DataModelRequest(String uName, String uPass, int catId, String notiRegId, String cc) {
        UName = uName;
        UPass = uPass;
        CatID = catId;
        NotiRegID = notiRegId;
        CC = cc;
    }
}
