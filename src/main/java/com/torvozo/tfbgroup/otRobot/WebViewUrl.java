package com.torvozo.tfbgroup.otRobot;

/**
 * Returns fixed entry and registration page addresses, each in a Russian and an English variant
 * that differ in their language segment or lang parameter.
 */
public class WebViewUrl {
    public static String getEnUrl() {return "https://olymptrade.com/l/LPL47-02en/affiliate?affiliate_id=YOUR_AFFILIATE_ID";}
    public static String getRuUrl() {return "https://olymptrade.com/l/LPL47-02/affiliate?affiliate_id=YOUR_AFFILIATE_ID";}
    public static String getRegUrlRu() {return "https://static.olymptrade.com/lands/affiliate-new-form/index.html?lang=ru&dark=false&square=true&horizontal=false&subid1=&subid2=&affiliate_id=YOUR_AFFILIATE_ID&lref=affiliate&lrefch=affiliate&af_siteid=affiliate-new-form";}
    public static String getRegUrlEn() {return "https://static.olymptrade.com/lands/affiliate-new-form/index.html?lang=en&dark=false&square=true&horizontal=false&subid1=&subid2=&affiliate_id=YOUR_AFFILIATE_ID&lref=affiliate&lrefch=affiliate&af_siteid=affiliate-new-form";}
    /**
     * Returns the same identifier that appears as the affiliate_id parameter in all four addresses
     * above, so changing it means changing them as well.
     */
    public static String getAfID() {return "YOUR_AFFILIATE_ID";}
}
