/*
 * items accepts any CategoryItem subtype, so a list of CategoryItemDetails can be passed as it is,
 * without copying.
 */
package com.belnonex.app.model;

import java.util.List;

/**
 * A page that shows one level of categories and items. setData only hands the lists over; the
 * page builds its views from them itself.
 */
public interface INavFragmentItem {
    void setData(List<Category> categories, List<? extends CategoryItem> items);
}
