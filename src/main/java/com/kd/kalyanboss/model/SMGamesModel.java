/*
 * Pairs a gameYtpe text with an int gameImage and an isActive flag that setActive can flip later.
 */
package com.kd.kalyanboss.model;

public class SMGamesModel {
    private String gameYtpe;
    private int gameImage;
    private boolean isActive = false;

    /**
     * The two-argument form keeps isActive false, so new objects start inactive unless the
     * three-argument form passes true.
     */
    public SMGamesModel(String gameYtpe, int gameImage) {
        this.gameYtpe = gameYtpe;
        this.gameImage = gameImage;
        this.isActive = false;
    }

    public SMGamesModel(String gameYtpe, int gameImage,boolean isActive) {
        this.gameYtpe = gameYtpe;
        this.gameImage = gameImage;
        this.isActive = isActive;
    }

    public String getGameYtpe() {
        return gameYtpe;
    }

    public void setGameYtpe(String gameYtpe) {
        this.gameYtpe = gameYtpe;
    }

    public int getGameImage() {
        return gameImage;
    }

    public void setGameImage(int gameImage) {
        this.gameImage = gameImage;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
