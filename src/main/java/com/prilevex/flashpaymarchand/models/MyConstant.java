/*
 * Gathers fixed strings shared across the app: key names for stored values and passed data,
 * payment method tags, a period label and a French network error message.
 */
package com.prilevex.flashpaymarchand.models;

public class MyConstant {

    public static final String MY_PREFS_NAME ="flashprefs";

    public static final String USER_NAME ="username";

    public static final String BILL ="bill";
    public static final String MESSAGE ="message";

    public static final String FRAGMENT ="fragment";

    public static final String PASSWORD ="password";

    public static final String SALT ="salt";

    public static final String LOG_IN_MODE ="loggedInmode";

    public static final String SERVICE_ID ="serviceID";
    public static final String SERVICE_CODE ="serviceCode";

    public static final String MARCHAND_ID ="marchandID";

    public static final String BILL_REFERENCE ="reference";


    /**
     * Both defaults are null, so any lookup that falls back to them returns null, and callers must
     * check for that before use.
     */
    public static final String DEFAULT_SALT =null;

    public static final String DEFAULT_USER_NAME =null;
    public static final String ALL_PERIOD ="ALL PERIOD";
    public static final String PAYMENT_METHOD_OFFLINE ="OFFLINE";
    public static final String PAYMENT_METHOD_MTN ="MOMO";
    public static final String PAYMENT_METHOD_EUM ="EUM";

    public static final String NETWORK_ERROR = "Verifiez, votre connection et essayez plustard svp";


}
