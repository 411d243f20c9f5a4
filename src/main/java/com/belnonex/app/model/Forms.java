/*
 * Serializable value with no setters; background_id is an int rather than a URL like the other
 * backgrounds, and guest_list is kept as a single string, not a list.
 */
package com.belnonex.app.model;

import java.io.Serializable;

/**
 * A sign-up form of the hotel; guest_list holds the quoted names signed up so far.
 */
public class Forms implements Serializable {
    private int id;
    private String title;
    private String intro;
    private int background_id;
    private String guest_list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public int getBackground_id() {
        return background_id;
    }

    public String getGuest_list() {
        return guest_list;
    }
}
