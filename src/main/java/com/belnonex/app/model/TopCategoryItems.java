/*
 * Serializable holder for a list of CategoryItemDetails, kept in a field named results and exposed
 * as getItems and setItems.
 */
package com.belnonex.app.model;

import java.io.Serializable;
import java.util.List;

public class TopCategoryItems implements Serializable {
    private List<CategoryItemDetails> results;

    public List<CategoryItemDetails> getItems() {
        return results;
    }

    public void setItems(List<CategoryItemDetails> items) {
        this.results = items;
    }
}
