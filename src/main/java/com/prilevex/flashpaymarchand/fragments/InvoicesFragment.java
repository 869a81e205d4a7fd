/*
 * Shows the logged-in merchant's invoices grouped into sections, read from the local database
 * only. onCreateView wires the repositories, resolves the merchant ID, builds an empty adapter and
 * calls fetchData. fetchData configures the recycler and delegates to fetchLocalInvoices.
 * Pull-to-refresh goes through startRefresh to the same fetchLocalInvoices, so a refresh re-reads
 * the database and makes no network call. fetchLocalInvoices hides the list when no sections come
 * back and otherwise installs a new adapter around them.
 */
package com.prilevex.flashpaymarchand.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilevex.flashpaymarchand.R;
import com.prilevex.flashpaymarchand.adapter.section.SectionInvoiceAdapter;
import com.prilevex.flashpaymarchand.models.SectionInvoice;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.reposotories.InvoiceRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;

import java.util.ArrayList;
import java.util.List;

public class InvoicesFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SectionInvoiceAdapter sectionInvoiceAdapter;
    /**
     * Replaced by the repository's result on every local read; the initial empty list only backs
     * the first adapter.
     */
    private List<SectionInvoice> invoices;
    private Context context;
    private String marchandID;
    private InvoiceRepository invoiceRepository;
    private SwipeRefreshLayout swipeRefreshLayout;


    public InvoicesFragment() {

    }

    /**
     * fetch invoices data
     *
     * @param context context used for the layout manager
     */
    private void fetchData(Context context) {

        // The list stays hidden unless fetchLocalInvoices finds at least one section.
        recyclerView.setVisibility(View.GONE);

        //apply adapter to recyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        // Attaches the empty adapter built in onCreateView before any data is read.
        recyclerView.setAdapter(sectionInvoiceAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.GONE);

            fetchLocalInvoices(marchandID);

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        super.onCreate(savedInstanceState);

        //initialize fields
        context = getActivity().getApplicationContext();
        FlashPayDbHelper flashPayDbHelper = FlashPayDbHelper.getInstance(context);
        UserRepository userRepository = new UserRepository(flashPayDbHelper);
        invoiceRepository = new InvoiceRepository(flashPayDbHelper);
        marchandID = userRepository.getLogInUser().getMarchandID();

        //initialize fields
        recyclerView = view.findViewById(R.id.recyclerView);

        swipeRefreshLayout  = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN);
        invoices = new ArrayList<>();
        // An adapter must exist before fetchData attaches it. This one is backed by the empty list
        // and is replaced once invoices are read.
        sectionInvoiceAdapter = new SectionInvoiceAdapter(context, invoices);
        // check if data is cache
        fetchData(context);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after onCreateView has assigned swipeRefreshLayout and marchandID, both of
        // which the refresh path uses.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });

    }

    /**
     * A refresh only re-queries the local database for the same merchant.
     */
    private void startRefresh(){
        fetchLocalInvoices(marchandID);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void fetchLocalInvoices(String marchandID){
        // The read runs synchronously between these two calls, so the spinner is cleared as soon
        // as the query returns and before the list is rebound.
        swipeRefreshLayout.setRefreshing(true);
        invoices = invoiceRepository.getSectionizeInvoice(marchandID);
        swipeRefreshLayout.setRefreshing(false);

        // With no sections, the recycler is hidden and the adapter from the previous read stays
        // attached.
        if (invoices.size() == 0){
            recyclerView.setVisibility(View.GONE);
        }
        else{
            recyclerView.setVisibility(View.VISIBLE);
            sectionInvoiceAdapter.notifyDataSetChanged();
            // A new adapter around the freshly read list replaces the attached one, which is how
            // the new rows reach the screen.
            sectionInvoiceAdapter = new SectionInvoiceAdapter(context, invoices);
            recyclerView.setAdapter(sectionInvoiceAdapter);
        }
    }
}
