/*
 * Lists the stored server configurations and updates each row with its measured ping delay. After
 * the view is attached, it reads the server token list from MmkvManager and builds one row per
 * token. It then starts testing every server through the shared main view model. It observes that
 * model's update action, which reports the index of a row whose test finished, and rebuilds that
 * row from its stored config and affiliation info. Pull-to-refresh runs the tests again, and
 * itemSelected saves the chosen server id and closes the screen.
 */
package com.tordavia.runvpn.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordavia.runvpn.R;
import com.tordavia.runvpn.adapter.ServerListAdapter;
import com.tordavia.runvpn.dto.ServerAffiliationInfo;
import com.tordavia.runvpn.dto.ServerConfig;
import com.tordavia.runvpn.util.MmkvManager;
import com.tordavia.runvpn.viewmodel.ServerListModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.murgupluoglu.flagkit.FlagKit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ServerList extends AppCompatActivity {

    /**
     * Rows shown by the adapter; row i is built from server_tokens position i, and listenerPing
     * uses that shared index to replace a row in place.
     */
    List<ServerListModel> list;
    Context con;
    MmkvManager mmkvManager;
    List<String> server_tokens;
    ServerListAdapter adapter;
    LinearLayout loading;
    SwipeRefreshLayout swipe_server;

    /**
     * Shared Util whose mainViewModel runs the ping tests and whose flags and preferences
     * itemSelected writes.
     */
    Util storage = Util.getInstance(ServerList.this);
    String TAG = "ATRA_DEBUG_SERVERLIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = ServerList.this;
        setContentView(R.layout.activity_serverlist);
        mmkvManager = MmkvManager.INSTANCE;
        list = new ArrayList<>();

        RecyclerView rView = findViewById(R.id.RecyclerViewServerList);
        loading = findViewById(R.id.loading);
        swipe_server = findViewById(R.id.swipe_server);

        // The adapter is given this same list object, so the rows added later appear once
        // notifyDataSetChanged runs.
        adapter = new ServerListAdapter(list, ServerList.this, Util.getInstance(ServerList.this));
        rView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ServerList.this);
        rView.setLayoutManager(layoutManager);
        rView.setAdapter(adapter);

        // Posting defers the storage reads until the view is attached, so the loading view is
        // already on screen; the ping listener is registered only after the rows exist, so the
        // indices it receives point at real rows.
        rView.post(new Runnable() {
            @Override
            public void run() {
                server_tokens = mmkvManager.decodeServerList();
                for (int i = 0; i < server_tokens.size(); i++) {
                    ServerConfig config = mmkvManager.decodeServerConfig(server_tokens.get(i));
                    // The delay slot starts with a fixed constant; listenerPing replaces the whole
                    // row with the measured delay when that server's test reports back.
                    list.add(new ServerListModel(config.getName(), FlagKit.INSTANCE.getResId(con, config.getFlag()), server_tokens.get(i), Long.valueOf(123456789), config.getStatus()));
                }


                // The loading view is swapped for the list only after every row has been added.
                adapter.notifyDataSetChanged();
                swipe_server.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                // Every server is tested at once, and results come back one row index at a time
                // through listenerPing.
                storage.mainViewModel.testAllRealPing();
                listenerPing();
            }
        });


        MaterialToolbar materialToolbar = findViewById(R.id.topAppBar);
        materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        SwipeRefreshLayout layout = findViewById(R.id.swipe_server);
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after a fixed 700 ms on the main thread, whether or not
                // the tests have finished; their results still arrive through listenerPing.
                Observable.timer(700, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                try {
                                    layout.setRefreshing(false);
                                } catch (Exception ignored) {

                                }
                            }
                        });

                storage.mainViewModel.testAllRealPing();
            }
        });

    }


    @Override
    protected void onStart() {

        super.onStart();
    }


    ///**** Listen To Ping Response **/////
    void listenerPing() {
        // Each value is a row index into both server_tokens and list: for 2, the third token's
        // config and affiliation info are decoded, row 2 is rebuilt with the test delay, and only
        // that row is redrawn.
        storage.mainViewModel.getUpdateListAction().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                // Any exception, such as an index outside the token list, is dropped and the row
                // keeps its previous content.
                try {
                    if (integer == -1) return;
                    ServerConfig config = mmkvManager.decodeServerConfig(server_tokens.get(integer));
                    ServerAffiliationInfo info = mmkvManager.decodeServerAffiliationInfo(server_tokens.get(integer));
                    list.set(integer, new ServerListModel(config.getName(), FlagKit.INSTANCE.getResId(con, config.getFlag()), server_tokens.get(integer), info.getTestDelayMillis(), config.getStatus()));
                    adapter.notifyItemChanged(integer);
                    Log.d(TAG, "onChanged: " + adapter.getItemCount() + " " + integer + " " + config.getStatus());

                } catch (Exception ignored) {

                }


            }
        });
    }

    /**
     * Saves the chosen server's id under "selected_key" in the shared preferences and returns to
     * the previous screen.
     */
    public void itemSelected(ServerListModel item) {
        Log.d(TAG, "On Item Selected");
        // Marks on the shared Util that the running connection must restart for the new server,
        // even if saving then fails.
        storage.need_restart_v2ray = true;
        ServerConfig config = MmkvManager.INSTANCE.decodeServerConfig(item.getToken());

        // A missing config fails at getServerid inside the try, which shows the toast and keeps
        // this screen open instead of closing it.
        try {
            storage.pref.edit().putString("selected_key", config.getServerid()).apply();
            onBackPressed();
        } catch (Exception e) {
            Toast.makeText(con, "Error in Select Server , Please Try Again !", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
