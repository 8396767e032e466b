/*
 * Immutable holder: the constructor sets all three values and only getters follow, so a changed
 * rate or icon needs a new object.
 */
package com.kd.kalyanboss.model;

/**
 * A game type's rate ("point-win") with its icon.
 */
public class GameRateModel {
    private String name;
    private String winprice;
    private int icon;

    public GameRateModel(String name, String winprice, int icon) {
        this.name = name;
        this.winprice = winprice;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getWinprice() {
        return winprice;
    }

    public int getIcon() {
        return icon;
    }
}
