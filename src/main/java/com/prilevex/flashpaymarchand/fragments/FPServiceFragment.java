/*
 * Lists the logged-in merchant's payment services, grouped into sections, and lets a
 * pull-to-refresh sync them from the server. onCreateView builds the database repositories,
 * resolves the merchant ID from the logged-in user, and calls fetchData to show the sections
 * already stored locally. Refreshing calls fetchServicesRemotely. When a connection is reported,
 * it downloads the services, saves each one locally, re-reads the sectioned list and rebinds it
 * through bindRecyclerView; offline, it just rebinds the current list. The displayed list is
 * therefore always read from the local database, even after a remote sync.
 */
package com.prilevex.flashpaymarchand.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.helper.FlashPayMarchandUtils;
import com.prilevex.flashpaymarchand.adapter.section.SectionServiceAdapter;
import com.prilevex.flashpaymarchand.models.FPService;
import com.prilevex.flashpaymarchand.network.ApiClient;
import com.prilevex.flashpaymarchand.network.ApiInterface;
import com.prilevex.flashpaymarchand.network.NetworkUtil;
import com.prilevex.flashpaymarchand.network.response.FPServiceResponse;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.models.SectionService;
import com.prilevex.flashpaymarchand.resources.reposotories.FPServiceRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FPServiceFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SectionServiceAdapter sectionServiceAdapter;
    private FPServiceRepository fpServiceRepository;
    /**
     * Sectioned rows from the last repository read; the offline branch of a refresh rebinds this
     * cached list.
     */
    private List<SectionService> sectionServices;
    private Context context;
    private View view;
    /**
     * Merchant whose services are read and fetched; set once in onCreateView from the logged-in
     * user.
     */
    private String marchandID;
    private SwipeRefreshLayout swipeRefreshLayout;


    public FPServiceFragment() {
    }

    /**
     * fetch Services data
     */
    private void fetchData() {

        // Stays hidden until bindRecyclerView finds at least one section.
        recyclerView.setVisibility(View.GONE);

        //apply adapter to recyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setAdapter(sectionServiceAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        //fetch service from database
        sectionServices = fpServiceRepository.getSectionizeService(marchandID);
        // The first bind happens synchronously inside onCreateView, so stored services appear
        // without waiting for a refresh.
        bindRecyclerView(sectionServices);
    }


    private void bindRecyclerView(List<SectionService> sectionServices){
         // An empty list hides the recycler and leaves the previously attached adapter in place.
         // Otherwise a new adapter is built around the given list and swapped in.
         if (sectionServices.size() == 0){
            recyclerView.setVisibility(View.GONE);
        }
        else{
            recyclerView.setVisibility(View.VISIBLE);
            sectionServiceAdapter = new SectionServiceAdapter(context, sectionServices);
            sectionServiceAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(sectionServiceAdapter);

        }
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fpservice, container, false);
        super.onCreate(savedInstanceState);

        //initialize fields
        context = getActivity().getApplicationContext();
        FlashPayDbHelper flashPayDbHelper = FlashPayDbHelper.getInstance(context);
        fpServiceRepository = new FPServiceRepository(flashPayDbHelper);
        UserRepository userRepository = new UserRepository(flashPayDbHelper);
        // getLogInUser must return a user here, and the merchant ID stays fixed for the life of
        // this view.
        marchandID = userRepository.getLogInUser().getMarchandID();

        //initialize fields
        recyclerView = view.findViewById(R.id.recyclerView);

        swipeRefreshLayout  = view.findViewById(R.id.swipe_refresh_layout);
        // The refresh spinner alternates between red and green.
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN);
        sectionServices = new ArrayList<>();
        // check if data is cache
        fetchData();

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached here, after onCreateView has set swipeRefreshLayout and
        // marchandID, both of which onRefresh uses.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchServicesRemotely(marchandID);
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void fetchServicesRemotely(String marchandID){
        // The connectivity status must be greater than TYPE_NOT_CONNECTED before the network is
        // tried; otherwise the else branch only ends the refresh.
        int num = NetworkUtil.getConnectivityStatus(context);
        if (num > NetworkUtil.TYPE_NOT_CONNECTED){
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<FPServiceResponse> call = apiInterface.getServices(marchandID);
            call.enqueue(new Callback<FPServiceResponse>() {
                @Override
                public void onResponse(Call<FPServiceResponse> call, Response<FPServiceResponse> response) {
                    // The spinner is stopped first, so every response, successful or not, ends the
                    // refresh gesture.
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful() == true){
                        FPServiceResponse fpServiceResponse = response.body();
                        // A successful response with no body changes nothing on screen.
                        if (fpServiceResponse != null){
                            final List<FPService> fpServices = fpServiceResponse.getResults();
                            // Each downloaded service is written to the local store before the
                            // list is re-read, so the display reflects the database rather than
                            // the raw response.
                            for (FPService fpService: fpServices){
                                fpServiceRepository.saveService(fpService);
                            }
                            sectionServices = fpServiceRepository.getSectionizeService(marchandID);
                            bindRecyclerView(sectionServices);
                        }
                    }
                    else if (response.errorBody() != null){
                        swipeRefreshLayout.setRefreshing(false);
                        FlashPayMarchandUtils.logErrorBody("Service sync", response);
                    }
                }
                @Override
                public void onFailure(Call<FPServiceResponse> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed call ends the refresh and shows a long toast asking the user to
                    // check the connection and retry later.
                    Toast.makeText(context, "Verifiez, votre connection et essayez plustard svp", Toast.LENGTH_LONG).show();
                }
            });
        }
        else {
            // When offline, the sections from the last local read are shown again without touching
            // the database.
            swipeRefreshLayout.setRefreshing(false);
            bindRecyclerView(sectionServices);
        }
    }
}
