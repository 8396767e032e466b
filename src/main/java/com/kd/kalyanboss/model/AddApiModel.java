/*
 * Carries one entry as six text values: name, amount, strGameId, gameName, strSessionSelected and
 * closePanna. The two constructors differ only in how closePanna is set, and every value can later
 * be replaced through its setter.
 */
package com.kd.kalyanboss.model;

/**
 * Model class to hold Add api details
 */
public class AddApiModel {
    /**
     * All six values are Strings, amount and strGameId included, so no number check happens here
     * and callers parse them when needed.
     */
    private String name, amount, strGameId, gameName, strSessionSelected,closePanna;

    public AddApiModel(String name, String amount, String strGameId, String gameName, String strSessionSelected) {
        this.name = name;
        this.amount = amount;
        this.strGameId = strGameId;
        this.gameName = gameName;
        this.strSessionSelected = strSessionSelected;
        // closePanna starts as an empty string, not null, so getClosePanna on an object built here
        // returns "" until setClosePanna is called.
        closePanna="";
    }
    /**
     * Takes closePanna as given, so passing null here, unlike the five-argument form, leaves
     * getClosePanna returning null.
     */
    public AddApiModel(String name, String amount, String strGameId, String gameName, String strSessionSelected,String closePanna) {
        this.name = name;
        this.amount = amount;
        this.strGameId = strGameId;
        this.gameName = gameName;
        this.strSessionSelected = strSessionSelected;
        this.closePanna=closePanna;
    }

    public String getClosePanna() {
        return closePanna;
    }

    public void setClosePanna(String closePanna) {
        this.closePanna = closePanna;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStrGameId() {
        return strGameId;
    }

    public void setStrGameId(String strGameId) {
        this.strGameId = strGameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getStrSessionSelected() {
        return strSessionSelected;
    }

    public void setStrSessionSelected(String strSessionSelected) {
        this.strSessionSelected = strSessionSelected;
    }
}
