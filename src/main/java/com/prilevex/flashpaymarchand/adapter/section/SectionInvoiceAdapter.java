/*
 * Shows invoices grouped by period as a vertical list of sections, each with a bold title line and
 * its own nested RecyclerView of invoices. onCreateViewHolder inflates the section layout,
 * onBindViewHolder passes the SectionInvoice at that position to ViewHolder.bind, and bind formats
 * the period title and installs a fresh InvoicesAdapter over that section's invoices. The
 * constructor's context is used for fonts, string resources and every nested adapter.
 */
package com.prilevex.flashpaymarchand.adapter.section;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.adapter.item.InvoicesAdapter;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.helper.FontManager;
import com.prilevex.flashpaymarchand.models.SectionInvoice;

import java.util.List;

public class SectionInvoiceAdapter extends RecyclerView.Adapter<SectionInvoiceAdapter.ViewHolder> {
    /**
     * The list is kept by reference, so the item count and the bound data follow whatever the
     * caller's list holds each time RecyclerView asks.
     */
    private List<SectionInvoice> sectionList;
    private Context context;

    private InvoicesAdapter invoicesAdapter;

    public SectionInvoiceAdapter(Context context, List<SectionInvoice> sectionList) {
        this.sectionList = sectionList;
        this.context = context;
    }

    @Override
    public SectionInvoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout root's parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invoice_section, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionInvoiceAdapter.ViewHolder holder, int position) {

        holder.bind(sectionList.get(position));

    }

    @Override
    public int getItemCount() {
        return sectionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView periodName;

        private RecyclerView itemRecyclerView;

        private ViewHolder(View itemView) {
            super(itemView);

            periodName = itemView.findViewById(R.id.tv_invoice_period);
            itemRecyclerView = itemView.findViewById(R.id.item_recycler_view);
        }

        private void bind(SectionInvoice section) {
            Typeface typefaceBold = ResourcesCompat.getFont(context, R.font.roboto_black);

            String period = FlashPayMarchandUtils.formatPeriod(section.getPeriod());

            // The invoice_period string resource is a format pattern that receives the formatted
            // period as its single argument.
            String invoicePeriod = String.format(context.getString(R.string.invoice_period), period);

            SpannableStringBuilder spannableStringBuilder  = FontManager.customizeFullTitle( context,invoicePeriod);

            periodName.setTypeface(typefaceBold);
            // setTextSize with a bare float is in scaled pixels, so this fixed 28 overrides any
            // size the layout set.
            periodName.setTextSize(28F);
            periodName.setText(spannableStringBuilder);

            // A new vertical layout manager and adapter are created on every bind, so a recycled
            // holder drops the previous section's inner list and shows only this section's
            // invoices.
            LinearLayoutManager itemLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            itemRecyclerView.setLayoutManager(itemLayoutManager);

            invoicesAdapter = new InvoicesAdapter(context,section.getInvoices());
            itemRecyclerView.setAdapter(invoicesAdapter);
        }
    }
}
