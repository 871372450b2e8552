/*
 * Shows the VPN server list in a RecyclerView and handles choosing a server, with an ad shown
 * first when configured. Rows for inactive servers are collapsed, ping values are coloured by
 * band, and the server whose token is stored under "SELECTED_SERVER" in the shared MMKV store gets
 * a check mark. A tap stores the new token. If switch-server ads are "on" and the VPN is running,
 * testAdsInitStatus starts the needed ad loads and setListenerAdsLoadOrShowAds shows an ad now or
 * waits for a "ready" status. Meanwhile a blocking dialog and a timer finish the change anyway.
 * Every path that finishes a change goes through actionAdsShow, which stops the timer, closes the
 * dialog and hands the server to the ServerList activity that the context must be.
 */
package com.tordavia.runvpn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.tordavia.runvpn.R;
import com.tordavia.runvpn.ui.ServerList;
import com.tordavia.runvpn.ui.Util;
import com.tordavia.runvpn.viewmodel.ServerListModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.ViewHolder> {
    String TAG = "APP_DEBUG_SERVER_ADAPTER";
    /**
     * Multi-process MMKV instance, so a "SELECTED_SERVER" value written here is read back by any
     * process that opens the "MAIN" id.
     */
    MMKV mainStorage = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE);
    private List<ServerListModel> listdata;
    Context context;
    Util storage;
    /**
     * Token of the selected server, compared with each row's token to show the check mark; it may
     * be null when nothing has been stored yet.
     */
    private String selected_server_key;
    /**
     * Once true, every ad-show method returns at once and the delayed observers stop showing ads;
     * no code in this class sets it back to false.
     */
    private Boolean is_showed = false;
    /**
     * Makes setListenerAdsLoadOrShowAds run its body only once per adapter instance, since it is
     * set true and never cleared here.
     */
    private Boolean init_listener = false;
    /**
     * True while a change waits on an ad; actionAdsShow clears it, so the check after
     * testAdsInitStatus shows the dialog only if that call has not already completed the change.
     */
    Boolean wait_for_confirm = false;
    /**
     * One-shot timer that completes the change. It and the dialog below stay null until the first
     * ad-gated switch, which is why actionAdsShow wraps their use in try blocks.
     */
    Subscription observ_dialog_shown;
    AlertDialog dialog_stay_for_show_ads;

    public ServerListAdapter(List<ServerListModel> listdata, Context context_recive, Util storage_recive) {
        this.listdata = listdata;
        this.context = context_recive;
        this.storage = storage_recive;
        // Reads the selection once at construction; onBindViewHolder reads it again for rows whose
        // ping is known.
        this.selected_server_key = mainStorage.decodeString("SELECTED_SERVER");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params from XML apply.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ServerListModel model = listdata.get(position);

        Long ping = listdata.get(position).getPing();
        if (!model.isStatus()){
            // If the item is not active, hide it
            holder.itemView.setVisibility(View.GONE);
            // A zero-size layout param makes the row take no space, because GONE alone does not
            // stop RecyclerView from reserving its slot.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return;
        }else{
            holder.itemView.setVisibility(View.VISIBLE);
            // Holders are recycled, so a row once collapsed for an inactive server must get its
            // visibility and size back when it is bound to an active one.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }


        // 123456789 marks a server whose ping has not been measured yet
        if (ping != 123456789){
            // Re-read on each bind so the check mark follows a selection written by a tap or by
            // another process since construction.
            selected_server_key = mainStorage.decodeString("SELECTED_SERVER");
            holder.testping_loading.setVisibility(View.GONE);
            holder.ping.setVisibility(View.VISIBLE);
            // The millisecond text is set first and then the band logic runs. For example, 320
            // gives "320ms" in green, 800 amber, 2000 red, and 0 is overwritten with "fail".
            holder.ping.setText(ping+"ms");

            // Ping bands: below 1 shows "fail", 1..499 green, 500..1499 amber, the rest red.
            if (ping < 1){
                holder.ping.setText("fail");
                holder.ping.setTextColor( this.context.getResources().getColor(R.color.danger));
            }else if (ping >= 1 && ping < 500){
                holder.ping.setTextColor( this.context.getResources().getColor(R.color.success));
            }else if (ping >= 500 && ping < 1500){
                holder.ping.setTextColor( this.context.getResources().getColor(R.color.warning));

            }else{
                holder.ping.setTextColor( this.context.getResources().getColor(R.color.danger));
            }
        }

        holder.textView.setText(listdata.get(position).getName());
        holder.imageView.setImageResource(listdata.get(position).getFlag());
        try {
            // If no key is stored, equals on null throws, the catch swallows it, and the check
            // mark keeps whatever visibility the recycled view had.
            if (selected_server_key.equals(listdata.get(position).getToken())){
                holder.enabled.setVisibility(View.VISIBLE);
            }else{
                holder.enabled.setVisibility(View.GONE);
            }
        }catch (Exception e){}


        // The listener captures this row's model instead of the position, so a later click acts on
        // the server that was bound.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is saved at once, before any ad; actionAdsShow saves it again when
                // the change completes, and "Cancel Change" puts the earlier one back.
                String previous_server_key = mainStorage.decodeString("SELECTED_SERVER");
                mainStorage.encode("SELECTED_SERVER", model.getToken());
                Log.d(TAG, "Clicked "+model.getName()+" "+model.getToken());
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Log.d(TAG, "Switch server is "+storage.api_init.getAds().getSwitchServer());
                Log.d(TAG, "V2ray run status s "+storage.mainViewModel.isRunning().getValue());

                // Boolean.TRUE.equals treats a null running value as not connected, so the ad path
                // is taken only when the config says "on" and the VPN is known to be running;
                // otherwise the change completes at once.
                if (storage.api_init.getAds().getSwitchServer().equals("on") && Boolean.TRUE.equals(storage.mainViewModel.isRunning().getValue()) /* connected  */ ){
                    // on - have to show ads
                    wait_for_confirm = true;
                    // Starts any missing ad loads and may show an ad now, which will later call
                    // actionAdsShow from its dismiss or failure callback.
                    testAdsInitStatus(model);

                    if (wait_for_confirm){
                        View view = inflater.inflate(R.layout.disconnect_layout, null);
                        // Not cancelable, so the user can leave this dialog only through "Cancel
                        // Change", the timer, or a finished ad.
                        dialog_stay_for_show_ads = new MaterialAlertDialogBuilder(context)
                                .setView(view)
                                .setTitle("Changing Server")
                                .setMessage("Please Wait . Changing Server ..")
                                .setCancelable(false)
                                .setNegativeButton("Cancel Change", (dialog, which) -> {
                                    // Neither the timer nor an ad that loads later completes it.
                                    is_showed = true;
                                    // The timer field is assigned right after show() on the same
                                    // thread, so it is already set by the time the button can be
                                    // pressed.
                                    observ_dialog_shown.unsubscribe();
                                    mainStorage.encode("SELECTED_SERVER", previous_server_key);
                                })
                                .show();

                            // The configured value is in seconds. For example, 5 gives a 5000 ms
                            // timer that fires once and completes the change even if no ad has
                            // shown or finished.
                            observ_dialog_shown = Observable.timer(storage.api_init.getConfig().getSelectServerTime() *1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                        // observeOn puts this callback on the main thread, where
                                        // actionAdsShow can touch the dialog and the activity.
                                        wait_for_confirm = false;
                                        actionAdsShow(model);
                                        }
                                    });
                    }

                }else {
                    // No ad is required, so the change completes straight away without a dialog or
                    // timer.
                    actionAdsShow(model);
                }


            }
        });

    }

    /**
     * Single completion point for a change. It clears the wait flag, stops the timer and closes
     * the dialog, then stores the token again and tells the activity, unless the activity is
     * finishing.
     */
    final void actionAdsShow(ServerListModel model){
        Log.d(TAG, "action after show ads");
        wait_for_confirm = false;
        try {
            // The timer may be null when the change never went through the dialog path; the catch
            // ignores that.
            observ_dialog_shown.unsubscribe();
        }catch (Exception ignored){}
        try {
            dialog_stay_for_show_ads.cancel();

        }catch (Exception ignored){}

        // Completed once: the timer may have done it while the ad was still up.
        if (((ServerList) context).isFinishing()) return;
        // Writes the token again here because the dialog's cancel button may have restored the
        // earlier key in the meantime.
        mainStorage.encode("SELECTED_SERVER", model.getToken());
        ((ServerList)context).itemSelected(model);
    }

    /**
     * notifyItemRangeChanged rebinds the rows from the removed position on, so each shifted row is
     * drawn again at its new index; removing index 2 moves the former index 3 to 2.
     */
    public void removeAt(int position) {
        listdata.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, listdata.size());
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Looks up each child view once per inflated row so binding does not search the tree again.
     * The field relativeLayout holds the info_container LinearLayout and carries the click
     * listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView enabled;
        public TextView textView;
        public ProgressBar testping_loading;
        public TextView ping;
        public LinearLayout relativeLayout;
        public LinearLayout item_bg;
        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.flag);
            this.enabled = (ImageView) itemView.findViewById(R.id.enable);
            this.textView = (TextView) itemView.findViewById(R.id.name);
            this.testping_loading = (ProgressBar) itemView.findViewById(R.id.testping_loading);
            this.ping = (TextView) itemView.findViewById(R.id.ping);
            this.relativeLayout = (LinearLayout) itemView.findViewById(R.id.info_container);
            this.item_bg = (LinearLayout) itemView.findViewById(R.id.item_bg);
        }
    }

    /**
     * Starts loading whichever ad kinds the configured switch type may use, skipping any kind
     * already held or already loading, then hands off to the show-or-wait logic.
     */
    void testAdsInitStatus(ServerListModel selected_model){
        Log.d(TAG, "Test Ads Inited !");
        String switch_ads_type = storage.api_init.getAds().getSwitchServerType();

        // A plain "interstitial" type loads only the interstitial, and only when none is held and
        // no load is running.
        if (switch_ads_type.equals("interstitial") && (storage.mInterstitialAd == null) ){
            if (!storage.InterstitialAd_isLoadingAds)
            storage.InterstitialAdInit();
        }

        if (switch_ads_type.equals("rewarded_interstitial") && storage.rewardedInterstitialAd == null ){
            if (!storage.RewardedInterstitial_isLoadingAds)
            storage.RewardedInterstitialAdInit();
        }

        if (switch_ads_type.equals("rewarded") && storage.rewardedAd == null){
            if (!storage.rewardedAd_isLoading)
            storage.RewardedAdInit();
        }

        // For "rewarded_preferred", the rewarded interstitial is loaded only as a fallback when
        // neither rewarded kind is held. A rewarded load starts whenever one is not already
        // running, even if a rewarded ad is held.
        if (switch_ads_type.equals("rewarded_preferred")){
            if (storage.rewardedAd == null && storage.rewardedInterstitialAd == null ){
                if (!storage.RewardedInterstitial_isLoadingAds)
                storage.RewardedInterstitialAdInit();
            }

            if (!storage.rewardedAd_isLoading)
            storage.RewardedAdInit();
        }

        // "preferred" loads all three kinds, with the rewarded interstitial again only when no ad
        // of any kind is held.
        if (switch_ads_type.equals("preferred")){
            if (storage.rewardedAd == null && storage.rewardedInterstitialAd == null && storage.mInterstitialAd == null ){
                if (!storage.RewardedInterstitial_isLoadingAds)
                storage.RewardedInterstitialAdInit();
            }

            if (!storage.rewardedAd_isLoading)
            storage.RewardedAdInit();

            if (!storage.InterstitialAd_isLoadingAds)
            storage.InterstitialAdInit();
        }

        // Called after the load requests so ads already held can show at once, while missing ones
        // are awaited through their status LiveData.
        setListenerAdsLoadOrShowAds(selected_model);

    }

    /**
     * Shows the held interstitial and completes the change when it is dismissed or fails to show.
     */
    private void adsInterShow(ServerListModel item){
        if ( is_showed){
            return;
        }
        if (storage.mInterstitialAd != null) {
            storage.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    actionAdsShow(item);
                    super.onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // go to show server
                    actionAdsShow(item);
                    super.onAdFailedToShowFullScreenContent(adError);
                }
            });
            storage.mInterstitialAd.show( (ServerList) context);
            // The reference is cleared right after show so the same interstitial is never shown
            // twice.
            storage.mInterstitialAd = null;
        } else {
            ((ServerList)context).itemSelected(item);
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
        // Runs on both branches, so a new interstitial is requested after every attempt.
        storage.InterstitialAdInit();
    }

    private void showRewardedVideo(ServerListModel item) {
        if (is_showed){
            return;
        }

        // With no rewarded ad held, this starts a load and returns without completing the change,
        // leaving the timer to finish it.
        if (storage.rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            if (!storage.rewardedAd_isLoading)
                storage.RewardedAdInit();
            return;
        }
        storage.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "onAdShowedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                storage.rewardedAd = null;
                // Both failure and dismissal complete the change, so a broken ad does not leave
                // the user stuck behind the dialog.
                actionAdsShow(item);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the
                // ad a second time.
                storage.rewardedAd = null;
                Log.d(TAG, "onAdDismissedFullScreenContent");
                // After dismissal a new rewarded ad is requested before the change completes, so
                // the next switch can show one.
                storage.RewardedAdInit();
                actionAdsShow(item);
            }
        });

        // The reward callback only logs and reads the reward; completing the change depends on the
        // dismiss or failure callback, not on the reward.
        storage.rewardedAd.show( (ServerList) context, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Handle the reward.
                Log.d("TAG", "The user earned the reward.");
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
            }
        });

    }

    private void ShowRewardedInterstitialAd(ServerListModel item) {
        if (is_showed){
            return;
        }

        // Unlike showRewardedVideo, this returns without starting a load; testAdsInitStatus is
        // what requests the rewarded interstitial.
        if (storage.rewardedInterstitialAd == null) {
            Log.d(TAG, "The rewarded interstitial ad wasn't ready yet.");
            return;
        }
        storage.rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "onAdShowedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "onAdFailedToShowFullScreenContent: "+adError.getMessage());
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                storage.rewardedInterstitialAd = null;
                // A reload is requested only on failure; after a normal dismissal the reference is
                // just cleared.
                storage.RewardedInterstitialAdInit();
                actionAdsShow(item);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the
                // ad a second time.
                storage.rewardedInterstitialAd = null;
                Log.d(TAG, "onAdDismissedFullScreenContent");
                actionAdsShow(item);
            }
        });

        ServerList activity = (ServerList) context;
        storage.rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Handle the reward.
                Log.d(TAG, "The user earned the reward.");
            }
        });
    }

    /**
     * Decides, by the configured switch type, which ad to show now or which status LiveData to
     * observe until an ad reports "ready". is_showed is set once an ad is shown so no second ad is
     * shown for the same change.
     */
    void setListenerAdsLoadOrShowAds(ServerListModel item){
        if ( is_showed){
            return;
        }

        // The flag is set before any branch runs, so even a call that only registers observers
        // blocks later calls.
        if (init_listener){
            return;
        }
        init_listener = true;

        String type = storage.api_init.getAds().getSwitchServerType();

        // A held ad shows at once; otherwise an observer tied to the activity lifecycle waits for
        // "ready" and removes itself after showing. adsInterShow's own is_showed check stops a
        // late show after a cancel.
        if (type.equals("interstitial")){
            if (storage.mInterstitialAd != null){
                adsInterShow(item);
                is_showed = true;
            }else {
                storage.mainViewModel.getStatus_inter().observe((ServerList) context, str -> {
                    if (str.equals("ready")){
                        // interstitial Ads
                        if (storage.mInterstitialAd != null){
                            adsInterShow(item);
                            is_showed = true;
                            try {
                                // remove observers if inter was shown
                                storage.mainViewModel.getStatus_inter().removeObservers(((ServerList) context));
                            }catch (Exception ignored){}
                        }
                    }
                });
            }

        }

        // Same show-now-or-observe pattern as the interstitial branch, applied to the rewarded
        // interstitial.
        if (type.equals("rewarded_interstitial")) {
            if (storage.rewardedInterstitialAd != null){
                ShowRewardedInterstitialAd(item);
                is_showed = true;
            }else{
                storage.mainViewModel.getStatus_rewinter().observe((ServerList) context, str -> {
                    if (str.equals("ready")){

                        if (storage.rewardedInterstitialAd != null){
                            ShowRewardedInterstitialAd(item);
                            is_showed = true;
                            try {
                                // remove observers if inter was shown
                                storage.mainViewModel.getStatus_rewinter().removeObservers(((ServerList) context));
                            }catch (Exception ignored){}
                        }
                    }
                });
            }
        }


        // Same pattern for the rewarded ad, which showRewardedVideo displays.
        if (type.equals("rewarded")){

            if (storage.rewardedAd != null){
                showRewardedVideo(item);
                is_showed = true;
            }else{
                storage.mainViewModel.getStatus_rew().observe((ServerList) context, str -> {
                    if (str.equals("ready")){
                        if (storage.rewardedAd != null){
                            showRewardedVideo(item);
                            is_showed = true;
                            try {
                                // remove observers if inter was shown
                                storage.mainViewModel.getStatus_rew().removeObservers(((ServerList) context));
                            }catch (Exception ignored){}
                        }
                    }
                });
            }

        }

        // Tries the rewarded ad first and falls back to the rewarded interstitial. Observers may
        // be registered for both, and the "!is_showed" test lets whichever reports "ready" first
        // win.
        if (type.equals("rewarded_preferred")) {

            if ( storage.rewardedAd != null){
                showRewardedVideo(item);
                is_showed = true;
            }else{
                storage.mainViewModel.getStatus_rew().observe((ServerList) context, str -> {
                    if (str.equals("ready") && storage.rewardedAd != null  && !is_showed){
                        showRewardedVideo(item);
                        is_showed = true;
                        try {
                            // remove observers if inter was shown
                            storage.mainViewModel.getStatus_rew().removeObservers(((ServerList) context));
                        }catch (Exception ignored){}
                    }
                });
            }

            // Reached right after the rewarded step, so the fallback runs only when no rewarded ad
            // was held at that moment; its observer is still registered.
            if (!is_showed){
                if (storage.rewardedInterstitialAd != null){
                    ShowRewardedInterstitialAd(item);
                    is_showed = true;
                }else{
                    storage.mainViewModel.getStatus_rewinter().observe((ServerList) context, str -> {
                        if (str.equals("ready") && storage.rewardedInterstitialAd != null  && !is_showed){
                            ShowRewardedInterstitialAd(item);
                            is_showed = true;
                            try {
                                // remove observers if inter was shown
                                storage.mainViewModel.getStatus_rewinter().removeObservers(((ServerList) context));
                            }catch (Exception ignored){}
                        }
                    });
                }

            }

        }


        // Order of preference is rewarded, then rewarded interstitial, then interstitial. For
        // example, with no rewarded ad but a held rewarded interstitial, the rewarded observer is
        // registered and the rewarded interstitial shows; a later rewarded "ready" then does
        // nothing because is_showed is true.
        if (type.equals("preferred")){

            if ( storage.rewardedAd != null){
                showRewardedVideo(item);
                is_showed = true;
            }else{
                storage.mainViewModel.getStatus_rew().observe((ServerList) context, str -> {
                    if (str.equals("ready") && storage.rewardedAd != null && !is_showed ){
                        showRewardedVideo(item);
                        is_showed = true;
                        try {
                            // remove observers if inter was shown
                            storage.mainViewModel.getStatus_rew().removeObservers(((ServerList) context));
                        }catch (Exception ignored){}
                    }
                });
            }

            if (!is_showed){
                if (storage.rewardedInterstitialAd != null){
                    ShowRewardedInterstitialAd(item);
                    is_showed = true;
                }else{
                    storage.mainViewModel.getStatus_rewinter().observe((ServerList) context, str -> {
                        if (str.equals("ready") && storage.rewardedInterstitialAd != null && !is_showed){
                            ShowRewardedInterstitialAd(item);
                            is_showed = true;
                            try {
                                // remove observers if inter was shown
                                storage.mainViewModel.getStatus_rewinter().removeObservers(((ServerList) context));
                            }catch (Exception ignored){}
                        }
                    });
                }

            }

            // Last fallback, reached only when neither rewarded kind was shown immediately. Up to
            // three observers may be waiting at once, and the first "ready" with its ad held
            // shows.
            if (!is_showed){
                if (storage.mInterstitialAd != null){
                    adsInterShow(item);
                    is_showed = true;
                }else{
                    storage.mainViewModel.getStatus_inter().observe((ServerList) context, str -> {
                        if (str.equals("ready") && storage.mInterstitialAd != null && !is_showed){
                            adsInterShow(item);
                            is_showed = true;
                            try {
                                // remove observers if inter was shown
                                storage.mainViewModel.getStatus_inter().removeObservers(((ServerList) context));
                            }catch (Exception ignored){}
                        }
                    });
                }


            }

        }
    }

}
