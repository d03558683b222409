package com.alrenia.app.util;

/**
 * Values shared by the screens: the latest prediction info, and the server's URLs.
 */
public class Global {

    /**
     * These are empty rather than null until the prediction info is fetched.
     */
    public static String TEAM_A = "", TEAM_A_IMAGE = "", TEAM_B = "", TEAM_B_IMAGE = "";
    public static String MATCH = "", STADIUM = "", DATE_TIME = "";
    public static String CAPTION_1 = "", CAPTION_2 = "", CAPTION_3 = "";
    public static String WHATSAPP_NO = "";
    public static String PACKAGE_1 = "", PACKAGE_2 = "", PACKAGE_3 = "";

    /**
     * They are not final: setBaseUrl rewrites them all, and tests also set single URLs directly.
     */
    public static String URL_PREDICTION_INFO, URL_NEWS, URL_NEWS_DETAILS, URL_SCHEDULE, URL_DISCLAIMER;

    static {
        setBaseUrl("http://localhost:8080/");
    }

    /**
     * Points every server URL at the given base URL, which ends with "/".
     */
    public static void setBaseUrl(String baseUrl) {
        URL_PREDICTION_INFO = baseUrl + "prediction_info";
        URL_NEWS = baseUrl + "news";
        URL_NEWS_DETAILS = baseUrl + "news_details";
        URL_SCHEDULE = baseUrl + "schedule";
        URL_DISCLAIMER = baseUrl + "disclaimer";
    }
}
