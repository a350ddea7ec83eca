package com.garsavel.treehole.entity;

/**
 * A name the user may post under, and whether it is the chosen one.
 */
public class AlisItem {
    private String name;
    private boolean select;

    public AlisItem(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Only this item changes; keeping a single selected name means clearing the others elsewhere.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
