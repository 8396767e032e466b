/*
 * Mutable bean for one wallet entry: no constructor beyond the default, so each field is null
 * until its setter runs.
 */
package com.kd.kalyanboss.model;

/**
 * One wallet entry: points (negative when taken), description, date and type.
 */
public class WalletHistModel {
    private String id;
    /**
     * Points are held as text, so a minus sign stays as written and any sum needs parsing by the
     * caller.
     */
    private String points;
    private String des;
    private String date;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }
}
