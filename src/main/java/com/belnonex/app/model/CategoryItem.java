/*
 * Serializable, so Utill.openDetail can store it in a fragment's arguments under the details key;
 * openDetail also logs its id.
 */
package com.belnonex.app.model;

import java.io.Serializable;

/**
 * An item as it is listed in a category; CategoryItemDetails adds its content.
 */
public class CategoryItem implements Serializable {
    private int id;
    private String name;
    private String image_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
