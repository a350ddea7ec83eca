/*
 * Holds a set of nickname values: mainName, mayMainName and an array of subNames.
 */
package com.garsavel.treehole.entity;

public class NickNames {
    public String mayMainName;
    public String mainName;
    public String[] subNames;

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getMayMainName() {
        return mayMainName;
    }

    public void setMayMainName(String mayMainName) {
        this.mayMainName = mayMainName;
    }

    public String[] getSubNames() {
        return subNames;
    }

    /**
     * The array is stored as given, so later changes the caller makes to it show through
     * getSubNames.
     */
    public void setSubNames(String[] subNames) {
        this.subNames = subNames;
    }
}
