/*
 * Mutable bean for one chart row, with thirteen result slots in two parallel sets plus a date, and
 * a hand-written getter and setter for each of the 27 fields. There is no constructor beyond the
 * default, so every field starts null and stays null until its setter runs; readers must expect
 * null for any slot left unset.
 */
package com.kd.kalyanboss.model;

/**
 * One row of the starline chart: result_N holds slot N's panna, result_N_2 its digit.
 */
public class StarlineChartModel {
    /**
     * Slots are numbered 1 to 13 with no slot 0, so a loop over them runs from 1 through 13, not 0
     * through 12.
     */
    private String result_1;
    private String result_2;
    private String result_3;
    private String result_4;
    private String result_5;
    private String result_6;
    private String result_7;
    private String result_8;
    private String result_9;
    private String result_10;
    private String result_11;
    private String result_12;
    private String result_13;
    /**
     * Pairing is by number only: result_7_2 belongs with result_7, and nothing keeps the two in
     * step, so setting one leaves the other unchanged.
     */
    private String result_1_2;
    private String result_2_2;
    private String result_3_2;
    private String result_4_2;
    private String result_5_2;
    private String result_6_2;
    private String result_7_2;
    private String result_8_2;
    private String result_9_2;
    private String result_10_2;
    private String result_11_2;
    private String result_12_2;
    private String result_13_2;
    /**
     * The date is kept as text with no parsing, so its format is whatever the caller sets.
     */
    private String date;

    /**
     * Each getter returns the stored reference unchanged, with no default, trimming or null check.
     */
    public String getResult_1() {
        return result_1;
    }

    /**
     * Setters accept any string, null or empty included, without checks.
     */
    public void setResult_1(String result_1) {
        this.result_1 = result_1;
    }

    public String getResult_2() {
        return result_2;
    }

    public void setResult_2(String result_2) {
        this.result_2 = result_2;
    }

    public String getResult_3() {
        return result_3;
    }

    public void setResult_3(String result_3) {
        this.result_3 = result_3;
    }

    public String getResult_4() {
        return result_4;
    }

    public void setResult_4(String result_4) {
        this.result_4 = result_4;
    }

    public String getResult_5() {
        return result_5;
    }

    public void setResult_5(String result_5) {
        this.result_5 = result_5;
    }

    public String getResult_6() {
        return result_6;
    }

    public void setResult_6(String result_6) {
        this.result_6 = result_6;
    }

    public String getResult_7() {
        return result_7;
    }

    public void setResult_7(String result_7) {
        this.result_7 = result_7;
    }

    public String getResult_8() {
        return result_8;
    }

    public void setResult_8(String result_8) {
        this.result_8 = result_8;
    }

    public String getResult_9() {
        return result_9;
    }

    public void setResult_9(String result_9) {
        this.result_9 = result_9;
    }

    public String getResult_10() {
        return result_10;
    }

    public void setResult_10(String result_10) {
        this.result_10 = result_10;
    }

    public String getResult_11() {
        return result_11;
    }

    public void setResult_11(String result_11) {
        this.result_11 = result_11;
    }

    public String getResult_12() {
        return result_12;
    }

    public void setResult_12(String result_12) {
        this.result_12 = result_12;
    }

    /**
     * Slot 13 is the last; a fourteenth slot would need a new field, getter and setter in both
     * sets.
     */
    public String getResult_13() {
        return result_13;
    }

    public void setResult_13(String result_13) {
        this.result_13 = result_13;
    }

    /**
     * The second-set accessors keep the same pattern, named by appending _2 to the first-set name.
     */
    public String getResult_1_2() {
        return result_1_2;
    }

    public void setResult_1_2(String result_1_2) {
        this.result_1_2 = result_1_2;
    }

    public String getResult_2_2() {
        return result_2_2;
    }

    public void setResult_2_2(String result_2_2) {
        this.result_2_2 = result_2_2;
    }

    public String getResult_3_2() {
        return result_3_2;
    }

    public void setResult_3_2(String result_3_2) {
        this.result_3_2 = result_3_2;
    }

    public String getResult_4_2() {
        return result_4_2;
    }

    public void setResult_4_2(String result_4_2) {
        this.result_4_2 = result_4_2;
    }

    public String getResult_5_2() {
        return result_5_2;
    }

    public void setResult_5_2(String result_5_2) {
        this.result_5_2 = result_5_2;
    }

    public String getResult_6_2() {
        return result_6_2;
    }

    public void setResult_6_2(String result_6_2) {
        this.result_6_2 = result_6_2;
    }

    public String getResult_7_2() {
        return result_7_2;
    }

    public void setResult_7_2(String result_7_2) {
        this.result_7_2 = result_7_2;
    }

    public String getResult_8_2() {
        return result_8_2;
    }

    public void setResult_8_2(String result_8_2) {
        this.result_8_2 = result_8_2;
    }

    public String getResult_9_2() {
        return result_9_2;
    }

    public void setResult_9_2(String result_9_2) {
        this.result_9_2 = result_9_2;
    }

    public String getResult_10_2() {
        return result_10_2;
    }

    public void setResult_10_2(String result_10_2) {
        this.result_10_2 = result_10_2;
    }

    public String getResult_11_2() {
        return result_11_2;
    }

    public void setResult_11_2(String result_11_2) {
        this.result_11_2 = result_11_2;
    }

    public String getResult_12_2() {
        return result_12_2;
    }

    public void setResult_12_2(String result_12_2) {
        this.result_12_2 = result_12_2;
    }

    /**
     * Renaming any field leaves its hand-written getter and setter names as they were, so the two
     * must be changed together.
     */
    public String getResult_13_2() {
        return result_13_2;
    }

    public void setResult_13_2(String result_13_2) {
        this.result_13_2 = result_13_2;
    }

    public String getDate() {
        return date;
    }

    /**
     * Like the result slots, the date can be overwritten at any time; the last value set is what
     * getDate returns.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
