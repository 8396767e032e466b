package com.kd.kalyanboss.commonutils;

/**
 * Holds app-wide settings as static fields. Final ones are fixed at compile time, while the others
 * can be changed at runtime, and every reader sees the change.
 */
public class CommonVariables {
    public static final boolean ISTESTING = true;
    public static final boolean ISSHOWMULTISELECTRV = false;
    /**
     * The rupee sign includes a trailing space, so an amount appended after it is spaced.
     */
    public static final String CURRENCYSYMBOL = "\u20b9 ";
    /**
     * The path is relative to assets; AdaptrWinHis skips the custom font when this is empty.
     */
    public static String CUSTOMFONTNAME = "font/fontnormal.otf";
    public static String CUSTOMFONTBOLD = "font/fontbold.otf";
    public static String PRIVACYPOLICYURL = "";
    public static boolean ISPINENABLE = false;
    public static boolean ISONLYMATKA = true;
    public static boolean ISINTROENABLED = false;
    public static boolean  ISNAVIGATIONMENUENABLE = true;
    public static boolean  ISBOTTOMMENUENABLE = false;
    public static boolean ISAPPCLEANDATA =false;
    public static boolean ISGALIDISAWARACTIVATE =false;
    public static int GAMELISTDESIGNTYPE=3;
    public static boolean ISCOLORFULLAPP=false;
    public static boolean ISLOADFULLSLIDERVIEW=false;
    public static boolean ISUPIGATEWAY=false;
    public static boolean ISOTHERGAMEACTIVATE=false;
    public static boolean ISUPIPAYMENTGATEWAY=false;
    public static String UPIPAYMENTGATEWAYKEY="";
    public static String UPIGATEWAYKEY="";
    public static boolean ISPREMIUMGAMEOPTION=false;
    public static boolean ISSHOWEMAILONREGISTER=true;
    public static String APPSHAREURL="";
    public static int COLORMETHOD=1;
    public static boolean ISLOADWALLET=false;
    /**
     * ApiCall sends this as the "Token" header on every request.
     */
    public static final String TOKEN="YOUR_API_TOKEN";
}
