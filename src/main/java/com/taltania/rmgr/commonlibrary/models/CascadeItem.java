/*
 * One node of a cascade picker (province, city, district...): its label, whether it is the
 * selected row of its column, and the items of the next column.
 */
package com.taltania.rmgr.commonlibrary.models;

import java.util.List;

public class CascadeItem {

    private String label;
    private boolean selected;
    private List<CascadeItem> children;

    public CascadeItem(String label, boolean selected, List<CascadeItem> children) {
        this.label = label;
        this.selected = selected;
        this.children = children;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<CascadeItem> getChildren() {
        return children;
    }
}
