/*
 * Lists water-meter bills in a RecyclerView and lets the user record a new meter reading for each
 * one and send it to the server. Each row binds one WaterBillDAO from the shared list. Its
 * overflow menu either opens an entry dialog, when status is 0, or re-sends a reading that was
 * collected but not yet synced, when status is 1 and sync is 0. An accepted dialog entry marks the
 * item as collected in memory and passes it to saveNewIndex. That method posts the reading when a
 * network is available and writes the item to the repository with flag 1 after a server code of
 * 200, or 0 when offline, refused or failed. The list, the context and both repositories belong to
 * the adapter and are shared by every holder.
 */
package com.prilevex.flashpaymarchand.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.helper.FontManager;
import com.prilevex.flashpaymarchand.models.WaterBillDAO;
import com.prilevex.flashpaymarchand.models.WaterBillRequest;
import com.prilevex.flashpaymarchand.network.ApiClient;
import com.prilevex.flashpaymarchand.network.ApiInterface;
import com.prilevex.flashpaymarchand.network.NetworkUtil;
import com.prilevex.flashpaymarchand.network.response.WaterBillResponse;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.WaterBillRepository;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binding and clicks both read arrayList by adapter position, so the list contents and the holder
 * positions must stay in step.
 */
public class WaterBillsDAOAdapter extends RecyclerView.Adapter<WaterBillsDAOAdapter.ItemViewHolder> {
    /**
     * Kept by reference. The dialog and the save callback change the item objects in place, so
     * later binds show those changes.
     */
    private List<WaterBillDAO> arrayList;
    /**
     * Used for inflation, toasts, dialogs, string resources and the connectivity check.
     */
    private Context context;
    /**
     * Receives every local write made after a save or a push attempt.
     */
    private WaterBillRepository waterBillRepository;
    /**
     * Supplies the logged-in user's name and merchant id to each request, so a user must be logged
     * in before any save or push.
     */
    private UserRepository userRepository;

