/*
 * Read-only snapshot of a hotel's settings, filled by deserialization and passed around whole, for
 * example to Utill.showAd for its banner pages and to ShareMessage for its name. Colours are kept
 * as strings; Utill's background helpers parse them and skip null or empty ones. It is
 * Serializable, so it can be put into a Bundle or Intent.
 */
package com.belnonex.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * The hotel as the API's /hotel/{slug} returns it; fields keep the JSON's snake_case names.
 */
public class Hotel implements Serializable {
    private String name;
    private String welcome_message;
    private String gallery_background;
    private String menu_background;
    private String menu_items_color;
    private String logo_url;
    private String logo_background;
    private List<String> image_urls;
    private List<String> postcard_urls;
    /**
     * Web addresses, shown one per banner page by Utill.showAd; a null or empty list hides the
     * banner.
     */
    private List<String> banner_urls;
    private String survey_url;
    /**
     * The same Emails type that Utill reads from Constants.emailList when an e-mail link row is
     * tapped.
     */
    private List<Emails> emails;
    private List<Forms> sign_up_forms;
    /**
     * Plain booleans: they stay false unless deserialization sets them.
     */
    private boolean enable_registration;
    private boolean enable_emails;
    private boolean enable_sharing;
    private boolean enable_forms;
    private String text_color;
    private String text_background_color;
    private float text_transparency_level;

    public String getName() {
        return name;
    }

    public String getWelcomeMessage() {
        return welcome_message;
    }

    public String getGallery_background() {
        return gallery_background;
    }

    public String getMenu_background() {
        return menu_background;
    }

    public String getMenu_items_color() {
        return menu_items_color;
    }

    public String getLogoUrl() {
        return logo_url;
    }

    public String getLogo_background() {
        return logo_background;
    }

    public List<String> getImageUrls() {
        return image_urls;
    }

    public List<String> getPostcard_urls() {
        return postcard_urls;
    }

    public List<String> getBanner_urls() {
        return banner_urls;
    }

    public String getSurvey_url() {
        return survey_url;
    }

    public List<Emails> getEmails() {
        return emails;
    }

    public List<Forms> getSign_up_forms() {
        return sign_up_forms;
    }

    public boolean isEnable_registration() {
        return enable_registration;
    }

    public boolean isEnable_emails() {
        return enable_emails;
    }

    public boolean isEnable_sharing() {
        return enable_sharing;
    }

    public boolean isEnable_forms() {
        return enable_forms;
    }

    public String getText_color() {
        return text_color;
    }

    public String getText_background_color() {
        return text_background_color;
    }

    public float getText_transparency_level() {
        return text_transparency_level;
    }
}
