/*
 * Holds a package ID, page number and user credentials as four package-private strings for a paged
 * apps request.
 */
package com.veltazo.newhdmovies.datamodel;

public class DataModelForAppsPaginationRequest {
    String PackageID;
    String PageNo;
    String Password;
    String UserName;
}
