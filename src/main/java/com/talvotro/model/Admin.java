/*
 * Holds the admin id, which Gson fills from the login answer's adminID field.
 */
package com.talvotro.model;

public class Admin {

    private String adminID;

    public String getAdminID() {
        return adminID;
    }
}
