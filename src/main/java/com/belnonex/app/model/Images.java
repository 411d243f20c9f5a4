/*
 * A Serializable wrapper, so one object carries the whole list of paths.
 */
package com.belnonex.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * The image paths handed to PhotoGallery.
 */
public class Images implements Serializable {
    public List<String> imageArrayList;
}
