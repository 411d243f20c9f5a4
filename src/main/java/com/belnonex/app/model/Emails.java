/*
 * Read-only holder of one form's settings: a title and a body, up to eight numbered fields each
 * flagged as a date or not, disclaimer flags and text, and an e-mail address. It is Serializable
 * because addEmailLinks1 passes the whole object to EmailActivity under "EmailObject". There are
 * no setters, so only deserialization fills the fields.
 */
package com.belnonex.app.model;

import java.io.Serializable;

/**
 * An e-mail form of the hotel: a field whose label is empty is not shown.
 */
public class Emails implements Serializable {
    /**
     * Compared, ignoring case, with EmailLink ids by Utill.addEmailLinks1.
     */
    private String id;
    private String title_content;
    private String body_content;
    /**
     * Each fieldN is a label, and fieldN_is_date says whether that field holds a date; the
     * numbered pairs are separate members, with no array to loop over.
     */
    private String field1;
    private boolean field1_is_date;
    private String field2;
    private boolean field2_is_date;
    private String field3;
    private boolean field3_is_date;
    private String field4;
    private boolean field4_is_date;
    private String field5;
    private boolean field5_is_date;
    private String field6;
    private boolean field6_is_date;
    private String field7;
    private boolean field7_is_date;
    private String field8;
    private boolean field8_is_date;
    /**
     * show_disclaimer and confirm_disclaimer are independent flags; nothing here ties them to each
     * other or to disclaimer being non-empty.
     */
    private boolean show_disclaimer;
    private boolean confirm_disclaimer;
    private String disclaimer;
    private String email_address;

    public String getId() {
        return id;
    }

    public String getTitle_content() {
        return title_content;
    }

    public String getBody_content() {
        return body_content;
    }

    public String getField1() {
        return field1;
    }

    public boolean isField1_is_date() {
        return field1_is_date;
    }

    public String getField2() {
        return field2;
    }

    public boolean isField2_is_date() {
        return field2_is_date;
    }

    public String getField3() {
        return field3;
    }

    public boolean isField3_is_date() {
        return field3_is_date;
    }

    public String getField4() {
        return field4;
    }

    public boolean isField4_is_date() {
        return field4_is_date;
    }

    public String getField5() {
        return field5;
    }

    public boolean isField5_is_date() {
        return field5_is_date;
    }

    public String getField6() {
        return field6;
    }

    public boolean isField6_is_date() {
        return field6_is_date;
    }

    public String getField7() {
        return field7;
    }

    public boolean isField7_is_date() {
        return field7_is_date;
    }

    public String getField8() {
        return field8;
    }

    public boolean isField8_is_date() {
        return field8_is_date;
    }

    public boolean isShow_disclaimer() {
        return show_disclaimer;
    }

    public boolean isConfirm_disclaimer() {
        return confirm_disclaimer;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getEmail_address() {
        return email_address;
    }
}
