/*
 * Shows the logged-in merchant's water bill reports in sections, filtered by a period chosen from
 * a spinner. onCreateView finds the merchant, fills the spinner with the periods stored locally
 * and shows the local sections for the ongoing period. Picking a spinner entry reads that period's
 * sections from the local database again, or every period's sections. A swipe-to-refresh sends the
 * current period and serviceID to the remote bulk report call, saves each returned bill locally,
 * then rebuilds both the spinner and the list.
 */
package com.prilevex.flashpaymarchand.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.activities.ReportActivity;
import com.prilevex.flashpaymarchand.adapter.section.SectionWaterBillAdapter;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.helper.FontManager;
import com.prilevex.flashpaymarchand.models.BulkReportObject;
import com.prilevex.flashpaymarchand.models.SectionWaterBill;
import com.prilevex.flashpaymarchand.models.WaterBillDAO;
import com.prilevex.flashpaymarchand.network.ApiClient;
import com.prilevex.flashpaymarchand.network.ApiInterface;
import com.prilevex.flashpaymarchand.network.response.WaterBillDAOResponse;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.WaterBillRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "ReportFragment";
    private Spinner spinner;
    private TextView tvSelectPeriod;
    private ArrayAdapter adapter;
    /**
     * The filter in use: the ongoing period at start, then the text of each spinner entry picked.
     * A remote refresh sends it in its request.
     */
    private String period;
    /**
     * Taken from the logged-in user; it keys every repository query and the remote call.
     */
    private String marchandID;
    private RecyclerView recyclerView;
    private List<SectionWaterBill> sectionWaterBills;
    private SectionWaterBillAdapter sectionWaterBillAdapter;
    private WaterBillRepository waterBillRepository;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<String> periods;
    private Context context;
    private int serviceID;
    private UserRepository userRepository;
    private ReportActivity reportActivity;


    /**
     * serviceID, kept in the arguments, is sent with every remote report request. The host
     * ReportActivity is handed to each section adapter built here.
     */
    public ReportFragment(int serviceID) {
        Bundle arguments = new Bundle();
        arguments.putInt("serviceID", serviceID);
        setArguments(arguments);
    }

    public ReportFragment() {
        // Used when the system recreates the fragment; onCreateView reads serviceID back.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        reportActivity = (ReportActivity) getActivity();
        serviceID = getArguments().getInt("serviceID");
        // The first list shown is for the ongoing period, whatever entry the spinner puts first.
        period = FlashPayMarchandUtils.getOngoingPeriod();
        tvSelectPeriod = view.findViewById(R.id.tv_select_period);
        spinner = view.findViewById(R.id.spn_period);
        FontManager.customizeSubTitle(context,tvSelectPeriod);
        FlashPayDbHelper flashPayDbHelper = FlashPayDbHelper.getInstance(context);
        waterBillRepository = new WaterBillRepository(flashPayDbHelper);
        userRepository =new UserRepository(flashPayDbHelper);
        marchandID = userRepository.getLogInUser().getMarchandID();
        periods = waterBillRepository.getPeriod(marchandID);
        bindSpinnerView(periods);
        // The listener is attached after the spinner adapter is set. From here on, each entry
        // picked replaces period and rebinds the list through onItemSelected.
        spinner.setOnItemSelectedListener(this);

        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN);
        sectionWaterBills = new ArrayList<>();
        // Runs last because it needs recyclerView, waterBillRepository and marchandID, all
        // assigned above.
        fetchLocalReports(marchandID, period);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // swipeRefreshLayout was assigned in onCreateView, which the framework runs before this
        // method, so the listener can be attached here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
    }

    private void startRefresh() {
        //fetch remote data
        fetchRemoteReports(marchandID);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * enqueue returns at once, and Retrofit delivers onResponse or onFailure later on the main
     * thread, where the views are touched.
     */
    private void fetchRemoteReports(String marchandID) {
        BulkReportObject object = new BulkReportObject();
        object.setPeriod(period);
        object.setServiceID(serviceID);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<WaterBillDAOResponse> call = apiService.bulkReport(marchandID,object);
        call.enqueue(new Callback<WaterBillDAOResponse>() {
            @Override
            public void onResponse(Call<WaterBillDAOResponse> call, Response<WaterBillDAOResponse> response) {
                // The refresh indicator is stopped on every outcome, here and in onFailure.
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    WaterBillDAOResponse waterBillDAOResponse = response.body();
                    if (waterBillDAOResponse !=null){
                        for (WaterBillDAO responseItem : waterBillDAOResponse.getWaterBillDAOS()) {
                            // Each returned bill is stored under this merchant, with 1 as the
                            // third argument. The periods are read again only after every bill is
                            // saved, so periods first seen remotely reach the spinner.
                            waterBillRepository.saveWaterBillDAO(responseItem, marchandID, 1);
                        }
                        periods = waterBillRepository.getPeriod(marchandID);
                        //sectionize data
                        sectionWaterBills = waterBillRepository.getSectionizeWaterBill(marchandID, FlashPayMarchandUtils.getOngoingPeriod());
                        //bind new data to adapter
                        int chosen = spinner.getSelectedItemPosition();
                        // Setting a new adapter moves the spinner back to its first entry, so the
                        // position is captured just before it. For example, if the user was on
                        // position 2 for period P, chosen is 2 and the spinner is moved to P's
                        // index in the new list. At position 0 nothing is done and the first entry
                        // stays.
                        bindSpinnerView(periods);
                        // A period the user moved to stays selected; otherwise the newest comes
                        // first again.
                        if (chosen > 0) {
                            spinner.setSelection(periods.indexOf(period));
                        }
                        // The list bound here holds the ongoing period's sections fetched above,
                        // not those of period.
                        bindRecyclerView(sectionWaterBills);
                    }

                } else {
                    if (response.errorBody() != null) {
                        // A failed HTTP status only logs the error body; the spinner and list keep
                        // what they showed.
                        FlashPayMarchandUtils.logErrorBody("WaterBillRepository", response);
                    }
                }
            }

            @Override
            public void onFailure(Call<WaterBillDAOResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // A network failure leaves local data unchanged and shows a long toast, in French,
                // asking the user to check the connection and try later.
                Toast.makeText(context, "Verifiez, votre connection et essayez plustard svp", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * The list stays hidden until bindRecyclerView finds at least one section. On the first call
     * sectionWaterBillAdapter has not been built yet.
     */
    private void fetchLocalReports(String marchandID, String period) {
        //fetch data from db
        recyclerView.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        // On the first call this attaches a null adapter; bindRecyclerView replaces it once
        // sections exist.
        recyclerView.setAdapter(sectionWaterBillAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        //sectionize data
        sectionWaterBills = waterBillRepository.getSectionizeWaterBill(marchandID, period);
        bindRecyclerView(sectionWaterBills);
    }

    private void bindSpinnerView(List<String> periods) {
        // A new adapter over the given list is built on each call, so the spinner shows that list
        // and starts again at its first entry.
        adapter = new ArrayAdapter(context, R.layout.simple_spinner_dropdown_item, periods);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void bindRecyclerView(List<SectionWaterBill> sectionWaterBills) {
        // An empty result only hides the list. The previous adapter stays attached, unseen.
        if (sectionWaterBills.size() == 0)
            recyclerView.setVisibility(View.GONE);
        else {
            recyclerView.setVisibility(View.VISIBLE);
            // Each non-empty result gets a new adapter built with the host activity and both
            // repositories, rather than new data in the old adapter.
            sectionWaterBillAdapter = new SectionWaterBillAdapter(reportActivity,sectionWaterBills, waterBillRepository,userRepository);
            recyclerView.setAdapter(sectionWaterBillAdapter);
            sectionWaterBillAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The entry's text becomes the new filter and the period that a later refresh sends.
        period = String.valueOf(spinner.getSelectedItem());
        // ALL PERIOD drops the filter: the repository overload without a period returns sections
        // across every period.
        if (period.equals("ALL PERIOD")) {
            sectionWaterBills = waterBillRepository.getSectionizeWaterBill(marchandID);
        } else {
            sectionWaterBills = waterBillRepository.getSectionizeWaterBill(marchandID, period);
        }
        bindRecyclerView(sectionWaterBills);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only the field is refilled; bindRecyclerView is not called, so the list on screen stays
        // as it was.
        sectionWaterBills = waterBillRepository.getSectionizeWaterBill(marchandID);
    }
}
