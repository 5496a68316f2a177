/*
 * Plays an ad over the player before content. Once the activity exists, it builds an AdPlugin that
 * renders into ad_layout and requests the ad at the URL and skip offset stored by setData, so
 * setData has to run before onActivityCreated. Plugin callbacks update the loading spinner and
 * report progress to the host activity through Communicator. An error (while the fragment is
 * attached), an exception, completion or a skip each reset the plugin, hide this view and hand
 * playback and the controller back to the host. While the ad plays, a self-reposting runnable
 * reads the host's player state to show or hide the skip button.
 */
package com.evberen.tvapp.ui.fragment.player.mediaplayer;

import adsplay.util.AdPlugin;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.evberen.androidtv.R;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;

public class AdPlayFragment extends Fragment {

    private Communicator communicator;
    private String adUrl = "";
    /**
     * Passed with adUrl to AdPlugin.requestAd; it stays 10 unless setData replaces it.
     */
    private int skipoffset = 10;
    private View container;
    private FrameLayout ad_layout;
    private AdPlugin mAdplugin;
    private Handler mSkipHandler;
    private LoadingScaly mProgressBar;
    private boolean isPlayerOnResume = false;
    private FragmentHost mFragmentHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YuppLog.e("AdPlayFragment", "#onCreateView");
        this.container = inflater.inflate(R.layout.fragment_ads_play, container, false);
        ad_layout = this.container.findViewById(R.id.ad_layout);
        mProgressBar = this.container.findViewById(R.id.progressBar);
        return this.container;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the activity lacks either interface, the cast fails inside the catch and the
        // remaining fields stay null.
        try {
            communicator = (Communicator) getActivity();
            mFragmentHost = (FragmentHost) getActivity();
        } catch (ClassCastException e) {
        }
        // Runs here rather than in onCreateView's caller chain earlier because the plugin needs
        // ad_layout, which onCreateView has already inflated.
        requestAd();

    }


    @Override
    public void onResume() {
        super.onResume();
        // With no plugin and a null or empty adUrl there is no ad to show, so the view is hidden
        // and the player takes over at once; otherwise a paused ad is resumed.
        if(mAdplugin==null){
            if(adUrl ==null || adUrl.length()<=0) {
                container.setVisibility(View.GONE);
                communicator.setPlayerState(false);
                communicator.showPlayerController(true);
            }

        }else{
            isPlayerOnResume =true;
            mAdplugin.resumeAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAdplugin!=null){
            mAdplugin.pauseAd();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The skip poll reposts itself every second, so it must be removed here or it keeps
        // running after the view is gone.
        if(mSkipHandler!=null){
            mSkipHandler.removeCallbacks(mSkipRunnable);
        }
    }

    public void resetAdPlay(){
        if(mAdplugin!=null){
            mAdplugin.reset();

        }
    }

    /**
     * Only affects the next requestAd, which happens in onActivityCreated.
     */
    public void setData(String adUrl, int skipoffset){
        this.adUrl=adUrl;
        this.skipoffset=skipoffset;
    }

    private void requestAd(){

        mAdplugin = new AdPlugin(getActivity(),mAdInterface,ad_layout);
        mAdplugin.requestAd(adUrl,skipoffset);
        // The handler exists from here on, but the skip poll only starts once onAdStarted fires.
        mSkipHandler = new Handler();
    }

    private void showBufferStatus(){
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void clearBufferStatus(){
        mProgressBar.setVisibility(View.GONE);
    }

    AdPlugin.AdInterface mAdInterface = new AdPlugin.AdInterface() {
        @Override
        public void onAdPrepared() {
           showBufferStatus();
            // The player controller stays hidden from preparation until one of the ending
            // callbacks shows it again.
            communicator.showPlayerController(false);
            communicator.setAdStatus("onAdPrepared");

        }

        @Override
        public void onAdStarted() {
            communicator.setPlayerState(true);
            communicator.setAdStatus("onAdStarted");
            if(mSkipHandler!=null) {
                // Clearing first keeps a single poll chain even if this callback fires more than
                // once; the first check runs after 10 ms.
                mSkipHandler.removeCallbacks(mSkipRunnable);
                mSkipHandler.postDelayed(mSkipRunnable, 10);
            }
            clearBufferStatus();

        }

        @Override
        public void onAdError() {

            // Callbacks can arrive after the fragment is detached; in that case this one does
            // nothing.
            if (!isAdded() || communicator== null) {

            }else{
                clearBufferStatus();
                resetAdPlay();
                container.setVisibility(View.GONE);
                communicator.setPlayerState(false);
                communicator.showPlayerController(true);
                communicator.setAdStatus("onAdError");
                mSkipHandler.removeCallbacks(mSkipRunnable);

            }


        }

        @Override
        public void onAdException() {
            clearBufferStatus();
            resetAdPlay();
            container.setVisibility(View.GONE);
            communicator.setPlayerState(false);
            communicator.showPlayerController(true);
            communicator.setAdStatus("onAdException");
            mSkipHandler.removeCallbacks(mSkipRunnable);

        }

        @Override
        public void onAdCompleted() {
            clearBufferStatus();
            resetAdPlay();
            container.setVisibility(View.GONE);
            communicator.setPlayerState(false);
            communicator.showPlayerController(true);
            communicator.setAdStatus("onAdCompleted");
            mSkipHandler.removeCallbacks(mSkipRunnable);

        }

        @Override
        public void onAdSkipped() {
            resetAdPlay();
            communicator.setPlayerState(false);
            communicator.showPlayerController(true);
            communicator.setAdStatus("onAdSkipped");
            mSkipHandler.removeCallbacks(mSkipRunnable);
            clearBufferStatus();
            container.setVisibility(View.GONE);

        }

        @Override
        public void onAdBufferStart() {
            showBufferStatus();
        }

        @Override
        public void onAdBufferEnd() {
            clearBufferStatus();
        }

    };

    // Polls the host's player state every second to toggle the skip button
    private final Runnable mSkipRunnable = new Runnable() {
        @Override
        public void run() {
            // A state of 2 hides the skip button and 1 shows it; any other value leaves it
            // unchanged until the next poll.
            if(mFragmentHost.getPlayerState()==2){
                mAdplugin.skipAdVisible(false);
            }else if(mFragmentHost.getPlayerState()==1){
                mAdplugin.skipAdVisible(true);
            }

            if(mSkipHandler!=null) {
                // Removing before reposting keeps at most one pending poll, giving one check per
                // second.
                mSkipHandler.removeCallbacks(mSkipRunnable);
                mSkipHandler.postDelayed(mSkipRunnable,1000);
            }
        }
    };

    /**
     * Implemented by the host activity; this fragment calls only showPlayerController,
     * setPlayerState and setAdStatus.
     */
    public interface Communicator {
        public void showPlayerController(Boolean flag);

        public void setPlayerState(Boolean flag);

        public void setAdStatus(String state);

        public void showPlayerLoading(boolean status);

        public void callPlayerOnResume();
    }

}
