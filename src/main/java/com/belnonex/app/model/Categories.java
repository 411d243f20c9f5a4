/*
 * Serializable holder for a list of Category objects, kept in a field named results but read and
 * written through getCategories and setCategories, plus an integer depth.
 */
package com.belnonex.app.model;

import java.io.Serializable;
import java.util.List;

public class Categories implements Serializable {
    private List<Category> results;
    private int depth;

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public List<Category> getCategories() {
        return results;
    }

    public void setCategories(List<Category> items) {
        this.results = items;
    }
}
