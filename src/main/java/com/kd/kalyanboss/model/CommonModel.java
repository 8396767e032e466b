/*
 * Holds a single record made of thirty String fields, each public and each also reachable through
 * a getter and setter pair. Reading or writing a field directly and going through its accessor
 * touch the same storage, so both styles can be mixed. No constructor is declared, so the default
 * one leaves every field null until it is assigned, and nothing here checks or converts any value.
 */
package com.kd.kalyanboss.model;

public class CommonModel {
    /**
     * id is kept as text, so two ids must be compared with equals, not ==, and "07" and "7" count
     * as different values.
     */
    public String id;
    public String subject;
    public String msg;
    public String image;
    public String name;
    public String time;
    public String gametype;
    /**
     * amount, like points and winAMount, is a String, so joining two of them with + gives text:
     * "10" + "5" yields "105", not 15, unless both are parsed first.
     */
    public String amount;
    /**
     * date is plain text, so it keeps whatever form it was given; no date format is assumed or
     * checked here.
     */
    public String date;
    public String gamename;
    /**
     * opentime and closetime are compared as text unless parsed, and text order differs from clock
     * order: "9:00".compareTo("10:00") is positive, so "9:00" sorts after "10:00".
     */
    public String opentime;
    public String closetime;
    /**
     * open and close are stored apart from resultopen, resultclose, openpanna, closepanna,
     * opendigit and clodsedigit; setting one does not change any of the others.
     */
    public String open;
    public String close;
    public String openpanna;
    public String closepanna;
    public String opendigit;
    public String sessiontype;
    public String clodsedigit;
    public String points;
    public String result;
    public String sessionname;
    public String resultopen;
    public String resultclose;
    public String offday;
    /**
     * statusOpenResult and statusCloseResult are independent fields with no link to resultopen or
     * resultclose, so keeping them in step is left to the code that sets them.
     */
    public String statusOpenResult;
    public String statusCloseResult;
    public String diff;
    public String digit;
    public String winAMount;

    /**
     * Accessors are not listed in field order; each getter returns its field as is, null included,
     * and each setter replaces it without checks.
     */
    public String getWinAMount() {
        return winAMount;
    }

    public String getStatusOpenResult() {
        return statusOpenResult;
    }

    public void setStatusOpenResult(String statusOpenResult) {
        this.statusOpenResult = statusOpenResult;
    }

    public String getStatusCloseResult() {
        return statusCloseResult;
    }

    public void setStatusCloseResult(String statusCloseResult) {
        this.statusCloseResult = statusCloseResult;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setWinAMount(String winAMount) {
        this.winAMount = winAMount;
    }

    public String getOffday() {
        return offday;
    }

    public void setOffday(String offday) {
        this.offday = offday;
    }

    public String getSessionname() {
        return sessionname;
    }

    public void setSessionname(String sessionname) {
        this.sessionname = sessionname;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    /**
     * name is separate from gamename and sessionname, so a value set through setName is not seen
     * by getGamename or getSessionname.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClosepanna() {
        return closepanna;
    }

    public void setClosepanna(String closepanna) {
        this.closepanna = closepanna;
    }

    public String getOpenpanna() {
        return openpanna;
    }

    public void setOpenpanna(String openpanna) {
        this.openpanna = openpanna;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getOpendigit() {
        return opendigit;
    }

    public String getDigit() {
        return digit;
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }

    public void setOpendigit(String opendigit) {
        this.opendigit = opendigit;
    }

    public String getClodsedigit() {
        return clodsedigit;
    }

    public void setClodsedigit(String clodsedigit) {
        this.clodsedigit = clodsedigit;
    }

    public String getResultopen() {
        return resultopen;
    }

    public void setResultopen(String resultopen) {
        this.resultopen = resultopen;
    }

    public String getResultclose() {
        return resultclose;
    }

    public void setResultclose(String resultclose) {
        this.resultclose = resultclose;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOpentime() {
        return opentime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getClosetime() {
        return closetime;
    }

    public void setClosetime(String closetime) {
        this.closetime = closetime;
    }

    public String getSessiontype() {
        return sessiontype;
    }

    public void setSessiontype(String sessiontype) {
        this.sessiontype = sessiontype;
    }

}
