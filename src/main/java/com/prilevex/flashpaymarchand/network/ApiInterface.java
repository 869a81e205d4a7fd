/*
 * Declares the HTTP endpoints the app calls, for Retrofit to turn into a working implementation at
 * runtime. The calls cover account registration and login, then merchant-scoped requests that
 * upload invoices and meter reports, fetch invoices, services and transactions, and record offline
 * payments. Each method only builds a Call, and nothing is sent until the caller runs execute() or
 * enqueue() on it. Every path begins with "/", so Retrofit resolves it against the host of its
 * configured base URL and drops any path segments that base URL carries.
 */
package com.prilevex.flashpaymarchand.network;

import com.prilevex.flashpaymarchand.models.BulkReportObject;
import com.prilevex.flashpaymarchand.models.Invoice;
import com.prilevex.flashpaymarchand.models.PaymentRequest;
import com.prilevex.flashpaymarchand.models.WaterBillRequest;
import com.prilevex.flashpaymarchand.models.user.LoginObject;
import com.prilevex.flashpaymarchand.models.user.RegisterObject;
import com.prilevex.flashpaymarchand.models.user.RegisterResult;
import com.prilevex.flashpaymarchand.network.response.FPServiceResponse;
import com.prilevex.flashpaymarchand.network.response.InvoiceResponse;
import com.prilevex.flashpaymarchand.network.response.InvoicesResponse;
import com.prilevex.flashpaymarchand.network.response.LoginResponse;
import com.prilevex.flashpaymarchand.network.response.PaymentRequestResponse;
import com.prilevex.flashpaymarchand.network.response.TransactionsResponse;
import com.prilevex.flashpaymarchand.network.response.WaterBillDAOResponse;
import com.prilevex.flashpaymarchand.network.response.WaterBillResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * This interface allow to create easy to-use
 * methods to perform Rest API calls.
 * Retrofit will do all the rest for us
 */
public interface ApiInterface {

    /**
     * The RegisterObject is serialized into the request body by the Retrofit instance's converter,
     * and the reply is parsed into RegisterResult.
     */
    @POST("/register")
    Call<RegisterResult> register(@Body RegisterObject registerObject);
    /**
     *
     * @param loginObject Object that will be added to post
     *                    request body
     * @return The post response
     */
    @POST("/api/v1/mobile/login")
    Call<LoginResponse> login(@Body LoginObject loginObject);

    /**
     * The reply type is Void, so any response body is discarded and success can only be read from
     * the HTTP status of the Response. The id fills the {marchandID} path segment.
     */
    @POST("/api/v1/mobile/marchand/postinvoices/{marchandID}")
    Call<Void> postInvoices(@Path("marchandID") String marchandID, @Body List<Invoice> invoices);

    /**
     * This method is used to post a water bill report
     * @return WaterBillResponse
     */
    @POST("/api/v1/mobile/marchand/postreport/{marchandID}")
    Call<WaterBillResponse> postReport(@Path("marchandID") String marchandID, @Body WaterBillRequest waterBillRequest);

    /**
     * Both arguments are plain Strings filling two placeholders in order. Swapping reference and
     * marchandID still compiles but requests a different path.
     */
    @GET("/api/v1/mobile/marchand/invoice/{reference}/{marchandID}")
    Call<InvoiceResponse> getBillByReference(
            @Path("reference") String reference,
            @Path("marchandID") String marchandID);

    /**
     * Each merchant-scoped GET takes only the merchant id, which Retrofit URL-encodes into the
     * path.
     */
    @GET("/api/v1/mobile/marchand/bills/{marchandID}")
    Call<InvoicesResponse> getMarchandInvoices(@Path("marchandID") String marchandID);

    @GET("/api/v1/mobile/marchand/service/{marchandID}")
    Call<FPServiceResponse> getServices(@Path("marchandID") String marchandID);

    @GET("/api/v1/mobile/marchand/transactions/{marchandID}")
    Call<TransactionsResponse> getTransactions(@Path("marchandID") String marchandID);

    /**
     * Unlike the other merchant calls, the body comes first and the merchant id second.
     */
    @POST("/api/v1/mobile/marchand/offlinepayment/{marchandID}")
    Call<PaymentRequestResponse> offlinePayment(@Body PaymentRequest paymentRequest, @Path("marchandID") String marchandID);

    /**
     * This method is used to post many water bills reports
     */
    @POST("/api/v1/mobile/marchand/bulkreport/{marchandID}")
    Call<WaterBillDAOResponse> bulkReport(@Path("marchandID") String marchandID, @Body BulkReportObject bulkReportObject);
}
