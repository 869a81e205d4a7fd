/*
 * Shows a list of FPService entries as cards. onCreateViewHolder inflates service_item, and
 * onBindViewHolder fills the card's text fields and fonts, and also its avatar, which is loaded
 * from a fixed uploads URL only when the service has one. Each card's two buttons look up the
 * service at their current position. One button opens InvoiceActivity with no arguments, and the
 * other opens ReportActivity with the service's id and code. The list is kept by reference, and
 * getItemCount reads its size.
 */
package com.prilevex.flashpaymarchand.adapter.item;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilevex.flashpaymarchand.BaseApplication;
import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.activities.InvoiceActivity;
import com.prilevex.flashpaymarchand.activities.ReportActivity;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.models.FPService;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.List;

public class FPServicesAdapter extends RecyclerView.Adapter<FPServicesAdapter.ItemViewHolder> {

    /**
     * Created once from the context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    private Context context;
    private List<FPService> arrayList;

    public FPServicesAdapter(Context context, List<FPService> arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.service_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {

        // Loads both fonts again on every bind, so scrolling repeats these lookups for each row
        // shown.
        applyTypeFace(itemViewHolder);

        // position must be within arrayList.
        FPService fpService = arrayList.get(position);

        // Resets the image first so that a recycled holder does not keep the previous service's
        // avatar when this service has none.
        itemViewHolder.ivAvatar.setImageResource(R.drawable.placeholder);
        String imgURL;
        if (!TextUtils.isEmpty(fpService.getAvatar())) {
            // Builds the URL by appending the avatar value to the services uploads path. For
            // example, an avatar of "a.png" becomes ".../uploads/services/a.png".
            imgURL = "https://payments.example/uploads/services/" + fpService.getAvatar();
            // Uses the application instance for Glide rather than this adapter's context. The load
            // is therefore tied to the application, not to the hosting screen.
            Glide.with(BaseApplication.getInstance())
                    .load(imgURL)
                    .placeholder(R.drawable.placeholder)
                    .into(itemViewHolder.ivAvatar);
        }
        // Every row gets the same icon, whatever the service.
        itemViewHolder.rating.setImageDrawable(FlashPayMarchandUtils.getImageDrawable(MaterialIcons.md_3d_rotation,
                R.color.colorPrimary));

        itemViewHolder.tvServName.setText(fpService.getName());
        itemViewHolder.tvServCategorie.setText(fpService.getCategories());
        itemViewHolder.tvServPeriod.setText(fpService.getPeriod());
        itemViewHolder.tvServDescription.setText(fpService.getDescription());
        // The code is prefixed with a fixed "Code : " label rather than a string resource, unlike
        // the layout-wide texts.
        itemViewHolder.tvServCode.setText(String.format("Code : %s", fpService.getCode()));

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    private void applyTypeFace(ItemViewHolder itemViewHolder) {

        Typeface roboto_medium = ResourcesCompat.getFont(this.context, R.font.roboto_medium);
        Typeface roboto_regular = ResourcesCompat.getFont(this.context, R.font.roboto_regular);
        itemViewHolder.tvServCode.setTypeface(roboto_medium);
        itemViewHolder.tvServName.setTypeface(roboto_medium);
        itemViewHolder.tvServCategorie.setTypeface(roboto_regular);
        itemViewHolder.tvServDescription.setTypeface(roboto_regular);
        itemViewHolder.tvServPeriod.setTypeface(roboto_regular);
    }


    /**
     * Caches the card's views and handles its two buttons. The click position is resolved when the
     * click happens, not when the row is bound.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView ivAvatar;
        private TextView tvServName;
        private TextView tvServCategorie;
        private TextView tvServDescription;
        private TextView tvServPeriod;
        private TextView tvServCode;
        private Button btnClientInvoices;
        private Button btnInvoiceReport;

        private ImageView rating;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            btnClientInvoices = itemView.findViewById(R.id.btn_client_invoices);
            btnInvoiceReport = itemView.findViewById(R.id.btn_invoice_report);

            ivAvatar = itemView.findViewById(R.id.serv_img);
            tvServName = itemView.findViewById(R.id.serv_name);
            tvServCategorie = itemView.findViewById(R.id.serv_categorie);
            tvServDescription = itemView.findViewById(R.id.serv_description);
            tvServPeriod = itemView.findViewById(R.id.serv_period);
            tvServCode = itemView.findViewById(R.id.serv_code);

            rating = itemView.findViewById(R.id.rating);

            btnInvoiceReport.setOnClickListener(this);
            btnClientInvoices.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Looks the service up at the holder's current layout position, so the click acts on
            // the item now shown in this card.
            FPService fpService = arrayList.get(getLayoutPosition());

            switch (view.getId()) {

                case R.id.btn_client_invoices:
                    // Opens the invoices screen without passing which service was tapped.
                    FlashPayMarchandUtils.jumFragToActivity(context, InvoiceActivity.class, null);
                    break;

                case R.id.btn_invoice_report:
                    // Passes the service to ReportActivity as an int under "serviceID" and as a
                    // string under "serviceCode". Changing these keys changes what the report
                    // screen receives.
                    Bundle args = new Bundle();
                    args.putInt("serviceID", fpService.getId());
                    args.putString("serviceCode", fpService.getCode());
                    FlashPayMarchandUtils.jumFragToActivity(context, ReportActivity.class, args);
                    break;

            }
        }

        @Override
        public boolean onLongClick(View view) {
            return true;
        }
    }
}
