/*
 * Holds public static fields that screens read and write directly, plus one instance method for a
 * connectivity check. Fields not given a value here stay 0 or null until something sets them.
 */
package com.ixtero.creditme.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App-wide values. The configuration request in SplashActivity fills most of them; the ad
 * switches (1 = on) and the currency tag are fixed here.
 */
public class AppConstant {

    /**
     * Twelve numbered GST values and twelve numbered TAX values, plus GST and TAX themselves.
     */
    public static int GST_0, GST_1, GST_2, GST_3, GST_4, GST_5, GST_6, GST_7, GST_8, GST_9, GST_10, GST_11;
    public static int TAX_0, TAX_1, TAX_2, TAX_3, TAX_4, TAX_5, TAX_6, TAX_7, TAX_8, TAX_9, TAX_10, TAX_11;
    public static int GST, TAX;

    /**
     * Tested against 1 where used, as OTPActivity does with OTP_MODE.
     */
    public static int IS_BLOG, MAINTENANCE_MODE, OTP_MODE, GETWAY_SWITCH;

    public static int BANNER_ADS = 1;
    public static int INTERSTITIAL_ADS = 1;
    public static int REWARDED_VIDEO_ADS = 1;
    public static int REWARDED_INTERSTITIAL_ADS = 1;

    public static String UPI_VER, UPI_MODE, UPI_PA, UPI_PN, UPI_TR, UPI_MC, UPI_QR_MEDIUM, UPI_TN;
    public static String BANK_NAME, BANK_ID, BANK_CODE, BANK_QR;
    public static String CURRENCY_TAG = "₹";
    /**
     * MainActivity sets this from the saved loan amount just before it opens the credit limit
     * screen.
     */
    public static String TOTAL_LOAN;

    /**
     * Needs an instance. Returns false when there is no active network or the active one isn't
     * connected.
     */
    public boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
