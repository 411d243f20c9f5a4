/*
 * A plain holder with public fields and no behaviour; date and time are kept as separate strings.
 */
package com.belnonex.app.model;

/**
 * A notification of the hotel, as NotificationsActivity reads it from the API.
 */
public class Notification {
    public int id;
    public String date;
    public String message;
    public String time;
}
