/*
 * Shows one invoice's full details and lets the merchant start an offline payment for it. The
 * invoice arrives serialized in the fragment arguments under "bill". onCreateView reads it, looks
 * up every view in initializeView, and fills them in populate. A "reference" string comes from the
 * hosting activity's intent extras, or from the arguments when the intent carries no extras. The
 * payment button forwards both the reference and the invoice to OfflinePaymentActivity. populate
 * must run after initializeView because it writes into the views that call looks up.
 */
package com.prilevex.flashpaymarchand.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.activities.OfflinePaymentActivity;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.models.Invoice;
import com.prilevex.flashpaymarchand.network.ApiClient;
import com.prilevex.flashpaymarchand.network.ApiInterface;
import com.prilevex.flashpaymarchand.network.response.InvoiceResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailFragment extends BaseFragment {


    View view;
    private static final String TAG = "DetailFragment";

    private TextView tvBillClientFullName, tvPortable, tvBillNumContrat,tvClientID,
            tvBillPeriod, tvBillOldIndex, tvBillNewIndex, tvBillConso, tvLineMaintenance, tvPU, tvPenality,
            tvBillDateEmission, tvBillDateLimit, tvBillTotal, tvBillStatus,tvUnpaidAmount,tvBillDetail,
            tvAmount,tvReference;

    private ImageView ivBillImg;
    private Button btnPayment;
    /**
     * Deserialized from the arguments in onCreateView; populate and the payment button both read
     * this field.
     */
    private Invoice invoice;
    /**
     * Application context taken in onCreateView; used for a string lookup in populate, the payment
     * launch and the failure toast.
     */
    private Context context;
    /**
     * Payment reference passed on to OfflinePaymentActivity; null when the chosen bundle has no
     * "reference" key.
     */
    private String reference;

    public DetailFragment() {
        // Used when the system recreates the fragment; the invoice comes back from the arguments.
    }

    /**
     * The invoice is kept in the arguments; onCreateView reads it each time the view is created.
     */
    public DetailFragment(Invoice invoice){
        // Keeping the invoice in the arguments rather than only in a field lets it survive
        // recreation, because the system restores arguments but rebuilds the fragment through the
        // no-argument constructor.
        Bundle arguments = new Bundle();
        arguments.putSerializable("bill", invoice);
        setArguments(arguments);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_detail, container, false);
        super.onCreate(savedInstanceState);

        context = getActivity().getApplicationContext();
        // The cast requires the "bill" entry to hold an Invoice; populate later reads it without a
        // null check.
        invoice = (Invoice) getArguments().getSerializable("bill");
        initializeView(view);
        // Intent extras take priority whenever they exist, even without a "reference" key. In that
        // case getString returns null instead of falling back to the arguments.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle == null){
            bundle = getArguments();
        }
        if (bundle != null){
            reference = bundle.getString("reference");
        }

        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh bundle is built on each tap, so it carries the invoice and reference as
                // they are at click time.
                Bundle bundle = new Bundle();
                bundle.putString("reference", reference);
                bundle.putSerializable("bill",invoice);
                FlashPayMarchandUtils.jumFragToActivity(context, OfflinePaymentActivity.class, bundle);
            }
        });
        populate(invoice);
        return view;
    }


    private void initializeView(View v){

        btnPayment  = v.findViewById(R.id.make_payment);
        tvBillClientFullName  = v.findViewById(R.id.bill_client_full_name);
        tvPortable  = v.findViewById(R.id.bill_portable);
        tvBillNumContrat  = v.findViewById(R.id.bill_num_contrat);
        tvClientID  = v.findViewById(R.id.bill_client_id);
        tvBillPeriod  = v.findViewById(R.id.bill_period);
        tvBillNewIndex  = v.findViewById(R.id.bill_new_index);
        tvBillOldIndex  = v.findViewById(R.id.bill_old_index);
        tvPU  = v.findViewById(R.id.bill_pu);
        tvBillConso  = v.findViewById(R.id.bill_conso);
        tvLineMaintenance  = v.findViewById(R.id.bill_line_maintenance);
        tvBillDateEmission  = v.findViewById(R.id.bill_date_emission);
        tvBillDateLimit  = v.findViewById(R.id.bill_date_limit);
        tvBillTotal  = v.findViewById(R.id.bill_total);
        tvBillStatus  = v.findViewById(R.id.bill_status);
        tvUnpaidAmount  = v.findViewById(R.id.unpaid_amount);
        tvBillDetail  = v.findViewById(R.id.bill_detail);
        tvPenality  = v.findViewById(R.id.penality);
    }

    private void populate(final Invoice invoice){

        String period = FlashPayMarchandUtils.formatPeriod(invoice.getPeriod());
        tvBillClientFullName.setText(String.format(context.getString(R.string.client_full_name),invoice.getName(),invoice.getSurname()));
        tvPortable.setText(String.format(getString(R.string.client_phone),invoice.getPortable()));
        tvBillNumContrat.setText(String.format(getString(R.string.invoice_num_contract),invoice.getNumContrat()));
        tvClientID.setText(String.format(getString(R.string.invoice_client_id),invoice.getClientID()));
        tvBillPeriod.setText(String.format(getString(R.string.invoice_period),period));
        tvBillOldIndex.setText(String.format(getString(R.string.old_index),invoice.getOldIndex()));
        tvBillNewIndex.setText(String.format(getString(R.string.new_index),invoice.getNewIndex()));
        tvBillConso.setText(String.format(getString(R.string.invoice_conso),invoice.getConsommation()));
        tvLineMaintenance.setText(String.format(getString(R.string.invoice_line_main),invoice.getLineMaintenance()));
        tvPU.setText(String.format(getString(R.string.invoice_pu),invoice.getpU()));
        tvBillDateEmission.setText(String.format(getString(R.string.date_emission),invoice.getDateEmission()));
        tvBillDateLimit.setText(String.format(getString(R.string.date_limit),invoice.getDateLimit()));
        tvBillTotal.setText(String.format(getString(R.string.invoice_total),invoice.getTotal()));
        // Status 1 means paid; any other value, such as 0, is shown as unpaid.
        tvBillStatus.setText(invoice.getStatus() == 1 ? "Pay": "Not Pay");
        tvPenality.setText(String.format(getString(R.string.invoice_penality),invoice.getPenality()));
        tvUnpaidAmount.setText(String.format(getString(R.string.invoice_unpay_amount),invoice.getUnpaidAmount()));
        tvBillDetail.setText(String.format("Details : %s",invoice.getDetails()));

        // A paid invoice cannot be paid again, so the button is disabled and relabeled. For any
        // other status the button keeps the state the layout gives it.
        if (invoice.getStatus() == 1){
            btnPayment.setEnabled(false);
            btnPayment.setText(getString(R.string.invoice_already_pay));
        }
    }


    /**
     * Looks up an invoice asynchronously by merchant ID and reference. A successful response only
     * replaces the invoice field; populate is not called from here.
     */
    private void fetchBillRemotely(String marchandID, String reference){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<InvoiceResponse> call = apiInterface.getBillByReference(marchandID, reference);
        call.enqueue(new Callback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {

                if (response.isSuccessful() == true){
                    InvoiceResponse invoiceResponse = response.body();
                    invoice = invoiceResponse.getInvoice();
                }
                else if (response.errorBody() != null){
                    FlashPayMarchandUtils.logErrorBody("Login Activity", response);
                }
            }

            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                // A network failure is shown to the user as a long toast with the exception
                // message.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