    public WaterBillsDAOAdapter(Context context, List<WaterBillDAO> arrayList,
                                WaterBillRepository waterBillRepository, UserRepository userRepository) {
        this.context = context;
        this.arrayList = arrayList;
        this.waterBillRepository = waterBillRepository;
        this.userRepository = userRepository;
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.water_bill_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // bind sets every text and both icons, so a recycled holder shows nothing left over from
        // its previous row.
        holder.bind(arrayList.get(position));
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's views once per holder and acts as the click listener for them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvWBClientName;
        TextView tvWBReference;
        TextView tvWBPhoneNumber;
        TextView tvWBNewIndex;
        TextView tvWBOldIndex;
        TextView tvWBStatus;
        TextView tvWBValidated;
        ImageView ivWBSync;
        ImageView ivWBMenu;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvWBClientName = itemView.findViewById(R.id.wb_client_name);
            tvWBReference = itemView.findViewById(R.id.wb_reference);
            tvWBPhoneNumber = itemView.findViewById(R.id.wb_phone_number);
            tvWBNewIndex = itemView.findViewById(R.id.wb_new_index);
            tvWBOldIndex = itemView.findViewById(R.id.wb_old_index);
            tvWBStatus = itemView.findViewById(R.id.wb_status);
            tvWBValidated = itemView.findViewById(R.id.wb_validated);
            ivWBSync = itemView.findViewById(R.id.wb_sync);
            ivWBMenu = itemView.findViewById(R.id.wb_menu);
            // The menu icon is the only view given this listener here.
            ivWBMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item is looked up when the click happens, so the holder's current position is
            // used rather than the position it had when bound.
            WaterBillDAO billDAO = arrayList.get(getLayoutPosition());
            switch (v.getId()){
                case R.id.wb_menu:
                    handleItemMenu(v, billDAO);
                    break;

                case R.id.wb_sync:
                    if (billDAO.getStatus() != 0){
                        Toast.makeText(context, "Nouvel Index deja Enregistré", Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    Toast.makeText(context, "Nouvel Index deja Enregistré", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Builds the popup from the menu resource each time it is opened. Example: status 1 with
         * sync 0 pushes the reading, status 1 with sync 1 shows the already-synced message, and
         * status 0 shows the not-yet-collected message.
         */
        private void handleItemMenu(View view, WaterBillDAO bill) {
            PopupMenu popupMenu = new PopupMenu(context, view);
            popupMenu.getMenuInflater().inflate(R.menu.menu_water_bill, popupMenu.getMenu());
            // The listener is set right after show on the same thread, so it is in place before
            // any user selection can be delivered.
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()){
                        case R.id.collect_index:
                            if (bill.getStatus() == 0)
                                showDialog(bill);
                             else {
                                Toast.makeText(context, context.getString(R.string.already_collect), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case R.id.push_index:
                            // Any other combination, such as a status of 2 or a sync value other
                            // than 0 or 1, falls through with no message.
                            if (bill.getStatus() == 1 && bill.getSync() == 0)
                                postReportRemotely(bill);
                            else if (bill.getStatus() == 0)
                                    Toast.makeText(context, context.getString(R.string.not_yet_collect), Toast.LENGTH_LONG).show();
                            else if (bill.getStatus() == 1 && bill.getSync() == 1)
                                Toast.makeText(context, context.getString(R.string.already_sync), Toast.LENGTH_LONG).show();
                            break;
                    }
                    // Returning true marks every selection as handled, including ids the switch
                    // does not list.
                    return true;
                }
            });
        }

        /**
         * The dialog shows the client, the old index and the reference for context. Cancel closes
         * it and leaves the item unchanged.
         */
        private void showDialog(WaterBillDAO item) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(context.getString(R.string.title_collect_new_index));
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The root is null because the view is attached to the dialog later through setView.
            View view = inflater.inflate(R.layout.custom_dialog, null);
            final EditText dlNewIndex = view.findViewById(R.id.dl_new_index);
            final TextView tvOldIndex = view.findViewById(R.id.dl_old_index);
            final TextView tvReference = view.findViewById(R.id.dl_reference);
            final TextView tvClientName = view.findViewById(R.id.dl_client_name);
            Button btnCancel = view.findViewById(R.id.btn_cancel);
            Button btnOkay = view.findViewById(R.id.btn_okay);
            tvClientName.setText(String.format(context.getString(R.string.client_full_name), item.getName(), item.getSurname()));
            tvOldIndex.setText(String.format(context.getString(R.string.old_index),item.getOldIndex()));
            tvReference.setText(String.format(context.getString(R.string.invoice_ref),item.getReference()));
            // The created dialog is kept in a final local so that both button listeners can
            // dismiss it.
            final AlertDialog alertDialog = dialog.create();
            alertDialog.setView(view);
            // Tapping outside does not close the dialog; only its two buttons do.
            alertDialog.setCanceledOnTouchOutside(false);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            btnOkay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int newIndex;
                    try {
                        // Parses the whole text. For example, "150" gives 150, while "abc" or
                        // empty text throws and is handled below.
                        newIndex = Integer.valueOf(dlNewIndex.getText().toString());
                    } catch (NumberFormatException e) {
                        // An empty or non-numeric entry keeps the dialog open for another try.
                        dlNewIndex.setError("Please Enter a valid index");
                        return;
                    }
                    // An index equal to the old one is accepted. With old index 120, 120 passes
                    // and 119 is rejected. The item takes the index, its date and status 1 only
                    // on the accepted path.
                    if (newIndex < item.getOldIndex()){
                        Toast.makeText(context, "New index must be greather or equal to old index", Toast.LENGTH_LONG).show();
                        alertDialog.dismiss();
                    }else {
                        // These fields are set before saveNewIndex because the request reads the
                        // new index from the item.
                        item.setDateNewIndex(FlashPayMarchandUtils.currentDate());
                        item.setNewIndex(newIndex);
                        item.setStatus(1);
                        // When online the save runs asynchronously, and the dialog closes without
                        // waiting for the server's answer.
                        saveNewIndex(item, userRepository);
                        alertDialog.dismiss();
                    }
                }
            });
            alertDialog.show();
        }

        /**
         * Fonts and the menu icon are applied on every bind. Status and validated are shown as raw
         * numbers. The sync icon is md_done_all when sync is 1 and md_done for any other value.
         */
        private void bind(WaterBillDAO item) {
            FontManager.customizeSubTitle(context, tvWBClientName);
            FontManager.customizeSubTitle(context, tvWBReference);
            FontManager.customizeSubTitle(context, tvWBPhoneNumber);
            FontManager.customizeContent(context, tvWBOldIndex);
            FontManager.customizeContent(context, tvWBNewIndex);
            ivWBMenu.setImageDrawable(FlashPayMarchandUtils.getImageDrawable(MaterialIcons.md_more_vert, R.color.colorBlack));
            tvWBClientName.setText(String.format(context.getString(R.string.client_full_name),
                    item.getName(), item.getSurname()));
            tvWBReference.setText(String.format(context.getString(R.string.invoice_ref), item.getReference()));
            tvWBPhoneNumber.setText(String.format(context.getString(R.string.client_phone), item.getPortable()));
            tvWBOldIndex.setText(String.format(context.getString(R.string.old_index), item.getOldIndex()));
            tvWBStatus.setText(String.valueOf(item.getStatus()));
            tvWBValidated.setText(String.valueOf(item.getValidated()));
            tvWBNewIndex.setText(String.format(context.getString(R.string.new_index), item.getNewIndex()));
            ivWBSync.setImageDrawable(FlashPayMarchandUtils.getImageDrawable(item.getSync() == 1 ? MaterialIcons.md_done_all : MaterialIcons.md_done, R.color.colorPrimary));
        }
    }

    /**
     * Builds a WaterBillRequest from the item and the logged-in user and posts it under the user's
     * merchant id. The second argument to updateLiveWaterBillDAO is 1 only after a body code of
     * 200, and 0 on every other path that writes.
     */
    private void saveNewIndex(final WaterBillDAO item, final UserRepository userRepository) {
        // Any connection type ranked above TYPE_NOT_CONNECTED counts as online. Offline goes
        // straight to the local write with 0.
        if (NetworkUtil.getConnectivityStatus(context) > NetworkUtil.TYPE_NOT_CONNECTED){
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            WaterBillRequest waterBill = new WaterBillRequest();
            waterBill.setServiceCode(item.getServiceCode());
            waterBill.setUsername(userRepository.getLogInUser().getUserName());
            waterBill.setOldIndex(String.valueOf(item.getOldIndex()));
            waterBill.setNewIndex(String.valueOf(item.getNewIndex()));
            waterBill.setWaterid(item.getWaterid());
            // enqueue runs the call in the background, and Retrofit on Android delivers the
            // callbacks on the main thread, where the toasts are shown.
            apiInterface.postReport(userRepository.getLogInUser().getMarchandID(),waterBill)
                    .enqueue(new Callback<WaterBillResponse>() {
                        @Override
                        public void onResponse(Call<WaterBillResponse> call, Response<WaterBillResponse> response) {
                            // Non-2xx HTTP replies show nothing to the user; the reading is kept
                            // unsynced, as offline.
                            if (response.isSuccessful()){
                                String message;
                                WaterBillResponse waterBillResponse = response.body();
                                // The body carries its own code, separate from the HTTP status.
                                // Codes 300 to 404 inclusive count as refusals. A code such as 405
                                // or 201 matches neither branch, so nothing is written and nothing
                                // is shown.
                                if (waterBillResponse.getCode() >= 300 && waterBillResponse.getCode() <= 404){
                                    message = waterBillResponse.getMessage();
                                    // A refused reading is kept unsynced, so it can be pushed later.
                                    waterBillRepository.updateLiveWaterBillDAO(item, 0);
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                }else if (waterBillResponse.getCode() == 200){
                                    message = response.body().getMessage();
                                    // The item takes the sync value the server returns before it
                                    // is written with flag 1.
                                    item.setSync(waterBillResponse.getSync());
                                    waterBillRepository.updateLiveWaterBillDAO(item, 1);
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                waterBillRepository.updateLiveWaterBillDAO(item, 0);
                            }
                        }

                        @Override
                        public void onFailure(Call<WaterBillResponse> call, Throwable t) {
                            // No answer: the reading is kept unsynced, as offline.
                            waterBillRepository.updateLiveWaterBillDAO(item, 0);
                        }
                    });
        }else {
            waterBillRepository.updateLiveWaterBillDAO(item, 0);
        }
    }

    /**
     * Re-sends a reading that was already collected, building the same request fields as
     * saveNewIndex. Unlike that method, it writes nothing locally on a refusal, a failure or when
     * offline; it only shows a message.
     */
    private void postReportRemotely(final WaterBillDAO item) {
        if (NetworkUtil.getConnectivityStatus(context) > NetworkUtil.TYPE_NOT_CONNECTED) {
            WaterBillRequest collectWaterBill = new WaterBillRequest();
            collectWaterBill.setNewIndex(String.valueOf(item.getNewIndex()));
            collectWaterBill.setOldIndex(String.valueOf(item.getOldIndex()));
            collectWaterBill.setServiceCode(item.getServiceCode());
            collectWaterBill.setUsername(userRepository.getLogInUser().getUserName());
            collectWaterBill.setWaterid(item.getWaterid());
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<WaterBillResponse> collectCall = apiService.postReport(userRepository.getLogInUser().getMarchandID(), collectWaterBill);
            collectCall.enqueue(new Callback<WaterBillResponse>() {
                @Override
                public void onResponse(Call<WaterBillResponse> call, Response<WaterBillResponse> response) {
                    // The HTTP reason phrase is only a starting value. Each branch that shows a
                    // toast replaces it with the body's message first.
                    String message = response.message();
                    if (response.isSuccessful()) {
                        WaterBillResponse waterBillResponse = response.body();
                        if (waterBillResponse.getCode() >= 300 &&  waterBillResponse.getCode() <= 404){
                            message = waterBillResponse.getMessage();

                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }else if ( waterBillResponse.getCode() == 200){
                            message = response.body().getMessage();
                            // The update is keyed by the reference the server returns, together
                            // with the server's sync value. The item object itself is not passed,
                            // so its fields are not changed here.
                            waterBillRepository.updateUnSyncWaterBillDAO(waterBillResponse.getReference(), waterBillResponse.getSync());

                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }


                    }
                }

                @Override
                public void onFailure(Call<WaterBillResponse> call, Throwable t) {
                    // No answer leaves the stored item as it was, so the user can push again
                    // later.
                    Toast.makeText(context, "Verifiez, votre connection et essayez plustard svp", Toast.LENGTH_LONG).show();
                }
            });

        }else {
            // Offline, the item and the repository are left untouched.
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
        }

    }
}
