/*
 * Builds absolute endpoint addresses by concatenating fixed suffixes onto one base address. Each
 * value is a compile-time constant, so classes that read it get the string inlined and must be
 * recompiled when the base changes. Placeholders in braces stay as literal text, and the caller
 * must replace them before use.
 */
package com.prilevex.flashpaymarchand.network;

/**
 * This class contains every Rest API url
 */
public class ApiUrls {

    public static final String FLASH_PAY_BASE_URL = "https://payments.example";
    /**
     * Ends with "/", so the suffixes below are appended without a leading slash. For example,
     * FLASH_PAY_CATEGORY becomes the base followed by "/api/v1/mobile/categories/".
     */
    public static final String FLASH_PAY_BASE_API_URL = FLASH_PAY_BASE_URL + "/api/v1/mobile/";
    /**
     * Has no trailing slash, so a file name needs a "/" before it.
     */
    public static final String FLASH_PAY_IMG_ROOT = FLASH_PAY_BASE_URL + "/uploads";

    public static final String FLASH_PAY_REGISTER = FLASH_PAY_BASE_API_URL + "mobile/register";
    public static final String FLASH_PAY_LOGIN = FLASH_PAY_BASE_API_URL + "mobile/login";
    public static final String FLASH_PAY_SERVICE = FLASH_PAY_BASE_API_URL + "services/";
    /**
     * The {categoryCode} text is not filled in here, and a request sent without replacing it
     * carries the braces literally.
     */
    public static final String FLASH_PAY_SERVICE_BY_CATEGORY_CODE = FLASH_PAY_BASE_API_URL + "services/{categoryCode}";
    public static final String FLASH_PAY_CATEGORY = FLASH_PAY_BASE_API_URL + "categories/";
    public static final String FLASH_PAY_BILLS_CLIENT_ID = FLASH_PAY_BASE_API_URL + "bills";
    public static final String FLASH_PAY_SUBSCRIPTIONS_BY_CLIENT_ID = FLASH_PAY_BASE_API_URL + "subscriptions/{clientID}";
    public static final String FLASH_PAY_BILL = FLASH_PAY_BASE_API_URL + "bills/";
    public static final String FLASH_PAY_BILL_BY_REFERENCE = FLASH_PAY_BASE_API_URL + "bill";
    public static final String FLASH_PAY_TRANSACTION_CLIENT = FLASH_PAY_BASE_API_URL + "transactions/{clientID}";
    public static final String FLASH_PAY_BILL_AVATAR = FLASH_PAY_BASE_API_URL + "bill/avatar/";

    /**
     * These three share the literal {deviceID} placeholder, which is left for the caller to
     * replace.
     */
    public static final String FLASH_PAY_PAYMENT_REQUEST = ApiUrls.FLASH_PAY_BASE_API_URL + "requestpayment/{deviceID}";
    public static final String FLASH_PAY_DEPOSIT_REQUEST = ApiUrls.FLASH_PAY_BASE_API_URL + "requestdeposit/{deviceID}";
    public static final String FLASH_PAY_CREDITED_REQUEST = ApiUrls.FLASH_PAY_BASE_API_URL + "creditedrequest/{deviceID}";
}
