/*
 * Collects channel digits typed on a remote, shows them in a TextView and, two seconds after the
 * last digit, switches the player to that channel. onKeyDown appends each key's label, parses the
 * text into remoteKey and restarts the CountDownTimer. When the timer finishes, getTargetPath asks
 * the API for the channel's path, and navigateToChannel hands a new path to NavigationUtils, using
 * the PlayerInterface given by setPlayer. bottomTemplate and getChannelTargetPath instead resolve
 * the number against the channel list cached in preferences, which onAttach loads into
 * remoteChannels.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.RemoteChannelTargetPath;

import java.util.List;
import java.util.Objects;

public class RemoteKeyFragment extends Fragment {

    private final String TAG = this.getClass().getSimpleName();

    private TextView mRemoteChannelNumber;

    private String channelPath;

    private PreferenceManager preferenceManager;
    /**
     * Number parsed from all digits shown so far; 0 when the text does not parse.
     */
    private Integer remoteKey;
    private Integer channelId;
    private PlayerInterface player;
    /**
     * Maps channel numbers to RemoteChannel values; SparseArray keeps keys ascending, which the
     * nearest-higher lookups rely on. It stays null if preferences hold no list.
     */
    private SparseArray remoteChannels;
    private FragmentActivity mActivity;

    private String contentCode;
    private String contentType;
    /**
     * Set by setPlayer; when true, bottomTemplate accepts only an exact channel number whose
     * network id is "1".
     */
    private boolean isFromPlayer = false;
    private CountDownTimer countDownTimer = null;
    /**
     * Seconds of inactivity after the last digit before the lookup; the timer runs for duration *
     * 1000 = 2000 ms.
     */
    private int duration = 2;

    /**
     * Path chosen by bottomTemplate and read again in its callback; keeps its previous value when
     * no channel matches.
     */
    private String targetPath = "";
    /**
     * Loading image of the channel last picked in getChannelTargetPath, passed along by
     * navigateToChannel.
     */
    private String loadingImageUrl = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();

        // Creates the SDK instance when missing, before the preference manager is read through
        // APIUtils.
        if (APIUtils.getOTTSdkInstance(mActivity) == null) {
            OttCLog.e(TAG, "ottsdk instance null scenario");
            APIUtils.getOttSDKNewInstance(mActivity);
        }
        PreferenceManager manager = APIUtils.getPreferenceManager(mActivity);
        if (manager == null) {
            OttCLog.e(TAG, "preference manager instance null scenario");
        }
        preferenceManager = APIUtils.getPreferenceManager(mActivity);
        // remoteChannels stays null when no manager or no list is available.
        if (preferenceManager != null && preferenceManager.getRemoteChannelList() != null) {
            remoteChannels = preferenceManager.getRemoteChannelList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OttCLog.d(TAG, "#onCreateView");
        View root = inflater.inflate(R.layout.fl_player_remote_key, container, false);
        mRemoteChannelNumber = (TextView) root.findViewById(R.id.remote_channel_number);
        return root;
    }

    @Override
    public void onStop() {
        super.onStop();
        OttCLog.d(TAG, "#onStop");
        // Cancels a pending lookup so it cannot fire after the fragment stops.
        removeCountDownTimer();
        countDownTimer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttCLog.d(TAG, "#onDestroy");
        removeCountDownTimer();
        countDownTimer = null;
    }

    /**
     * The key code is not read; the digit comes from the event's display label. Example: pressing
     * 1 then 2 within two seconds shows "12", sets remoteKey to 12 and restarts the timer, so the
     * lookup runs once, two seconds after the 2.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        hideShowFragment(true);
        String sequence = null;
        sequence = String.valueOf(event.getDisplayLabel());
        OttCLog.d(TAG, "onKeyDown: " + sequence);
        mRemoteChannelNumber.setText(mRemoteChannelNumber.getText().toString().concat(sequence));
        try {
            // Text too long for an int, such as eleven digits, throws NumberFormatException and
            // leaves remoteKey at 0.
            remoteKey = Integer.parseInt(mRemoteChannelNumber.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            remoteKey = 0;
        }
        OttCLog.d(TAG, "remoteKey " + remoteKey);
        startTimer();
    }

    /**
     * Must be called before a lookup completes, because navigateToChannel does nothing while
     * player is null.
     */
    public void setPlayer(PlayerInterface player, boolean isFromPlayer) {
        this.player = player;
        this.isFromPlayer = isFromPlayer;
    }

    /**
     * Nulling the timer makes the next startTimer build a fresh one.
     */
    public void removeCountDownTimer() {
        OttCLog.d(TAG, "#removeCountDownTimer");
        {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    /**
     * Does nothing when no timer exists; otherwise restarts the full two-second wait.
     */
    void restartTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Resolves remoteId against remoteChannels and fetches bottom template info for the path. It
     * then shows the bottom rendering, starts the deep-link activity, or falls back to
     * getChannelTargetPath.
     */
    private void bottomTemplate(int remoteId) {
        if (!isFromPlayer) {
            // Outside the player an exact key wins, else the first key not below remoteId; e.g.
            // keys 101, 105, 200 and remoteId 103 give 105's path. With no such key, targetPath
            // keeps its previous value.
            if (remoteChannels.get(remoteId) == null) {
                for (int i = 0; i < remoteChannels.size(); i++) {
                    if (remoteChannels.keyAt(i) >= remoteId) {
                        RemoteChannel remoteChannel = (RemoteChannel) remoteChannels.valueAt(i);
                        targetPath = remoteChannel.getTargetPath();
                        break;
                    }
                }
                OttCLog.d(TAG, "channelFound= true  " + targetPath);
            } else {
                RemoteChannel remoteChannel = (RemoteChannel) remoteChannels.valueAt(remoteChannels.indexOfKey(remoteId));
                targetPath = remoteChannel.getTargetPath();
            }
        } else {
            // From the player, only an exact key whose network id is "1" passes; anything else
            // reports channel not found and sends no request.
            if (remoteChannels.get(remoteId) == null) {
                ChannelNotFound();
                return;
            } else {
                RemoteChannel remoteChannel = (RemoteChannel) remoteChannels.valueAt(remoteChannels.indexOfKey(remoteId));
                if (remoteChannel.getNetworkId() != null && remoteChannel.getNetworkId().equalsIgnoreCase("1")) {
                    targetPath = remoteChannel.getTargetPath();
                } else {
                    ChannelNotFound();
                    return;
                }
            }

        }
        OttCLog.e(TAG, "RemoteChannels TEMPLATE :: " + preferenceManager.getRemoteChannelTemplate());
        OttCLog.e(TAG, "RemoteID :: " + remoteId + " Target Path :: " + targetPath);
        APIUtils.getBottomTemplateInfo(mActivity, preferenceManager.getRemoteChannelTemplate(), targetPath, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object response) {
                if (isAdded()) {
                    BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) response;
                    if (bottomTemplateInfo != null) {
                        // A sign-in or subscribe flag of "true" shows the bottom rendering instead
                        // of switching.
                        if (bottomTemplateInfo.getData().getShow_signin().equalsIgnoreCase("true")
                                || bottomTemplateInfo.getData().getShow_subscribe().equalsIgnoreCase("true")) {
                            NavigationUtils.showBottomRendering(mActivity, preferenceManager.getRemoteChannelTemplate(), targetPath, "", "", ScreenType.SECTION_SCREEN, "Bottom_Rendering", "", null);
                        } else {
                            List<NetworkInfo> networkInfoList = NavigationUtils.getNetWorkInfoListFromString(bottomTemplateInfo.getData().getDeeplink_info());
                            if (networkInfoList != null && networkInfoList.size() > 0) {
                                if (networkInfoList.get(0) != null) {

                                    contentCode = networkInfoList.get(0).getDeeplinkInfo().getContentCode();
                                    contentType = networkInfoList.get(0).getDeeplinkInfo().getContentType();
                                    Networks networks = NavigationUtils.getNetworkById(mActivity, networkInfoList.get(0).getNetworkId());

                                    // Only the first network entry is read; when its network is
                                    // missing or has deep linking off, the number is resolved from
                                    // the cached list by getChannelTargetPath.
                                    if (networks != null && networks.getIsDeepLinking()) {
                                        NavigationUtils.startNewActivity(mActivity, contentCode, contentType, "", networkInfoList.get(0).getNetworkId(), bottomTemplateInfo.getData().getTargetWatchnow());


                                        String programName = "";
                                        String language = "";
                                        String geners = "";
                                        if (bottomTemplateInfo.getData() != null) {
                                            programName = bottomTemplateInfo.getData().getProgramName() != null ? bottomTemplateInfo.getData().getProgramName() : "";
                                            geners = bottomTemplateInfo.getData().getPayType() != null ? bottomTemplateInfo.getData().getPayType() : "";
                                            language = bottomTemplateInfo.getData().getLanguage() != null ? bottomTemplateInfo.getData().getLanguage() : "";

                                        }

                                        AnalyticsUtils.getInstance().trackPlayerPageEvent(mActivity, "Player>RemoteKeyNavigation", contentType, programName, geners, language, null, null);

                                        // When hosted by PlayerActivity, the player exits and the
                                        // activity finishes after startNewActivity and the
                                        // analytics event.
                                        if (mActivity != null && mActivity instanceof PlayerActivity) {
                                            OttCLog.e("TAG", " mActivity :: " + mActivity);
                                            ((PlayerActivity) mActivity).exitPlayer();
                                            Objects.requireNonNull(mActivity).finish();
                                        }

                                    } else {
                                        getChannelTargetPath();
                                    }
                                }
                            }

                        }

                    }

                    // Reached after every branch, including a null response, as long as the
                    // fragment is attached, so the number is cleared and hidden.
                    mRemoteChannelNumber.setText("");
                    removeThisFrag();
                }

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error content) {

                if (isAdded()) {
                    removeThisFrag();
                }

            }
        });

    }

    private void startTimer() {
        if (countDownTimer == null) {
            // Built once and reused; onTick does nothing, and onFinish reads remoteKey only when
            // it fires, so it uses the number as of the last key.
            countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    return;
                }

                public void onFinish() {
                    getTargetPath("" + remoteKey);
                    AnalyticsUtils.getInstance().trackRemoteKeyEvents(remoteKey.toString());
                }

            };
        } else countDownTimer.cancel();
        // Cancelling before start makes each key restart the full wait.
        countDownTimer.start();
    }

    private void getTargetPath(String channelID) {
        // The channel id is the decimal text of remoteKey, e.g. "12".
        APIUtils.getTargetPathByChannelID(mActivity, channelID, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object response) {
                // The number view is cleared and hidden before navigating, and the path is used as
                // returned.
                mRemoteChannelNumber.setText("");
                removeThisFrag();
                RemoteChannelTargetPath paths = (RemoteChannelTargetPath) response;
                navigateToChannel(paths.getPath());
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error content) {
                // Reports channel not found only while the fragment is still attached.
                if (isAdded()) {
                    ChannelNotFound();
                }
            }
        });
    }

    /**
     * Shows a short toast, then clears and hides the typed number.
     */
    private void ChannelNotFound() {
        Toast.makeText(getActivity(), "Channel Not Found", Toast.LENGTH_SHORT).show();
        mRemoteChannelNumber.setText("");
        removeThisFrag();
    }

    // Uses the exact channel number, else the next higher one, else the first channel
    private void getChannelTargetPath() {
        boolean channelFound = false;
        if (remoteChannels.get(remoteKey) == null) {
            for (int i = 0; i < remoteChannels.size(); i++) {
                // Keys are ascending, so the first key at or above remoteKey is the nearest higher
                // channel; e.g. with keys 101, 105, 200, remoteKey 300 matches none and falls
                // through to 101.
                if (remoteChannels.keyAt(i) >= remoteKey) {
                    RemoteChannel remoteChannel = (RemoteChannel) remoteChannels.valueAt(i);
                    navigateToChannel(remoteChannel.getTargetPath());
                    loadingImageUrl = remoteChannel.getLoadingImageUrl();
                    channelFound = true;
                    break;
                }
            }
        } else {
            RemoteChannel remoteChannel = (RemoteChannel) remoteChannels.valueAt(remoteChannels.indexOfKey(remoteKey));
            navigateToChannel(remoteChannel.getTargetPath());
            loadingImageUrl = remoteChannel.getLoadingImageUrl();
            channelFound = true;
        }
        OttCLog.d(TAG, "channelFound= " + channelFound);
        if (!channelFound) {
            navigateToChannel(((RemoteChannel) remoteChannels.valueAt(0)).getTargetPath());
            loadingImageUrl = ((RemoteChannel) remoteChannels.valueAt(0)).getLoadingImageUrl();
        }
    }

    private void navigateToChannel(String targetPath) {
        OttCLog.d(TAG, "targetPath= " + targetPath);
        if (targetPath != null && player != null) {

            // Case-insensitive match against the path now playing; only a different path clears
            // the overlay and navigates, tagged with the source Player>RemoteKeyNavigation and
            // loadingImageUrl.
            if (!targetPath.equalsIgnoreCase(player.getCurrentTargetPath())) {
                player.makeOverlayNull();
                NavigationUtils.performClickFromPlayer(mActivity, targetPath, "Player>RemoteKeyNavigation", loadingImageUrl);

            } else {
                // Reached when the path is the one already playing.
                Toast.makeText(mActivity, getString(R.string.fl_playing_same_channel), Toast.LENGTH_LONG).show();
                OttCLog.d(TAG, getString(R.string.fl_playing_same_channel));
            }
        }
    }


    /**
     * Only hides and clears the number view; the fragment stays attached.
     */
    private void removeThisFrag() {
        hideShowFragment(false);
    }

    /**
     * Showing keeps the current text so digits accumulate; hiding clears it so the next digit
     * starts a new number.
     */
    public void hideShowFragment(boolean isShow) {
        if (isShow) mRemoteChannelNumber.setVisibility(View.VISIBLE);
        else {
            mRemoteChannelNumber.setVisibility(View.GONE);
            mRemoteChannelNumber.setText("");
        }
    }
}
