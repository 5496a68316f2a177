package com.evberen.tvapp.ui.fragment.player.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceInputStream;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.MediaDrmCallback;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.ui.PlayerControlView;
import com.evberen.androidtv.R;
import com.evberen.tvapp.YuppApplication;
import com.evberen.tvapp.enums.DialogType;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.ui.activity.MainActivity;
import com.evberen.tvapp.ui.activity.PlayerActivity;
import com.evberen.tvapp.ui.interfaces.DialogListener;
import com.evberen.tvapp.ui.interfaces.FragmentHost;
import com.evberen.tvapp.ui.interfaces.PlayerInterface;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.JioAdsManager;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PlayerUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.model.Movie;
import com.evberen.yupptvsdk.model.MovieDetail;
import com.evberen.yupptvsdk.model.StreamResponse;
import com.evberen.yupptvsdk.model.TVShowEpisodes;
import com.evberen.yupptvsdk.model.user.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ExoPlayerFragmentNew extends Fragment
        implements Player.Listener,
        PlayerControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface,
        JioAdsManager.JIOAdsListenerForFailedAnyIssue {
    /**
     * Uses the runtime class name, so subclasses log under their own tag.
     */
    public String TAG = this.getClass().getSimpleName();
    private Context mActivity;
    private FragmentHost mFragmentHost;
    private Bundle mPlayerBundle;
    private Bundle mbundle;
    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;
    private EventLogger eventLogger;
    public PlaybackOverlayFragment overlayFragment;
    private TextView playerPreviewTextView;
    private CountDownTimer mPreviewTimer;
    private boolean hasPreview = false;
    private TextView errorTextView;
    public int mPlayerType;
    public Object itemObject, playerResponse;
    private ImageView channelIcon, playIcon;
    public ImageView partner_logo;
    private FrameLayout upNextFrame ;
    private LoadingScaly progressBar;
    String mUrl = null;
    /** Player Duration */
    public long playerduration = 0;
    /** Player Current Position*/
    public long playercurrentposition = 0;
    /** Screen Source from where player screen is launched*/
    private String sourceScreen = "";

    private boolean isReInitPlayer = false;

    private CustomTrackSelectionDialogBuilder build;
    private final DefaultBandwidthMeter BANDWIDTH_METER =
            new DefaultBandwidthMeter.Builder(this.getContext()).build();

    private long resumePosition;
    private int resumeWindow;
    private boolean isIndia = false;

    private DrmSessionManager buildDrmSessionManager(UUID uuid, String licenceURL, String[] keyRequestPropertiesArray)
            throws UnsupportedDrmException {

        boolean isAltDrm = false;
        // The custom key path is only chosen when playerResponse is a StreamResponse, which
        // executeKeyRequest relies on when it casts playerResponse below.
        if (playerResponse != null && playerResponse instanceof StreamResponse) {
            if (itemObject instanceof Movie) {
                Movie movie = (Movie) itemObject;
                isAltDrm = movie.getPartner() != null && movie.getPartner().equalsIgnoreCase("alt-balaji");
            } else if (itemObject instanceof MovieDetail) {
                MovieDetail movie = (MovieDetail) itemObject;
                isAltDrm = movie.getPartner() != null && movie.getPartner().equalsIgnoreCase("alt-balaji");
            } else if (itemObject instanceof TVShowEpisodes) {
                TVShowEpisodes movie = (TVShowEpisodes) itemObject;
                isAltDrm = movie.getPartner() != null && movie.getPartner().equalsIgnoreCase("alt-balaji");
            }
        }

        if (isAltDrm) {
            MediaDrmCallback mediaDrmCallback = new MediaDrmCallback() {
                // simply execute provisioning request using default plugin. return response data byte array
                @Override
                public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
                    // The provisioning payload is appended to the default URL as the signedRequest
                    // query value, decoded with the platform default charset. It is not sent as a
                    // request body.
                    String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
                    try {
                        return executePost(url, null, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // An IOException is only logged here and an empty response is returned to the
                    // DRM session instead.
                    return new byte[0];
                }

                // execute key request using custom logic. return license key byte array
                @Override
                public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
                    // Stays 0 when no stream has the "widevine-dash" subtype, and that 0 is still
                    // sent with the licence request.
                    int partnerStreamId = 0;
                    List<StreamResponse.Stream> streams = ((StreamResponse) playerResponse).getStreams();
                    for (StreamResponse.Stream stream : streams) {
                        // The subtype is trimmed and compared without regard to case. The first
                        // matching stream wins.
                        if (stream.getDrmSubType().trim().equalsIgnoreCase("widevine-dash")) {
                            partnerStreamId = stream.getPartnerStreamId();
                            break;
                        }
                    }
                    // The licence challenge is sent Base64 encoded. Base64.DEFAULT inserts line
                    // breaks into long output.
                    return YuppTVSDK.getInstance().getMediaManager().getALTDRMLicense(Base64.encodeToString(request.getData(), Base64.DEFAULT), "widevine", partnerStreamId);
                }
            };

            DefaultDrmSessionManager defaultDrmSessionManager = new DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                    .build(mediaDrmCallback);
            return defaultDrmSessionManager;
        } else {

            HttpMediaDrmCallback drmCallback =
                    new HttpMediaDrmCallback(licenceURL, buildHttpDataSourceFactory(false));
            if (keyRequestPropertiesArray != null) {
                // Entries are read as key/value pairs, so index i is a header name and i + 1 is
                // its value. A trailing unpaired element is ignored, and an array shorter than two
                // entries adds no headers.
                for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                    drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
                }
            }
            // Only the HTTP licence path enables multi-session. The custom callback above uses the
            // builder defaults.
            return new DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                    .setMultiSession(true)
                    .build(drmCallback);
        }
    }

    private byte[] executePost(String url, byte[] data, Map<String, String> requestProperties)
            throws IOException {
        // Needs the fragment to be attached, because the factory comes from the hosting activity's
        // application.
        HttpDataSource dataSource = ((YuppApplication) getActivity().getApplication()).buildHttpDataSourceFactory(null).createDataSource();
        if (requestProperties != null) {
            for (Map.Entry<String, String> requestProperty : requestProperties.entrySet()) {
                dataSource.setRequestProperty(requestProperty.getKey(), requestProperty.getValue());
            }
        }
        // A null body makes this a GET request, otherwise a POST
        DataSpec dataSpec = new DataSpec(Uri.parse(url), data, 0, 0, C.LENGTH_UNSET, null,
                DataSpec.FLAG_ALLOW_GZIP);
        DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataSpec);
        // The stream is closed whether reading succeeds or throws.
        try {
            return Util.toByteArray(inputStream);
        } finally {
            Util.closeQuietly(inputStream);
        }
    }

    public void releasePlayer() {
        if (player != null) {
            YuppLog.e(TAG, "PlayerDuration : " + player.getCurrentPosition());
            YuppLog.e(TAG, "sourceScreen : " + sourceScreen);
            hasPreview = false;
            String screenSource = sourceScreen;

            // On Android TV the overlay's source only replaces sourceScreen when launched from
            // "PlayerRelated". On Fire TV it always replaces it when the overlay exists.
            if ((DeviceConfiguration.DEVICE_ID == Device.ANDROIDTV && overlayFragment != null
                    && sourceScreen != null && sourceScreen.equalsIgnoreCase("PlayerRelated"))) {
                screenSource = overlayFragment.getScreenSource_Player();
            }else if((DeviceConfiguration.DEVICE_ID == Device.FIRETV && overlayFragment != null)){
                screenSource = overlayFragment.getScreenSource_Player();
            }

            // The played event is skipped once Constants.IS_PLAYED_EVENT_SENT is set, or when
            // playback never moved past 1 ms.
            if (!Constants.IS_PLAYED_EVENT_SENT && player.getCurrentPosition() > 1) {
                CTAnalyticsUtils.getInstance().mediaplayerEvents(getActivity(), NavigationUtils.getContentSectionCode(), itemObject, screenSource, NavigationUtils.getSectionPage(), player.getCurrentPosition());
            }

            // Non-positive readings are stored as -1. For example, an unknown duration of
            // C.TIME_UNSET becomes -1 instead of a large negative number.
            playercurrentposition = (player.getCurrentPosition() > 0) ? player.getCurrentPosition() : -1;
            playerduration = (player.getDuration() > 0) ? player.getDuration() : -1;
            // Must run before release(), because it reads the index and position from the live
            // player.
            updateResumePosition();
            player.stop();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
            mUrl = "";
            isReInitPlayer = true;
            playerPreviewTextView.setVisibility(View.GONE);
            sendPremiumPlayerStatus((byte) 3);
        }
        // These fields are cleared even when no player exists, so a second call still resets
        // state.
        mUrl = null;
        itemObject = null;
        this.mPlayerBundle = null;
        if (overlayFragment != null) {
            overlayFragment.resetSeekBar();
            overlayFragment.stopProgress();
        }
    }

    private void updateResumePosition() {
        if (player != null) {
            resumeWindow = player.getCurrentMediaItemIndex();
            // Non-seekable items store C.TIME_UNSET so no seek is attempted. Negative positions
            // are clamped to 0.
            resumePosition = player.isCurrentMediaItemSeekable() ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET;
        }
    }

    /**
     * Resets both values to the library's "unset" sentinels, so no earlier window or position is
     * reused.
     */
    private void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((YuppApplication) getActivity().getApplication()).buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Returns a new HttpDataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new HttpDataSource factory.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((YuppApplication) getActivity().getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * When isIndia is set, playback moves on to the next live programme and the player is not torn
     * down here.
     */
    private void endOfPlayer() {
        /**
         * Go to UpNext Live Program */
        if (isIndia) {
            upNextLiveProgram();
        } else {

            if (sourceScreen != null && sourceScreen.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)) {
                NavigationUtils.navigateToHome(mActivity);
            }
            showProgress(false);
            if (player != null) {
                releaseAnalytics(false);
                stopPlayer();
                player = null;
                eventLogger = null;
                sendPremiumPlayerStatus((byte) 3);
            }
            showControls();
            mFragmentHost.exitPlayer();
            // The activity is finished only when the fragment lives in PlayerActivity. In other
            // hosts, exitPlayer() alone closes the player.
            if (getActivity() instanceof PlayerActivity) {
                getActivity().finish();
            }
        }
    }


    /**
     * Unlike releasePlayer, this does not stop the player, send analytics or clear the current
     * item, URL and bundle, so the next auto-play item can reuse them.
     */
    public void releasePlayerForAutoPlay() {
        if (player != null) {
            updateResumePosition();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
        }
    }

    private void showControls() {
        YuppLog.e(TAG, "Showcontrols ---");
        // Controls are not shown while an ad is playing or after the player has been released.
        if (player == null || player.isPlayingAd()) {
            return;
        }
        overlayFragment.tickle();
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        if (getValidActivity()!=null){
            Toast.makeText(getValidActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    public void showHideError(final boolean show, final String text) {
        if (getValidActivity()!=null){
            // The views may be touched from non-UI callbacks, so the update is posted to the UI
            // thread.
            getValidActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        partner_logo.setVisibility(View.GONE);
                        upNextFrame.setVisibility(View.GONE);
                        showProgress(false);
                        showHidePlayerLoading(false);
                        errorTextView.setVisibility(View.VISIBLE);
                        if (playIcon != null) {
                            if (playIcon.getVisibility() == View.VISIBLE) {
                                playIcon.setVisibility(View.GONE);
                            }
                        }

                        errorTextView.setText(text);
                        hidePlayerOverlay();
                        if (overlayFragment != null) {
                            overlayFragment.stopProgress();
                        }
                        // The text size depends on the host's player state. State 1 gets the
                        // larger dimension.
                        if (mFragmentHost.getPlayerCurrentState() == 1) {
                            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30_5));
                        } else {
                            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
                        }
                    } else {
                        // INVISIBLE keeps the error view's layout space, unlike the GONE used for
                        // the other views.
                        errorTextView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    public void showErrorPopUP(Object selectedItem, String message, boolean isMobileNoVerified, final String screenSource) {
        // Returns quietly if the fragment is detached, since the dialog and navigation need an
        // activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        showProgress(false);
        HashMap<String, String> dialogValueMap = new HashMap<>();
        dialogValueMap.put("dialog_key_stream_is_live", mPlayerType == 1 ? "true" : "false");
        dialogValueMap.put("dialog_key_image_url", PlayerUtils.getChannelImage(selectedItem));
        dialogValueMap.put("dialog_key_stream_is_mobile_verified", isMobileNoVerified ? "true" : "false");
        dialogValueMap.put("dialog_key_heading", message);
        dialogValueMap.put("dialog_key_set_cancelable", "true");

        NavigationUtils.showDialog((FragmentActivity) mActivity, DialogType.DIALOG_STREAM_MESSAGE, dialogValueMap, new DialogListener() {
            // Set by any button press so onDismiss does not navigate a second time after the
            // dialog closes.
            boolean isActionClicked = false;

            @Override
            public void onButtonClicked(Button button) {
                if (isAdded()) {
                    isActionClicked = true;
                    if (button.getTag() != null) {
                        // The button tag is expected to be a String action label. Untagged buttons
                        // only mark the click.
                        String action = (String) button.getTag();
                        if (action.equalsIgnoreCase(getString(R.string.action_subscribe))) {
                            NavigationUtils.navigateToPackages(getActivity(), AnalyticsUtils.EVENT_PLAYER);
                            if (mActivity instanceof MainActivity)
                                ((MainActivity) mActivity).exitPlayer();
                            // Returns early so the shared exit block below does not run again
                            // after exitPlayer().
                            return;
                        } else if (action.equalsIgnoreCase(getString(R.string.action_sign_in))) {
                            mbundle=new Bundle();
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK,mbundle);
                            NavigationUtils.navigateToSignIn(getActivity(), ScreenType.SIGNIN_PLAYER_DIALOG.getValue(),sourceScreen);
                        } else if (action.equalsIgnoreCase(getString(R.string.action_sign_up))) {
                            mbundle=new Bundle();
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK,mbundle);
                            NavigationUtils.navigateToSignUp(getActivity(),sourceScreen);
                        } else if (action.equalsIgnoreCase(getString(R.string.action_continue_browsing))) {
                            if (!isIndia) {
                                if (screenSource != null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)) {
                                    NavigationUtils.navigateToHome(mActivity);
                                }
                            } else {
                                NavigationUtils.navigateToHome(mActivity);
                            }

                        } else if (action.equalsIgnoreCase(mActivity.getResources().getString(R.string.action_verify))) {

                            User user = YuppTVSDK.getInstance().getPreferenceManager().getLoggedUser();
                            if (user.getMobile() == null || user.getMobile().isEmpty()) {
                                NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.UPDATE_MOBILE, screenSource);
                            }
                            else{
                                NavigationUtils.navigateToUpdateMobile(getActivity(), ScreenType.MOBILE_VERIFY, screenSource);
                            }

                            mbundle=new Bundle();
                            mbundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, sourceScreen);
                            CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_OTPVERIFICATION,mbundle);

                        }
                        // Outside India, every other tagged action closes the player:
                        // PlayerActivity is finished, and any other host is treated as
                        // MainActivity.
                        if (!isIndia) {
                            if (mActivity instanceof PlayerActivity)
                                ((PlayerActivity) mActivity).finish();
                            else
                                ((MainActivity) mActivity).exitPlayer();
                        }
                    }
                }
            }

            @Override
            public void onDismiss() {
                // A dismissal without any button press leaves the player, or goes home for
                // app-recommendation launches.
                if (isAdded() && !isActionClicked) {
                    if (screenSource != null && screenSource.equalsIgnoreCase(AnalyticsUtils.SCREEN_SOURCE_APP_RECOMMENDATION)) {
                        NavigationUtils.navigateToHome(mActivity);
                    } else {
                        if (mActivity instanceof PlayerActivity)
                            ((PlayerActivity) mActivity).finish();
                        else
                            ((MainActivity) mActivity).exitPlayer();
                    }
                }
            }
        });
    }

    public void showProgress(boolean shouldShow) {
        if (progressBar != null) {
            progressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    public void showHidePlayerLoading(boolean shouldShow) {
        channelIcon.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        showProgress(shouldShow);
    }

    /**
     * Shows the spinner without the channel icon, which showHidePlayerLoading(true) would show.
     */
    public void showHidePlayerLoading4Preview() {
        channelIcon.setVisibility(View.GONE);
        showProgress(true);
    }

    public void stopPreviewPlayer(){
        hasPreview = false;
        // The timer is cancelled and nulled, so repeated calls are harmless.
        if (mPreviewTimer != null) {
            mPreviewTimer.cancel();
            mPreviewTimer = null;
        }

    }

}
