/*
 * Lists the logged-in merchant's transactions as stored in the local database. onCreateView sets
 * up the repositories and views and calls fetchData, which prepares the RecyclerView and loads the
 * rows through fetchLocalTransactions. onViewCreated then makes swipe-to-refresh reload the same
 * local rows. fetchLocalTransactions only appends to the shared transactions list, so each reload
 * has to clear it first. Nothing here contacts the network.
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
import com.prilevex.flashpaymarchand.adapter.item.TransactionAdapter;
import com.prilevex.flashpaymarchand.models.Transaction;
import com.prilevex.flashpaymarchand.resources.FlashPayDbHelper;
import com.prilevex.flashpaymarchand.resources.models.TransactionDB;
import com.prilevex.flashpaymarchand.resources.reposotories.TransactionRepository;
import com.prilevex.flashpaymarchand.resources.reposotories.UserRepository;

import java.util.ArrayList;
import java.util.List;

public class TransactionFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Holds the rows shown. fetchLocalTransactions appends to it and only startRefresh empties it.
     */
    private List<Transaction> transactions;
    private TransactionAdapter transactionAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TransactionRepository transactionRepository;
    private FlashPayDbHelper flashPayDbHelper;
    private String marchandID;
    private Context context;
    private UserRepository userRepository;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on swipeRefreshLayout having been found in onCreateView, which the framework runs
        // first.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
    }

    private void startRefresh() {
        //fetch local transactions
        transactions.clear();
        fetchLocalTransactions(marchandID);
        // The load above runs synchronously, so the indicator can be stopped right after it.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void fetchData() {
        recyclerView.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        // transactionAdapter is still null on the first call; fetchLocalTransactions attaches a
        // real adapter once rows exist.
        recyclerView.setAdapter(transactionAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        //fetch local transactions
        fetchLocalTransactions(marchandID);
    }

    private void fetchLocalTransactions(String marchandID) {
        // Reads every stored transaction for the merchant and turns each TransactionDB into the
        // Transaction model that the adapter displays.
        List<TransactionDB> transactionDBS = transactionRepository.getAllTransaction(marchandID);
        for (TransactionDB element : transactionDBS) {
            Transaction transaction = new Transaction();
            transaction.setReference(element.getReference());
            transaction.setClientID(element.getClientID());
            transaction.setMarchandID(element.getMarchandID());
            transaction.setCode(element.getCode());
            transaction.setMessage(element.getMessage());
            transaction.setPaymentIdentifier(element.getPaymentIdentifier());
            transaction.setDepositIdentifier(element.getDepositIdentifier());
            transaction.setAmount(element.getAmount());
            transaction.setPaymentNumber(element.getPaymentNumber());
            transaction.setMethod(element.getMethod());
            transaction.setServiceCode(element.getServiceCode());
            // The model keeps the withdraw and deposit flags as ints: true becomes 1 and false
            // becomes 0.
            int withdraw = element.getWithdraw() ? 1 : 0;
            transaction.setIsWithdraw(withdraw);
            int deposit = element.getDeposit() ? 1 : 0;
            transaction.setIsDeposit(deposit);
            transaction.setCreatedAt(element.getCreated_at());
            // The stored status becomes the model's sync field.
            transaction.setSync(element.getStatus());
            transactions.add(transaction);
        }
        // When there are no rows the list is hidden, and any previous adapter stays attached.
        if (transactions.size() == 0)
            recyclerView.setVisibility(View.GONE);
        else {
            recyclerView.setVisibility(View.VISIBLE);
            // Each non-empty load builds a new adapter over the shared transactions list instead
            // of updating the old one.
            transactionAdapter = new TransactionAdapter(context, transactions);
            transactionAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(transactionAdapter);
        }
    }

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transaction, container, false);
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        flashPayDbHelper = FlashPayDbHelper.getInstance(context);
        transactionRepository = new TransactionRepository(flashPayDbHelper);
        userRepository = new UserRepository(flashPayDbHelper);
        // The merchant is read once, when the view is created. A change of logged-in user is
        // picked up only when the view is rebuilt.
        marchandID = userRepository.getLogInUser().getMarchandID();
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN);
        // Created before fetchData, which appends into it.
        transactions = new ArrayList<>();
        fetchData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
