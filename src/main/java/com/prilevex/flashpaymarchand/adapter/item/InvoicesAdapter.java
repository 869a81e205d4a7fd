/*
 * Lists Invoice entries in a RecyclerView. onBindViewHolder hands each item to the holder's bind
 * method, which sets the fonts, fills the name, period, total and reference from format string
 * resources, and picks the status and sync icons. Tapping a row opens DetailActivity with the
 * invoice's reference minus its first character, along with the whole invoice as a Serializable
 * extra. The list is held by reference and indexed directly by position.
 */
package com.prilevex.flashpaymarchand.adapter.item;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.activities.DetailActivity;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.models.Invoice;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.List;

public class InvoicesAdapter extends RecyclerView.Adapter<InvoicesAdapter.ItemViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<Invoice> arrayList;

    public InvoicesAdapter(Context context, List<Invoice> arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.invoice_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
        // All per-row work lives in the holder's bind, so this only selects the invoice at the
        // given position.
        itemViewHolder.bind(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Caches one row's views and opens the detail screen when the row itself is tapped.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivInvoiceStatus;
        ImageView ivBillImg;
        TextView tvBillClientName;
        TextView tvBillPeriod;
        TextView tvBillTotal;
        TextView tvInvoiceReference;
        TextView tvBillStatus;
        ImageView ivInvoiceSync;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            ivInvoiceStatus = itemView.findViewById(R.id.invoice_status_iv);
            ivBillImg = itemView.findViewById(R.id.bill_img);
            tvBillClientName = itemView.findViewById(R.id.bill_client_name);
            tvBillPeriod = itemView.findViewById(R.id.bill_period);
            tvBillTotal = itemView.findViewById(R.id.bill_total);
            tvInvoiceReference = itemView.findViewById(R.id.invoice_ref);
            tvBillStatus = itemView.findViewById(R.id.bill_status);
            ivInvoiceSync = itemView.findViewById(R.id.invoice_sync);

            // The whole row is the click target, not an individual button inside it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Invoice bill = arrayList.get(getLayoutPosition());
            // The reference must be non-null and hold at least one character. For example, "F0012"
            // becomes "0012", while an empty reference makes substring throw
            // StringIndexOutOfBoundsException.
            int refLenth = bill.getReference().length();
            // reference without its first character
            String reference = bill.getReference().substring(1, refLenth);
            Bundle args = new Bundle();
            args.putString("reference", reference);
            // putSerializable needs Invoice to be Serializable, and the full invoice travels to
            // DetailActivity alongside the trimmed reference.
            args.putSerializable("bill", bill);
            FlashPayMarchandUtils.jumFragToActivity(context, DetailActivity.class, args);

        }


        /**
         * Sets the fonts again on each bind and fills every field from the current invoice, so a
         * recycled row carries no leftover values.
         */
        private void bind(Invoice invoice) {

            Typeface roboto_medium = ResourcesCompat.getFont(context, R.font.roboto_medium);
            Typeface roboto_regular = ResourcesCompat.getFont(context, R.font.roboto_regular);

            tvBillClientName.setTypeface(roboto_medium);
            tvBillPeriod.setTypeface(roboto_regular);
            tvInvoiceReference.setTypeface(roboto_regular);
            tvBillStatus.setTypeface(roboto_regular);
            tvBillTotal.setTypeface(roboto_medium);

            // The raw period goes through formatPeriod before it is placed into the invoice_period
            // pattern.
            String formatedPeriod = FlashPayMarchandUtils.formatPeriod(invoice.getPeriod());

            // Each string resource is used as a format pattern with a single placeholder for the
            // invoice value.
            tvBillClientName.setText(String.format(context.getString(R.string.client_name), invoice.getName()));
            tvBillPeriod.setText(String.format(context.getString(R.string.invoice_period), formatedPeriod));
            tvBillTotal.setText(String.format(context.getString(R.string.invoice_total), invoice.getTotal()));
            tvInvoiceReference.setText(String.format(context.getString(R.string.invoice_ref), invoice.getReference()));
            // Only status 1 counts as paid. Every other value, such as 0 or 2, shows "Not Pay".
            tvBillStatus.setText(invoice.getStatus() == 1 ? "Pay" : "Not Pay");
            // As for the text, only status 1 shows md_check_box; every other value shows md_check.
            ivInvoiceStatus.setImageDrawable(FlashPayMarchandUtils.getImageDrawable(invoice.getStatus() != 1 ?
                    MaterialIcons.md_check : MaterialIcons.md_check_box, R.color.colorPrimary));
            // The double-check icon needs both sync == 1 and status == 1. For example, sync 1 with
            // status 0 still shows the single check md_done.
            ivInvoiceSync.setImageDrawable(FlashPayMarchandUtils.getImageDrawable(invoice.getSync() == 1
                            && invoice.getStatus() == 1 ? MaterialIcons.md_done_all : MaterialIcons.md_done,
                    R.color.colorPrimary));
        }
    }
}
