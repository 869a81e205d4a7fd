package com.prilevex.flashpaymarchand.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the API. The system property "flashpay.api.url" points it at
 * another server than ApiUrls.FLASH_PAY_BASE_URL, such as the replacement in stubs/.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "flashpay.api.url";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, ApiUrls.FLASH_PAY_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
