/*
 * Shows Transaction records in a RecyclerView. onCreateViewHolder inflates transaction_item and
 * caches its nine text views in the holder. onBindViewHolder then writes one transaction field
 * into each view, mostly through one-placeholder format string resources. The list is held by
 * reference, and getItemCount reads its current size.
 */
package com.prilevex.flashpaymarchand.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.models.Transaction;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ItemViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<Transaction> arrayList;

    public TransactionAdapter(Context context, List<Transaction> arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.transaction_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
        // The position must be a valid index into the list, which getItemCount bounds by the
        // list's size.
        Transaction transact = arrayList.get(position);
        // The reference uses a hard-coded "Ref : " prefix, while the other fields take their
        // labels from string resources.
        itemViewHolder.tvReference.setText(String.format("Ref : %s", transact.getReference()));
        // The amount reuses the invoice_total pattern, so it is formatted the same way as invoice
        // totals.
        itemViewHolder.tvTransAmount.setText(String.format(context.getString(R.string.invoice_total), transact.getAmount()));
        itemViewHolder.tvTransProcessingIdentify.setText(String.format(context.getString(R.string.payment_ident), transact.getPaymentIdentifier()));
        itemViewHolder.tvTransServiceCode.setText(String.format(context.getString(R.string.service_code), transact.getServiceCode()));
        itemViewHolder.tvTransMethod.setText(String.format(context.getString(R.string.payment_method), transact.getMethod()));
        itemViewHolder.tvTransClientID.setText(String.format(context.getString(R.string.client_id), transact.getClientID()));
        // The phone field shows the transaction's payment number.
        itemViewHolder.tvTransPhoneNumber.setText(String.format(context.getString(R.string.client_phone), transact.getPaymentNumber()));
        // The sync value is shown as its bare number, with no label pattern.
        itemViewHolder.tvTransSync.setText(String.valueOf(transact.getSync()));
        itemViewHolder.tvTransDate.setText(String.format(context.getString(R.string.date_payment), transact.getCreatedAt()));

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Looks up each row's views once in the constructor, so binding only sets their text.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvReference;
        private TextView tvTransAmount;
        private TextView tvTransProcessingIdentify;
        private TextView tvTransServiceCode;
        private TextView tvTransMethod;
        private TextView tvTransClientID;
        private TextView tvTransPhoneNumber;
        private TextView tvTransSync;
        private TextView tvTransDate;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            tvReference = itemView.findViewById(R.id.trans_reference);
            tvTransAmount = itemView.findViewById(R.id.trans_amount);
            tvTransProcessingIdentify = itemView.findViewById(R.id.trans_process_identify);
            tvTransServiceCode = itemView.findViewById(R.id.trans_service_code);
            tvTransMethod = itemView.findViewById(R.id.trans_method);
            tvTransClientID = itemView.findViewById(R.id.trans_client_id);
            tvTransPhoneNumber = itemView.findViewById(R.id.trans_phone_number);
            tvTransSync = itemView.findViewById(R.id.trans_sync);
            tvTransDate = itemView.findViewById(R.id.trans_date);
        }

        @Override
        public void onClick(View v) {

            String trxRef = arrayList.get(getLayoutPosition()).getReference();
            trxRef = trxRef.substring(1, trxRef.length());
        }

    }
}
