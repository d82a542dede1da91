package com.ixtero.creditme.model;

/**
 * One choice of a bottom-sheet list.
 */
public class Items {

    public String title;

    public String getTitle() {
        return title;
    }
}
