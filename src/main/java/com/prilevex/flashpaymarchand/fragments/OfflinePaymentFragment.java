/*
 * Lets a merchant look up a bill by its reference, show its details, and record a payment for it.
 * onCreateView inflates the layout, binds the widgets, and builds the API client and repositories
 * on one database helper. It then either shows a bill passed in the arguments or takes the
 * merchant ID from the logged-in user. Verifying a reference calls getBillByReference and, on
 * success, stores the invoice and fills the bill card. Paying reads the phone and method,
 * validates them, builds a PaymentRequest, and either sends it to the server or, with no
 * connection, saves it locally. The invoice, formatedReference, method and phoneNumber fields are
 * shared: the display and initialize steps set them and the payment step reads them, so a bill
 * must be shown before paying.
 */
package com.prilevex.flashpaymarchand.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.activities.HomeActivity;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.models.Invoice;
import com.prilevex.flashpaymarchand.models.PaymentRequest;
import com.prilevex.flashpaymarchand.models.Transaction;
import com.prilevex.flashpaymarchand.network.ApiClient;
import com.prilevex.flashpaymarchand.network.ApiInterface;
import com.prilevex.flashpaymarchand.network.NetworkUtil;
import com.prilevex.flashpaymarchand.network.response.InvoiceResponse;
import com.prilevex.flashpaymarchand.network.response.PaymentRequestResponse;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.InvoiceRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.PaymentRequestRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.TransactionRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.fonts.MaterialIcons;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflinePaymentFragment extends Fragment {

    private static final String TAG = "OfflinePaymentFragment";
    private Context context;
    private View view;
    /**
     * Comes from the "marchandID" argument when a bundle exists, otherwise from the logged-in
     * user; it is sent with each API call and used to derive the payment identifier and merchant
     * key.
     */
    private  String marchandID;
    private ImageView imageViewBill, clearBtn;
    private TextView textViewClientName, textViewBillPeriod, textViewBillReference,
            textViewBillOldIndex, textViewBillNewIndex, textViewBillConso, textViewBillTotal, textViewProcessInfo;
    private CardView layoutPaymentData, layoutBillInfo, layoutAlreadyPaid;
    private EditText editTextBillNumber, editTextPhone;
    private RadioGroup paymentMethodGroup;
    private Button paymentBtn, verifyBtn, cancelBtn;
    /**
     * Payment method code, one of MOMO, EUM or OFFLINE, set by selectPaymentMathod; it stays null
     * until a matching radio button is checked, which validate rejects.
     */
    private  String method;
    /**
     * Trimmed phone text, refreshed by initialize just before each payment attempt.
     */
    private  String phoneNumber;
    private  ProgressBar progressBar;
    private ApiInterface apiService;
    /**
     * Bill currently on screen, set from the arguments or a successful verification; its total
     * becomes the payment amount.
     */
    private Invoice invoice;
    private TransactionRepository transactionRepository;
    private PaymentRequestRepository paymentRequestRepository;
    private InvoiceRepository invoiceRepository;
    /**
     * Reference produced by usableReference, shown in the bill field and sent as the payment
     * reference.
     */
    private String formatedReference;

    /**
     * The system re-creates fragments through this no-argument constructor, so inputs arrive
     * through the arguments bundle instead.
     */
    public OfflinePaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_offline_payment, container, false);
        super.onCreate(savedInstanceState);
        // The application context, which outlives the activity, is used for toasts, drawables and
        // the database helper; it must be set before initializeView, which loads a drawable with
        // it.
        context = getActivity().getApplicationContext();
        initializeView(view);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        // All four repositories are built on the same helper instance returned here.
        FlashPayDbHelper dbHelper = FlashPayDbHelper.getInstance(context);
        UserRepository userRepository = new UserRepository(dbHelper);
        transactionRepository = new TransactionRepository(dbHelper);
        paymentRequestRepository = new PaymentRequestRepository(dbHelper);
        invoiceRepository = new InvoiceRepository(dbHelper);
        Bundle bundle = getArguments();
        // With arguments, an optional serialized Invoice under "bill" is shown at once with its
        // reference locked; without arguments the bill must be found through verify.
        if (bundle != null) {
            this.marchandID = bundle.getString("marchandID");
            this.invoice = (Invoice) bundle.getSerializable("bill");
            if (invoice != null) {
                displayPaymentView(invoice);
            }
        }else {
            marchandID = userRepository.getLogInUser().getMarchandID();
        }

        editTextBillNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the typed text in a long toast only when the field holds exactly eight
                // characters; any other length does nothing.
                if (editTextBillNumber.getText().length() == 8){
                    Toast.makeText(context, editTextBillNumber.getText().toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Keeps method in step with whichever radio button is checked, including checks made in
        // code by populateBillInfoView.
        paymentMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectPaymentMathod(group, checkedId);
            }
        });
        paymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Qualified with OfflinePaymentFragment.this because the listener's own parameter
                // named view shadows the field; the root view anchors the snackbar in validate.
                makeOfflinePayment(OfflinePaymentFragment.this.view, marchandID);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves this screen by opening HomeActivity through the helper, with no extras.
                FlashPayMarchandUtils.jumFragToActivity(context, HomeActivity.class, null);
            }
        });
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyBill();
            }
        });
        // The clear icon starts grey and is turned green after a successful verification.
        clearBtn.setImageDrawable(FlashPayMarchandUtils.getImageDrawable(MaterialIcons.md_cancel, R.color.colorLightDark));
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides both cards and unlocks the reference field and verify button so another
                // reference can be checked; invoice and formatedReference keep their old values
                // until a new bill replaces them.
                layoutBillInfo.setVisibility(View.GONE);
                layoutPaymentData.setVisibility(View.GONE);
                verifyBtn.setEnabled(true);
                editTextBillNumber.setEnabled(true);
            }
        });
        return view;
    }

    /**
     * Puts the formatted reference in the locked field and fills the bill card, then picks a card
     * by status. For example, status 1 shows the already-paid card and a large green notice, while
     * status 0 or any other value shows the payment card instead.
     */
    private void displayPaymentView(Invoice invoice){
        formatedReference = FlashPayMarchandUtils.usableReference(invoice.getReference());
        editTextBillNumber.setText(formatedReference);
        editTextBillNumber.setEnabled(false);
        verifyBtn.setEnabled(false);
        populateBillInfoView(invoice);
        layoutBillInfo.setVisibility(View.VISIBLE);
        if (invoice.getStatus() == 1){
            layoutAlreadyPaid.setVisibility(View.VISIBLE);
            textViewProcessInfo.setTextSize(22);
            textViewProcessInfo.setTextColor(getResources().getColor(R.color.colorGreen));
            textViewProcessInfo.setVisibility(View.VISIBLE);
            textViewProcessInfo.setText(context.getString(R.string.already_pay));
        }else {
            layoutPaymentData.setVisibility(View.VISIBLE);
        }
    }

    private  void initializeView(View view){
        editTextBillNumber = view.findViewById(R.id.bill_number);
        editTextBillNumber.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.rsz_diese), null, null, null);
        paymentMethodGroup = view.findViewById(R.id.radio_method);
        editTextPhone = view.findViewById(R.id.txtMaskedEditTextPhone);
        cancelBtn = view.findViewById(R.id.payment_cancel);
        paymentBtn = view.findViewById(R.id.payment_now);
        verifyBtn = view.findViewById(R.id.verify_now);
        clearBtn = view.findViewById(R.id.clear_bill_number);

        textViewProcessInfo = view.findViewById(R.id.process_info);
        progressBar = view.findViewById(R.id.id_credited_loading);

        layoutPaymentData = view.findViewById(R.id.cv_payment_data);
        layoutBillInfo = view.findViewById(R.id.cv_bill_info);
        layoutAlreadyPaid = view.findViewById(R.id.cv_already_paid);

        imageViewBill = view.findViewById(R.id.bill_img);
        textViewClientName = view.findViewById(R.id.bill_client_name);
        textViewBillPeriod = view.findViewById(R.id.bill_period);
        textViewBillReference = view.findViewById(R.id.bill_reference);
        textViewBillOldIndex = view.findViewById(R.id.bill_old_index);
        textViewBillNewIndex = view.findViewById(R.id.bill_new_index);
        textViewBillConso = view.findViewById(R.id.bill_conso);
        textViewBillTotal = view.findViewById(R.id.bill_total);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }

    /**
     * Reads the checked ID from the group rather than the checkedId argument. No selection (-1) or
     * an unknown ID matches no case, so method keeps its previous value.
     */
    private  void selectPaymentMathod(RadioGroup paymentMethodGroup, int checkedId){
        switch (paymentMethodGroup.getCheckedRadioButtonId()){
            case R.id.radio_mtn:
                method = "MOMO";
                break;
            case R.id.radio_express_union:
                method = "EUM";
                break;
            case R.id.radio_offline:
                method = "OFFLINE";
                break;
        }
    }

    /**
     * Refreshes phone and method and stops if validate fails. Otherwise it builds the request from
     * formatedReference and invoice.getTotal(), so a bill must already be displayed. It locks pay,
     * cancel and verify and shows progress before handing off to savePayment.
     */
    private void makeOfflinePayment(View view, String marchandId){
        initialize();
        if (!validate(view)) {
            return;
        }
        PaymentRequest paymentRequest = new PaymentRequest();
        FlashPayMarchandUtils.hideKeyboard(getActivity());
        paymentRequest.setReference(formatedReference);
        paymentRequest.setPhoneNumber(phoneNumber);
        paymentRequest.setPaymentMethod(method);
        paymentRequest.setAmount(invoice.getTotal());
        // Both the identifier and the merchant key are derived from the merchant ID by the helper.
        paymentRequest.setPaymentIdentifier(FlashPayMarchandUtils.uniqueKey(marchandId));
        paymentRequest.setMarchandKey(FlashPayMarchandUtils.getMarchandKey(marchandId));
        // MOMO shows a string-resource message; every other method shows fixed text.
        textViewProcessInfo.setText(method.equals("MOMO") ? getString(R.string.mtn_payment_message) : "Payment en cours ..." );
        paymentBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
        verifyBtn.setEnabled(false);

        progressBar.setVisibility(View.VISIBLE);
        savePayment(paymentRequest);
    }

    private void savePayment(final PaymentRequest paymentRequest){
        // A connectivity status above TYPE_NOT_CONNECTED takes the server path; anything else
        // stores the payment locally.
        if (NetworkUtil.getConnectivityStatus(context) > NetworkUtil.TYPE_NOT_CONNECTED) {
            apiService.offlinePayment(paymentRequest, marchandID).enqueue(new Callback<PaymentRequestResponse>() {
                @Override
                public void onResponse(Call<PaymentRequestResponse> call, Response<PaymentRequestResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        PaymentRequestResponse paymentResponse = response.body();
                        // The code inside the body, not the HTTP status, picks the outcome. For
                        // example, 404 shows the server message in a toast and 200 stores
                        // everything, while a body code of 500 shows nothing beyond hiding the
                        // progress bar. Buttons stay disabled on these paths.
                        if (paymentResponse.getCode() >= 300 && paymentResponse.getCode() <= 404) {
                            Toast.makeText(context, paymentResponse.getMessage(), Toast.LENGTH_LONG).show();

                        }else if (paymentResponse.getCode() == 200){
                            Transaction transaction = paymentResponse.getTransaction();
                            // The transaction and invoice are only updated when inserting the
                            // request row returns a positive ID.
                            if (paymentRequestRepository.savePaymentRequest(paymentRequest, 1) > 0L) {
                                transactionRepository.saveTransaction(transaction, 1);
                                // Uses the transaction's reference as returned. The last flag is 1
                                // here and 0 in the offline branch, matching the flag given to
                                // savePaymentRequest.
                                invoiceRepository.markInvoiceAsPay(transaction.getReference(), 1, 1);
                                FlashPayMarchandUtils.makeSnackbar(view, "Payment Succeed");
                            }

                        }
                    }else {
                        // A non-2xx HTTP response re-enables pay and cancel so the merchant can
                        // retry; verify stays disabled.
                        paymentBtn.setEnabled(true);
                        cancelBtn.setEnabled(true);
                        FlashPayMarchandUtils.makeSnackbar(view, "Payment Faill");
                    }

                }

                @Override
                public void onFailure(Call<PaymentRequestResponse> call, Throwable t) {
                    // Network or conversion errors reach here and also re-enable pay and cancel.
                    progressBar.setVisibility(View.GONE);
                    paymentBtn.setEnabled(true);
                    cancelBtn.setEnabled(true);
                    FlashPayMarchandUtils.makeSnackbar(view, "General Error");
                }
            });

        }else {
            // With no connection the progress bar is hidden, the buttons stay disabled and no
            // message is shown.
            progressBar.setVisibility(View.GONE);
            // No connection: keep the payment locally, flagged as not yet sent
            if (paymentRequestRepository.savePaymentRequest(paymentRequest, 0) > 0L){
                transactionRepository.saveDefaultTransaction(paymentRequest, marchandID, invoice);
                // The reference is prefixed with "#" when the invoice is marked here, unlike the
                // online branch.
                invoiceRepository.markInvoiceAsPay("#"+paymentRequest.getReference(), 1, 0);
            }
        }
    }

    /**
     * Needs exactly five characters after trimming and a connection. For example, "12345" while
     * online sends the lookup, but "1234", or any reference while offline, only sets the "Invalid
     * invoice reference" error on the field.
     */
    private  void verifyBill(){
        textViewProcessInfo.setVisibility(View.GONE);
        String billNumber = editTextBillNumber.getText().toString().trim();
        int connectivityStatus = NetworkUtil.getConnectivityStatus(context);
        if ((billNumber.length() == 5) && (connectivityStatus > NetworkUtil.TYPE_NOT_CONNECTED)) {
            FlashPayMarchandUtils.hideKeyboard(getActivity());
            Call<InvoiceResponse> verifyCaller = apiService.getBillByReference(billNumber, marchandID);
            // Hides both cards and locks the field and button while the request runs, so only one
            // lookup is in flight.
            layoutBillInfo.setVisibility(View.GONE);
            layoutPaymentData.setVisibility(View.GONE);
            editTextBillNumber.setEnabled(false);
            verifyBtn.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            verifyCaller.enqueue(new Callback<InvoiceResponse>() {
                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    // The user may have left the screen meanwhile; a detached fragment has no
                    // resources to show the answer with.
                    if (!isAdded()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    // A successful response without an invoice leaves the field and verify button
                    // locked; only the clear button unlocks them.
                    if (response.isSuccessful()) {
                        clearBtn.setImageDrawable(FlashPayMarchandUtils.getImageDrawable(MaterialIcons.md_cancel, R.color.colorGreen));
                        InvoiceResponse invoiceResponse = response.body();
                        if (invoiceResponse.getInvoice() != null) {
                            invoice = invoiceResponse.getInvoice();
                            displayPaymentView(invoice);
                        }
                    }else {
                        // A non-2xx response unlocks the input and shows a red "not found" notice.
                        verifyBtn.setEnabled(true);
                        editTextBillNumber.setEnabled(true);
                        textViewProcessInfo.setText("Invoice not found !!!");
                        textViewProcessInfo.setTextSize(18);
                        textViewProcessInfo.setTextColor(getResources().getColor(R.color.colorRed));
                        textViewProcessInfo.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                    // Hides progress and toasts the error message; the field and verify button
                    // stay locked until clear is pressed.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            editTextBillNumber.setError("Invalid invoice reference");
        }

    }

    /**
     * Must run before validate, which reads the phoneNumber and method it sets.
     */
    private  void initialize(){
        this.phoneNumber = editTextPhone.getText().toString().trim();
        selectPaymentMathod(paymentMethodGroup, paymentMethodGroup.getCheckedRadioButtonId());
    }

    /**
     * Fills each label from a format-string resource. It also prefills the phone from the
     * invoice's portable number and checks the offline radio, which through the listener sets
     * method to OFFLINE.
     */
    private void populateBillInfoView(final Invoice invoice) {
        textViewClientName.setText(String.format(getString(R.string.client_name), invoice.getName()));
        textViewBillPeriod.setText(getString(R.string.invoice_period, FlashPayMarchandUtils.formatPeriod(invoice.getPeriod())));
        textViewBillReference.setText(getString(R.string.invoice_ref, invoice.getReference()));
        textViewBillOldIndex.setText(getString(R.string.old_index, invoice.getOldIndex()));
        textViewBillNewIndex.setText(getString(R.string.new_index, invoice.getNewIndex()));
        textViewBillConso.setText(getString(R.string.invoice_conso, invoice.getConsommation()));
        textViewBillTotal.setText(getString(R.string.invoice_total, invoice.getTotal()));
        editTextPhone.setText(invoice.getPortable());
        paymentMethodGroup.check(R.id.radio_offline);
    }

    /**
     * Checks both rules without stopping early, so both errors can show at once. The phone must be
     * exactly 12 characters after trimming, and the method snackbar stays until dismissed.
     */
    private  boolean validate(View view) {
        boolean valid = true;
        if (method == null) {
            Snackbar.make(view, R.string.select_method, Snackbar.LENGTH_INDEFINITE).show();
            valid = false;
        }
        if (phoneNumber == null || phoneNumber.length()  != 12){
            valid = false;
            editTextPhone.setError("Please Enter valid Number ");
        }
        return valid;
    }

    /**
     * Loads the URL with Glide, using a half-size thumbnail, a cross-fade and full disk caching,
     * then clears any color filter on the target view.
     */
    public void setImage(ImageView imageView, String url) {
        Glide.with(this.context).load(url).thumbnail(0.5f).crossFade().
                diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        imageView.setColorFilter(null);
    }

}
