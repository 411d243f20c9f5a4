/*
 * Holder for a list of CategoryItem objects, kept in a field named results and exposed as getItems
 * and setItems.
 */
package com.belnonex.app.model;

import java.util.List;

public class CategoryItems {
    private List<CategoryItem> results;

    public List<CategoryItem> getItems() {
        return results;
    }

    public void setItems(List<CategoryItem> items) {
        this.results = items;
    }
}
