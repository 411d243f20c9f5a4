/*
 * Utill.addEmailLinks1 shows the name as a row and, on a tap, compares the id, ignoring case, with
 * the id of each form.
 */
package com.belnonex.app.model;

import java.io.Serializable;

/**
 * A named link of an item to one of the hotel's e-mail forms (Emails.getId).
 */
public class EmailLink implements Serializable {
    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
