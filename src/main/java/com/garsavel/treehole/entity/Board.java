package com.garsavel.treehole.entity;

/**
 * A board of a school. Category 0 is the board that shows everything.
 */
public class Board {
    public String name;
    public int category;
    private String onButtonUrl;
    private String offButtonUrl;

    public Board() {
    }

    public Board(String name, int category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }

    /**
     * The button URLs have no setter and no constructor sets them, so they stay null unless filled
     * by parsing.
     */
    public String getOnButtonUrl() {
        return onButtonUrl;
    }

    public String getOffButtonUrl() {
        return offButtonUrl;
    }
}
