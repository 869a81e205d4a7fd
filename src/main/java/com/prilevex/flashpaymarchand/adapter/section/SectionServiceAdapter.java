/*
 * Lists service categories as sections, each showing a category title above a nested vertical list
 * of services. onCreateViewHolder inflates the section layout, onBindViewHolder passes the
 * SectionService at that position to ViewHolder.bind, and bind sets the title and attaches a new
 * FPServicesAdapter over the section's services. Unlike the invoice and water bill sections, the
 * title is the category code itself, drawn in a thin font.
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
import com.prilevex.flashpaymarchand.adapter.item.FPServicesAdapter;
import com.prilevex.flashpaymarchand.helper.FontManager;
import com.prilevex.flashpaymarchand.resources.models.SectionService;

import java.util.List;

public class SectionServiceAdapter extends RecyclerView.Adapter<SectionServiceAdapter.ViewHolder> {
    /**
     * Held by reference, so getItemCount and binding reflect the caller's list at the time
     * RecyclerView queries it.
     */
    private List<SectionService> sectionList;
    private Context context;

    private FPServicesAdapter fpServicesAdapter;

    public SectionServiceAdapter(Context context, List<SectionService> sectionList) {
        this.sectionList = sectionList;
        this.context = context;
    }

    @Override
    public SectionServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed only for layout parameters; attachToRoot stays false because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fpservice_section, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionServiceAdapter.ViewHolder holder, int position) {

        holder.bind(sectionList.get(position));

    }

    @Override
    public int getItemCount() {
        return sectionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView sectionName;

        private RecyclerView itemRecyclerView;

        private ViewHolder(View itemView) {
            super(itemView);

            sectionName = itemView.findViewById(R.id.tv_service_cat);
            itemRecyclerView = itemView.findViewById(R.id.item_recycler_view);

        }

        private void bind(SectionService section) {
            // Typeface and 28 scaled-pixel size are set on the view before the text, replacing
            // whatever the layout declared.
            Typeface typefaceThin = ResourcesCompat.getFont(context,R.font.roboto_thin);

            sectionName.setTypeface(typefaceThin);
            sectionName.setTextSize(28F);

            // The category code goes to customizeFullTitle unchanged, with no lookup or formatting
            // step.
            SpannableStringBuilder spannableStringBuilder = FontManager.customizeFullTitle(context, section.getCategoryCode());
            sectionName.setText(spannableStringBuilder);

            // Each bind replaces the inner layout manager and adapter, so a recycled row never
            // keeps services from its previous section.
            LinearLayoutManager itemLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            itemRecyclerView.setLayoutManager(itemLayoutManager);

            fpServicesAdapter = new FPServicesAdapter(context,section.getFpServices());
            itemRecyclerView.setAdapter(fpServicesAdapter);
        }
    }
}
