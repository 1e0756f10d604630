/*
 * Public fields holding a server error's status, time and messages.
 */
package com.talvotro.model;

public class ServerError {
    public int status;
    public long timestamp;
    public String error;
    public String exception;
    public String message;
}
