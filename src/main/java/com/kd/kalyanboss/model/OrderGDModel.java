package com.kd.kalyanboss.model;

/**
 * One number on a bid screen's grid and whether it is picked.
 */
public class OrderGDModel {
    private String name;
    private boolean checked;

    public OrderGDModel(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
