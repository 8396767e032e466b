/*
 * Holds one date with four result texts, resultDs, resultFb, resultGb and resultGl, set together
 * by the full constructor or one by one through setters.
 */
package com.kd.kalyanboss.model;

public class GDChartModel {
    private String date, resultDs, resultFb, resultGb, resultGl;

    /**
     * Stores the five arguments as given, nulls included.
     */
    public GDChartModel(String date, String resultDs, String resultFb, String resultGb, String resultGl) {
        this.date = date;
        this.resultDs = resultDs;
        this.resultFb = resultFb;
        this.resultGb = resultGb;
        this.resultGl = resultGl;
    }

    /**
     * The no-argument form presets all four results to "xx" so they read as non-null text, but
     * leaves date null until setDate is called.
     */
    public GDChartModel() {
        this.resultDs = "xx";
        this.resultFb = "xx";
        this.resultGb = "xx";
        this.resultGl = "xx";
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getResultDs() {
        return resultDs;
    }

    public void setResultDs(String resultDs) {
        this.resultDs = resultDs;
    }

    public String getResultFb() {
        return resultFb;
    }

    public void setResultFb(String resultFb) {
        this.resultFb = resultFb;
    }

    public String getResultGb() {
        return resultGb;
    }

    public void setResultGb(String resultGb) {
        this.resultGb = resultGb;
    }

    public String getResultGl() {
        return resultGl;
    }

    public void setResultGl(String resultGl) {
        this.resultGl = resultGl;
    }
}
