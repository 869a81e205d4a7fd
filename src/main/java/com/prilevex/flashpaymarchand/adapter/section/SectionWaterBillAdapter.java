/*
 * Groups water bill records by period into sections, each with a period title and a nested list of
 * bills shown by WaterBillsDAOAdapter. The two repositories given to the constructor are not used
 * by this class directly; bind passes them into every nested adapter it creates.
 * onCreateViewHolder inflates the section layout, onBindViewHolder hands the SectionWaterBill at
 * that position to ViewHolder.bind, and bind builds the title and swaps in a new inner adapter.
 */
package com.prilevex.flashpaymarchand.adapter.section;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.activities.ReportActivity;
import com.prilevex.flashpaymarchand.adapter.item.WaterBillsDAOAdapter;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.helper.FontManager;
import com.prilevex.flashpaymarchand.models.SectionWaterBill;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.WaterBillRepository;

import java.util.List;

public class SectionWaterBillAdapter extends RecyclerView.Adapter<SectionWaterBillAdapter.ViewHolder> {
    private List<SectionWaterBill> sectionList;
    private Context context;

    private WaterBillRepository waterBillRepository;
    private UserRepository userRepository;

    /**
     * The constructor requires a ReportActivity but stores it as a plain Context for inflation,
     * string resources and the nested adapters.
     */
    public SectionWaterBillAdapter(ReportActivity context, List<SectionWaterBill> sectionList, WaterBillRepository waterBillRepository, UserRepository userRepository) {
        this.context = context;
        this.sectionList = sectionList;
        this.waterBillRepository = waterBillRepository;
        this.userRepository = userRepository;
    }

    @Override
    public SectionWaterBillAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflation uses the stored activity context rather than the parent's; the parent still
        // supplies layout parameters, and attachToRoot is false because RecyclerView attaches the
        // row.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.water_bill_section, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionWaterBillAdapter.ViewHolder holder, int position) {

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

            periodName = itemView.findViewById(R.id.tv_water_bill_period);
            itemRecyclerView = itemView.findViewById(R.id.item_recycler_view);

        }

        private void bind(SectionWaterBill section) {

            // The title follows the same pattern as invoice sections: the formatted period is
            // inserted into the invoice_period format string.
            String period = FlashPayMarchandUtils.formatPeriod(section.getPeriod());

            String invoicePeriod = String.format(context.getString(R.string.invoice_period), period);
            SpannableStringBuilder spannableStringBuilder  = FontManager.customizeFullTitle( context,invoicePeriod );

            // Instead of a fixed typeface and size, the view's styling comes from
            // FontManager.customizeTitle, applied before the spanned text is set.
            FontManager.customizeTitle(context, periodName);

            periodName.setText(spannableStringBuilder);

            LinearLayoutManager itemLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            itemRecyclerView.setLayoutManager(itemLayoutManager);

            // A new WaterBillsDAOAdapter is built per bind, and every section's adapter shares the
            // same two repository instances.
            WaterBillsDAOAdapter waterBillsDAOAdapter = new WaterBillsDAOAdapter(context,section.getWaterBillDAOS(),waterBillRepository, userRepository);
            itemRecyclerView.setAdapter(waterBillsDAOAdapter);
        }
    }
}
