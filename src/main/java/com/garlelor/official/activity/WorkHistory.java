/*
 * Loads the logged-in user's income records once, when the screen is created, with a GET to the
 * income history endpoint followed by the user's hash. On a reply with error false, each row of
 * datas becomes a TransctionItems entry and the adapter is notified. An error reply shows its
 * message in a long toast, and a network failure opens ErrorCustom.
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
import com.garlelor.official.model.TransctionAdapter;
import com.garlelor.official.model.TransctionItems;
import com.garlelor.official.utils.RequestHandler;
import com.garlelor.official.utils.SharedPrefManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's income records: daily bonus, task claims and bonuses.
 */
public class WorkHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_history);
        CallBacks.loginAuth(this);

        // Local to onCreate and captured by the response lambda. Rows are only appended, which
        // fits the single load per screen.
        final ArrayList<TransctionItems> records = new ArrayList<>();
        final TransctionAdapter adapter = new TransctionAdapter(this, records);
        RecyclerView recyclerView = findViewById(R.id.recyclerIncome);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.INCOME_HISTORY + SharedPrefManager.getInstance(this).getUsernameHash(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getBoolean("error")) {
                    JSONArray datas = jsonObject.getJSONArray("datas");
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject row = datas.getJSONObject(i);
                        // Each row must carry name, cpc, date and type as strings; a missing key
                        // ends the loop in the catch before the adapter is notified.
                        records.add(new TransctionItems(row.getString("name"), row.getString("cpc"),
                                row.getString("date"), row.getString("type")));
                    }
                    adapter.notifyDataSetChanged();
                } else Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> new ErrorCustom(this, true, false, "Something Went Wrong!" + error));
        // Queued on the process-wide queue from RequestHandler, shared with the app's other
        // requests.
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }
}
