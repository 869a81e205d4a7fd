/*
 * Gson fills this BaseResponse subtype from a reply's "transactions" array; getTransactions
 * returns the parsed list, or null when the reply lacks that key.
 */
package com.prilevex.flashpaymarchand.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prilevex.flashpaymarchand.models.Transaction;
import java.util.List;

public class TransactionsResponse extends BaseResponse {

    @Expose
    @SerializedName("transactions")
    private List<Transaction> transactions;

    public List<Transaction> getTransactions() {
        return transactions;
    }
}
