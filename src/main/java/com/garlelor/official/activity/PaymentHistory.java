/*
 * Lists the logged-in user's withdrawals in a RecyclerView, with three buttons switching between
 * the all, pending and paid endpoints. Each load sends a GET to the chosen endpoint with the
 * user's hash appended. On a reply with error false, it refills the shared list in place and
 * notifies the adapter. The screen opens on the all list.
 */
package com.garlelor.official.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.garlelor.official.CallBacks;
import com.garlelor.official.R;
import com.garlelor.official.app.ErrorCustom;
import com.garlelor.official.constant.Constants;
import com.garlelor.official.model.HistoryAdapter;
import com.garlelor.official.model.HistoryItems;
import com.garlelor.official.utils.RequestHandler;
import com.garlelor.official.utils.SharedPrefManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's withdrawals: All, Pending or Paid, each from its own history endpoint.
 */
public class PaymentHistory extends AppCompatActivity {

    /**
     * The adapter holds this same list, so it is cleared and filled in place rather than replaced.
     */
    private final ArrayList<HistoryItems> historyItems = new ArrayList<>();
    private HistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        CallBacks.loginAuth(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryAdapter(this, historyItems);
        recyclerView.setAdapter(historyAdapter);

        findViewById(R.id.btnHistoryAll).setOnClickListener(v -> loadHistory(Constants.USER_PAYMENT_HISTORY));
        findViewById(R.id.btnHistoryPending).setOnClickListener(v -> loadHistory(Constants.PENDING_PAYMENT_HISTORY));
        findViewById(R.id.btnHistoryPaid).setOnClickListener(v -> loadHistory(Constants.PAID_PAYMENT_HISTORY));

        loadHistory(Constants.USER_PAYMENT_HISTORY);
    }

    private void loadHistory(String url) {
        // The hash is concatenated straight after the endpoint string, so each constant must end
        // where that value belongs.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + SharedPrefManager.getInstance(this).getUsernameHash(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getBoolean("error")) {
                    // Cleared only on success, so an error reply leaves the previous list on
                    // screen. With two loads in flight, the reply handled last decides what is
                    // shown; switching from All with two rows to Pending with one leaves exactly
                    // one row.
                    historyItems.clear();
                    JSONArray datas = jsonObject.getJSONArray("datas");
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject row = datas.getJSONObject(i);
                        // Each row needs number, point, method, status and date, with status read
                        // as an int. A missing key jumps to the catch before notifyDataSetChanged
                        // runs.
                        historyItems.add(new HistoryItems(row.getString("number"), row.getString("point"),
                                row.getString("method"), row.getInt("status"), row.getString("date")));
                    }
                    historyAdapter.notifyDataSetChanged();
                } else Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> new ErrorCustom(this, true, false, "Something Went Wrong!" + error));
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }
}
