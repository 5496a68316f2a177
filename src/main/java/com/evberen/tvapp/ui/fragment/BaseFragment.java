/*
 * Gives fragments shared progress, error and session-expired overlays, plus hardware-keyboard
 * forwarding. initBasicViews must run first with the fragment's root view, because the other
 * methods read the views it looks up, and IDs missing from the layout leave their fields null.
 * Progress and error visibility changes are posted to the activity's UI thread and are skipped
 * when the fragment has no activity. onKeyDown turns physical key presses into keyboard Key
 * objects for a listener set through setOnKeyClickListener, but only on three specific device IDs.
 */
package com.evberen.tvapp.ui.fragment;

import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evberen.androidtv.R;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.OttApplication;
import com.evberen.tvapp.ui.interfaces.ErrorCallback;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.util.loader.LoadingScaly;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;
import com.evberen.yupptvsdk.managers.Status.StatusManager;
import com.evberen.yupptvsdk.model.Session;

public class BaseFragment extends Fragment {


    private FrameLayout progressBarLayout;
    private TextView progressInLineStatus;
    private RelativeLayout errorLayout;
    private TextView errorTitle, errorSubT;
    private Button action_try_again;
    private KeyboardHelper.OnKeyClickListener mOnKeyClickListener;
    public LoadingScaly mProgressBar;
    private TextView sessionExpiredText;
    private ImageView sadAvatar;
    /**
     * Looks up the overlay views inside the given root; call it before any show method, since
     * several of them use errorTitle, errorSubT and action_try_again without a null check.
     */
    public void initBasicViews(View view) {
        progressBarLayout = (FrameLayout) view.findViewById(R.id.progressBarLayout);
        mProgressBar = (LoadingScaly) view.findViewById(androidx.media3.cast.R.id.progressBar);
        progressInLineStatus = (TextView) view.findViewById(com.evberen.ott.R.id.progressInLineStatus);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorLayout);
        errorTitle = (TextView) view.findViewById(R.id.errortitle);
        errorSubT = (TextView) view.findViewById(R.id.errorsubtitle);
        action_try_again = (Button) view.findViewById(R.id.action_try_again);
        sadAvatar = (ImageView) view.findViewById(com.evberen.ott.R.id.imageView);
    }

    /**
     * Maps a key event to the text label the on-screen keyboard would show: shifted digits and
     * punctuation become their US-layout symbol, and every other key uses the event's display
     * label. For example, Shift+2 gives "@", Shift+slash gives "?", and the A key without caps
     * lock gives "a" because its upper-case display label is lowered.
     */
    private String processKey(KeyEvent keyEvent) {
        YuppLog.d("BaseFragment", "#processKey#keyEvent :: " + keyEvent);
        int keyCode = keyEvent.getKeyCode();

        String newKeyLabel;
        if (keyCode == KeyEvent.KEYCODE_1 && keyEvent.isShiftPressed()) { // key 1 symbol - !
            newKeyLabel = "!";
        } else if (keyCode == KeyEvent.KEYCODE_ALT_LEFT && keyEvent.isShiftPressed()) { // left alt - no label
            newKeyLabel = "";
        } else if (keyCode == KeyEvent.KEYCODE_2 && keyEvent.isShiftPressed()) { // key 2 symbol - @
            newKeyLabel = "@";
        } else if (keyCode == KeyEvent.KEYCODE_3 && keyEvent.isShiftPressed()) { // key 3 symbol - #
            newKeyLabel = "#";
        } else if (keyCode == KeyEvent.KEYCODE_5 && keyEvent.isShiftPressed()) { // key 5 symbol - %
            newKeyLabel = "%";
        } else if (keyCode == KeyEvent.KEYCODE_1 && keyEvent.isShiftPressed()) { // key 1 symbol - ?
            newKeyLabel = "?";
        } else if (keyCode == KeyEvent.KEYCODE_4 && keyEvent.isShiftPressed()) { // key 4 symbol - $
            newKeyLabel = "$";
        } else if (keyCode == KeyEvent.KEYCODE_7 && keyEvent.isShiftPressed()) { // key 7 symbol - &
            newKeyLabel = "&";
        } else if (keyCode == KeyEvent.KEYCODE_8 && keyEvent.isShiftPressed()) { // key 8 symbol - *
            newKeyLabel = "*";
        } else if (keyCode == KeyEvent.KEYCODE_0 && keyEvent.isShiftPressed()) { // key 0 symbol - )
            newKeyLabel = ")";
        } else if (keyCode == KeyEvent.KEYCODE_9 && keyEvent.isShiftPressed()) { // key 9 symbol - (
            newKeyLabel = "(";
        } else if (keyCode == KeyEvent.KEYCODE_SLASH && keyEvent.isShiftPressed()) { // / symbol - ?
            newKeyLabel = "?";
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_EQUALS && keyEvent.isShiftPressed()) { // equal symbol - +
            newKeyLabel = "+";
        } else if (keyCode == KeyEvent.KEYCODE_APOSTROPHE && keyEvent.isShiftPressed()) { // apostrophe symbol - "
            newKeyLabel = "\"";
        } else if (keyCode == KeyEvent.KEYCODE_SEMICOLON && keyEvent.isShiftPressed()) { // semicolon symbol - :
            newKeyLabel = ":";
        } else if (keyCode == KeyEvent.KEYCODE_6 && keyEvent.isShiftPressed()) { // key 6 symbol - ^
            newKeyLabel = "^";
        } else if (keyCode == KeyEvent.KEYCODE_MINUS && keyEvent.isShiftPressed()) { // minus symbol - _
            newKeyLabel = "_";
        } else {
            newKeyLabel = String.valueOf(keyEvent.getDisplayLabel());
            // Only letter keys are lowered, and only while caps lock is off; digits and other
            // labels keep their case.
            if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z && !keyEvent.isCapsLockOn()) {
                newKeyLabel = newKeyLabel.toString().toLowerCase();
            }

        }
        return newKeyLabel.toString();
    }

    public void setOnKeyClickListener(KeyboardHelper.OnKeyClickListener onKeyClickListener) {
        mOnKeyClickListener = onKeyClickListener;
    }

    /**
     * Forwards physical key presses to the registered listener as if they came from the on-screen
     * keyboard. Presses are ignored outside the three listed device IDs, for keys other than
     * digits, letters, space, delete and a few punctuation keys, and while no listener is set.
     */
    public void onKeyDown(KeyEvent keyEvent) {
        YuppLog.d("BaseFragment", "#onKey#keyEvent.getKeyCode() :: " + keyEvent.getKeyCode());

        // processKey runs here only for logging; it runs a second time below to build the label.
        YuppLog.d("BaseFragment", "#processKey#keyEvent#processKey(keyEvent) :: " + processKey(keyEvent));

        YuppLog.d("BaseFragment", "#onKey#String.valueOf(keyEvent.getDisplayLabel()) :: " + String.valueOf(keyEvent.getDisplayLabel()));


        int keyCode = keyEvent.getKeyCode();

        if (DeviceConfiguration.DEVICE_ID == Device.LEBARA || DeviceConfiguration.DEVICE_ID == Device.LEBARA_COSHIP ||
                DeviceConfiguration.DEVICE_ID == Device.LYCATV
        ) {
            if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) || (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
                    || keyCode == KeyEvent.KEYCODE_PERIOD || keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_EQUALS || keyCode == KeyEvent.KEYCODE_SLASH
                    || keyCode == KeyEvent.KEYCODE_MINUS || keyCode == KeyEvent.KEYCODE_APOSTROPHE || keyCode == KeyEvent.KEYCODE_SEMICOLON
                    || keyCode == KeyEvent.KEYCODE_SPACE) {

                if (mOnKeyClickListener != null) {
                    Keyboard.Row row = null;
                    // A Keyboard is built from the qwerty XML on every press only to create a Row,
                    // which Keyboard.Key needs as its parent.
                    Keyboard keyboard = new Keyboard(getActivity(), com.evberen.ott.R.xml.keyboard_qwerty);
                    row = new Keyboard.Row(keyboard);
                    Keyboard.Key key = new Keyboard.Key(row);
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Delete becomes Keyboard.KEYCODE_DELETE, the code the keyboard class uses
                        // for its delete key; all other keys except D keep their KeyEvent code.
                        key.codes = new int[]{Keyboard.KEYCODE_DELETE};
                    } else if (keyCode == KeyEvent.KEYCODE_D) {
                        key.codes = new int[]{100};

                    } else {
                        key.codes = new int[]{keyCode};

                    }
                    key.label = processKey(keyEvent);
                    mOnKeyClickListener.onKeyClick(key);
                }
            }
        }
    }

    /**
     * Shows or hides the error overlay and rebinds the retry button each time, so the latest
     * callback replaces any earlier one. Pressing retry hides the overlay, shows the loader and
     * then calls onRetryClicked, so errorCallback must be non-null whenever the button can be
     * pressed. The arguments are copied into finals so the posted Runnable can capture them.
     */
    public void showBaseErrorLayout(final boolean show, String title, String subTitle, ErrorCallback errorCallback) {
        final ErrorCallback mErrorCallback = errorCallback;
        final String titleText = title;
        final String subTitleText = subTitle;


        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (errorLayout != null) {
                        errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                    errorTitle.setText(titleText);
                    errorSubT.setText(subTitleText);
                    action_try_again.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            showErrorView(false);
                            showProgress(true);
                            mErrorCallback.onRetryClicked();
                        }
                    });
                    // Focus moves to the retry button even when show is false.
                    action_try_again.requestFocus();
                }
            });
        }
    }

    /**
     * Turns the error overlay into a session-expired notice with an okay button; it touches the
     * views directly, so it must run on the UI thread after initBasicViews. Pressing the button
     * requests a new session, and on success it logs out, clears the free-tv session flag, goes
     * home and closes the activity; a failure leaves the screen unchanged.
     */
    public void showSessionExpiredText() {
        errorLayout.setVisibility(View.VISIBLE);
        sadAvatar.setVisibility(View.VISIBLE);
        errorSubT.setVisibility(View.GONE);
        action_try_again.setText(getString(R.string.action_okay));
        errorTitle.setText(getString(R.string.session_error_msg));
        action_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YuppTVSDK.getInstance().getStatusManager().generateSession(new StatusManager.StatusCallback<Session>() {
                    @Override
                    public void onSuccess(Session data) {
                        if (getActivity() != null) {
                            OttApplication.getInstance(getActivity());
                            OttApplication.logout(getActivity());
                            PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_session_created_free_tv", false);
                            NavigationUtils.navigateToHome(getActivity());
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.yupptvsdk.model.Error error) {

                    }
                });


            }
        });
    }

    /**
     * Shows or hides the loader and clears any inline status text; the transparent background is
     * set on the calling thread before the visibility change is posted.
     */
    public void showProgress(final boolean show) {
        if (getActivity() != null) {
            if (progressBarLayout != null) {
                progressBarLayout.setBackgroundColor(getResources().getColor(R.color.us_transparent)); //Making background transparent.
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                    if (progressInLineStatus != null) {
                        progressInLineStatus.setText("");
                    }
                }
            });
        }
    }

    /**
     * Like showProgress(boolean), but it writes the given inline status and switches the layout to
     * the progress background colour whenever the status view exists, even when hiding.
     */
    public void showProgress(final String progressInLineStatusText, final boolean show) {
        final String inLineStatusText = progressInLineStatusText;
        if (getActivity() != null) {
            if (progressBarLayout != null) {
                progressBarLayout.setBackgroundColor(getResources().getColor(R.color.us_transparent)); //Making background transparent.
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                    if (progressInLineStatus != null) {
                        progressInLineStatus.setText(inLineStatusText);
                        // This overrides the transparent background set above, because the
                        // Runnable runs after that line.
                        progressBarLayout.setBackgroundColor(getResources().getColor(R.color.us_progress_bar_layout_background));
                    }
                }
            });
        }
    }


    /**
     * Toggles only the error overlay's visibility; the titles and the retry action stay as they
     * were last set.
     */
    public void showErrorView(final boolean show)

    {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (errorLayout != null) {
                        errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }
}
