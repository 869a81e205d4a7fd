package com.prilevex.flashpaymarchand.helper;

/**
 * Phone numbers of Cameroon: nine digits, written with the country code 237 or without it.
 */
public class PhoneNumberHelper {

    private static final String COUNTRY_CODE = "237";

    /**
     * Keeps the digits and drops the country code, so "+237 690 000 000" gives "690000000".
     */
    public static String getLocalFormat(String phoneNumber) {
        String digits = phoneNumber.replaceAll("\\D", "");
        if (digits.length() > 9 && digits.startsWith(COUNTRY_CODE)) {
            return digits.substring(COUNTRY_CODE.length());
        }
        return digits;
    }
}
