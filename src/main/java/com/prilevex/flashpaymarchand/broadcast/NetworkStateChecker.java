/*
 * On a connectivity broadcast, pulls services, transactions and invoices for the logged-in
 * merchant from the server into the local database, and pushes locally stored unsynced water bill
 * reports and payment requests. onReceive builds fresh repositories over a new FlashPayDbHelper
 * and a Retrofit ApiInterface on each call, stores them in fields, then starts the five syncs;
 * each enqueues asynchronous requests whose callbacks write results back through those
 * repositories. The fields, including marchandID and context, are shared between onReceive and the
 * callbacks, so onReceive must run before any other method in an instance. Nothing orders the
 * requests against each other, and their responses may arrive in any order.
 */
package com.prilevex.flashpaymarchand.broadcast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.models.FPService;
import com.prilevex.flashpaymarchand.models.Invoice;
import com.prilevex.flashpaymarchand.models.PaymentRequest;
import com.prilevex.flashpaymarchand.models.Transaction;
import com.prilevex.flashpaymarchand.models.UserSession;
import com.prilevex.flashpaymarchand.models.WaterBillDAO;
import com.prilevex.flashpaymarchand.models.WaterBillRequest;
import com.prilevex.flashpaymarchand.network.ApiClient;
import com.prilevex.flashpaymarchand.network.ApiInterface;
import com.prilevex.flashpaymarchand.network.NetworkUtil;
import com.prilevex.flashpaymarchand.network.response.FPServiceResponse;
import com.prilevex.flashpaymarchand.network.response.InvoicesResponse;
import com.prilevex.flashpaymarchand.network.response.PaymentRequestResponse;
import com.prilevex.flashpaymarchand.network.response.TransactionsResponse;
import com.prilevex.flashpaymarchand.network.response.WaterBillResponse;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.FPServiceRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.InvoiceRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.PaymentRequestRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.TransactionRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.WaterBillRepository;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkStateChecker extends BroadcastReceiver {
    /**
     * Log tag is the fully qualified class name.
     */
    private static final String LOG = NetworkStateChecker.class.getName();
    private ApiInterface apiService;

    private FPServiceRepository fpServiceRepository;
    private TransactionRepository transactionRepository;
    private InvoiceRepository invoiceRepository;
    private UserRepository userRepository;
    private WaterBillRepository waterBillRepository;
    private PaymentRequestRepository paymentRequestRepository;

    private Context context;

    /**
     * Set in onReceive only when a connected session exists; postPaymentRequestRemotely reads this
     * field instead of taking a parameter.
     */
    private String marchandID;
    @Override
    public void onReceive(final Context context, Intent intent)
    {
        // Kept so displayNotification can reach the notification service after onReceive returns.
        this.context = context;
        FlashPayDbHelper db = new FlashPayDbHelper(context);
        fpServiceRepository = new FPServiceRepository(db);
        transactionRepository = new TransactionRepository(db);
        userRepository = new UserRepository(db);
        invoiceRepository = new InvoiceRepository(db);
        waterBillRepository = new WaterBillRepository(db);
        paymentRequestRepository = new PaymentRequestRepository(db);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        // Read once per broadcast; the null check below covers the case where no session comes
        // back.
        final UserSession userSession = userRepository.getLogInUser();

        int status = NetworkUtil.getConnectivityStatus(context);

                //If we have internet connection
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Work happens only for CONNECTIVITY_ACTION intents with a status greater than
                // NetworkUtil.TYPE_NOT_CONNECTED; other intents fall through without logging.
                if(status > NetworkUtil.TYPE_NOT_CONNECTED)
                {
                    // Sync also needs a stored session whose connected flag is set; otherwise only
                    // a log line is written.
                    if(userSession != null && userSession.isConnected())
                    {
                        // marchandID must be stored before the calls below, because the payment
                        // request sync reads it from the field.
                        marchandID = userSession.getMarchandID();
                        Log.i(LOG, "sync start");
                       // Each of these only enqueues requests and returns, so onReceive finishes
                       // before any response is handled.
                       fetchServicesRemotely(marchandID);
                       fetchTransactionsRemotely(marchandID);
                       fetchInvoicesRemotely(marchandID);
                       syncReportRemotely();
                       syncPaymentRequest();
                    }else{
                //user customer is not login
                Log.i(LOG, "NetworkStateChecker no connection" );
                     }
                }else{
                    Log.i(LOG, "NetworkStateChecker not connection" );
            }
        }
    }

    /**
     * Sends one request per payment the repository reports as unsynced; an empty list sends
     * nothing. A payment is marked synced only after a body code of 200, so any other outcome
     * leaves it to be sent again on a later broadcast.
     */
    private void syncPaymentRequest() {

        List<PaymentRequest> paymentRequests = paymentRequestRepository.getUnSyncPaymentRequest();
        for(PaymentRequest request: paymentRequests)
        {
            postPaymentRequestRemotely(request);
        }

    }

    private void postPaymentRequestRemotely(final PaymentRequest item) {
        // The local PaymentRequest is sent as the body, with the merchant ID taken from the field
        // set in onReceive.
        Call<PaymentRequestResponse> call = apiService.offlinePayment(item, marchandID);

        call.enqueue(new Callback<PaymentRequestResponse>() {
            @Override
            public void onResponse(Call<PaymentRequestResponse> call, Response<PaymentRequestResponse> response) {
                if (response.isSuccessful()){
                    PaymentRequestResponse paymentRequestResponse = response.body();
                    // The body carries its own code besides the HTTP status: 300 to 404 inclusive
                    // only logs the server message, 200 applies the result, and anything else,
                    // such as 500, is ignored.
                    if(paymentRequestResponse.getCode() >= 300 && paymentRequestResponse.getCode() <= 404)
                    {
                        Log.i(LOG, paymentRequestResponse.getMessage());
                    }else if (paymentRequestResponse.getCode() == 200){
                        Transaction transaction = paymentRequestResponse.getTransaction();
                       // The transaction and invoice are written only if markAsSync returns more
                       // than zero for this reference; a result of 0 leaves both untouched.
                       if(paymentRequestRepository.markAsSync(item.getReference(),1) > 0)
                       {
                           transactionRepository.saveTransaction(transaction,1);
                           // The invoice to mark as paid is found by the returned transaction's
                           // reference, not the request's.
                           invoiceRepository.markInvoiceAsPay(transaction.getReference(),1,1);
                       }
                    }
                }
            }

            // A transport failure does nothing, so the request keeps its unsynced state.
            @Override
            public void onFailure(Call<PaymentRequestResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Posts each water bill record the repository reports as unsynced, one request per record; an
     * empty list posts nothing.
     */
    private void syncReportRemotely() {
        List<WaterBillDAO> waterBills = waterBillRepository.getUnSyncWaterBillDAO();

        for(WaterBillDAO waterBillDAO: waterBills)
        {
            postReportRemotely(waterBillDAO);
        }
    }

    private void postReportRemotely(WaterBillDAO waterBillDAO) {
        // The request is built field by field from the stored record; both indexes are sent as
        // strings, so a new index of 1520 becomes "1520".
        WaterBillRequest waterBillRequest = new WaterBillRequest();

        waterBillRequest.setNewIndex(String.valueOf(waterBillDAO.getNewIndex()));
        waterBillRequest.setOldIndex(String.valueOf(waterBillDAO.getOldIndex()));
        waterBillRequest.setServiceCode(waterBillDAO.getServiceCode());
        // Username and merchant ID come from the current session at send time rather than from the
        // marchandID field.
        waterBillRequest.setUsername(userRepository.getLogInUser().getUserName());
        waterBillRequest.setWaterid(waterBillDAO.getWaterid());

        Call<WaterBillResponse> call = apiService.postReport(userRepository.getLogInUser().getMarchandID(), waterBillRequest);

        call.enqueue(new Callback<WaterBillResponse>() {
            @Override
            public void onResponse(Call<WaterBillResponse> call, Response<WaterBillResponse> response) {
                if (response.isSuccessful()){
                    WaterBillResponse waterBillResponse = response.body();
                    // Only a body code of 200 updates local state, keyed by the reference and sync
                    // value the server returns rather than by the local record.
                    if(waterBillResponse.getCode() == 200)
                    {
                        //update local report bill sync state
                        waterBillRepository.updateUnSyncWaterBillDAO(waterBillResponse.getReference(), waterBillResponse.getSync());
                    }
                }
            }

            @Override
            public void onFailure(Call<WaterBillResponse> call, Throwable t) {

            }
        });


    }

    /**
     * Saves every service in a non-null response body through saveService; nothing is deleted
     * here. An unsuccessful HTTP response with an error body is passed to logErrorBody, and a
     * transport failure is only logged.
     */
    private void fetchServicesRemotely(final String marchandID) {
        Call<FPServiceResponse> call = apiService.getServices(marchandID);
        call.enqueue(new Callback<FPServiceResponse>() {
            @Override
            public void onResponse(Call<FPServiceResponse> call, Response<FPServiceResponse> response) {
                if (response.isSuccessful()) {
                    FPServiceResponse fpServiceResponse = response.body();
                    // Store Service

                    if(fpServiceResponse != null)
                    {
                        for(FPService fpService : fpServiceResponse.getResults()){
                            fpServiceRepository.saveService(fpService);
                        }
                        Log.i("FP Service Repository", "Service Sync in background ");
                    }
                } else {
                    if (response.errorBody() != null) {
                        FlashPayMarchandUtils.logErrorBody("Service sync", response);
                    }
                }
            }

            @Override
            public void onFailure(Call<FPServiceResponse> call, Throwable t) {
                Log.i(LOG, "Verifiez, votre connection et essayez plustard svp");
            }
        });
    }

    private void fetchTransactionsRemotely(String marchandID){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<TransactionsResponse> call = apiService.getTransactions(marchandID);
        call.enqueue(new Callback<TransactionsResponse>() {
            @Override
            public void onResponse(Call<TransactionsResponse> call, Response<TransactionsResponse> response) {
                if (response.isSuccessful()) {
                    TransactionsResponse transactionsResponse = response.body();
                    // Store transactions
                    if(transactionsResponse != null) {
                        List<Transaction> transactions = transactionsResponse.getTransactions();
                        // The size check only decides whether the sync message is logged; an empty
                        // list saves nothing either way.
                        if(transactions.size() > 0)
                        {
                            for(Transaction transaction : transactions){

                               // Each received transaction is saved with flag 1, the same value
                               // used when a payment response stores its transaction.
                               transactionRepository.saveTransaction(transaction, 1);
                            }

                            Log.i("Transaction Sync", "Transaction Sync in background ");
                        }
                    }
                } else {
                    if (response.errorBody() != null) {
                        FlashPayMarchandUtils.logErrorBody("Transaction Sync", response);
                    }
                }
            }

            @Override
            public void onFailure(Call<TransactionsResponse> call, Throwable t) {
                Log.i(LOG, "Verifiez, votre connection et essayez plustard svp");
            }
        });
    }

    /**
     * Saves each invoice in a non-null body together with the merchant ID passed in and flag 1;
     * error bodies are logged and failures only produce a log line.
     */
    private void fetchInvoicesRemotely(final String marchandID){
        Call<InvoicesResponse> call = apiService.getMarchandInvoices(marchandID);

        call.enqueue(new Callback<InvoicesResponse>() {
            @Override
            public void onResponse(Call<InvoicesResponse> call, Response<InvoicesResponse> response) {
                if (response.isSuccessful()) {
                    InvoicesResponse invoicesResponse = response.body();
                    if(invoicesResponse != null){
                        for(final Invoice invoice :  invoicesResponse.getInvoices())
                        {
                            invoiceRepository.saveInvoice(invoice, marchandID, 1);
                        }
                    }
                } else {
                    if (response.errorBody() != null) {
                        FlashPayMarchandUtils.logErrorBody("Login Activity", response);
                    }
                }
            }

            @Override
            public void onFailure(Call<InvoicesResponse> call, Throwable t) {
                Log.i(LOG, "Verifiez, votre connection et essayez plustard svp");
            }
        });
    }

    /**
     * Posts a notification with the given title and body on the "waterpay" channel, using the
     * context stored by onReceive.
     */
    private void displayNotification(String title, String body) {
        //Get an instance of NotificationManager//

        String CHANNEL_ID="waterpay";
        String CHANNEL_NAME="prilevex";

        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O; creating one with an existing ID does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.ic_launcher);

        // The fixed ID 2 means each notification from this method replaces the previous one
        // instead of stacking.
        int vNotificationId = 2;
        mNotificationManager.notify(vNotificationId, mBuilder.build());

    }
}
