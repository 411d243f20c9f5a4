/*
 * Serializable, so it can go into a Bundle or Intent extra. Categories nest through their
 * sub-category list, and each level also carries its own items; this is the pair of lists
 * INavFragmentItem.setData receives.
 */
package com.belnonex.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the hotel's content, with its sub-categories and items.
 */
public class Category implements Serializable {
    private String name;
    private String image_url;
    private List<Category> sub_categories;
    private List<CategoryItem> items;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public List<Category> getSubCategories() {
        return sub_categories;
    }

    public List<CategoryItem> getItems() {
        return items;
    }
}
