/*
 * Stand-in for com.thoughtbot:expandablerecyclerview, which no registry here serves: a small
 * replacement written for this app, with only the members the app calls.
 */
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

// A titled group of child items.
public class ExpandableGroup<T> {

    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }
}
