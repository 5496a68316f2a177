/*
 * Shows one settings information page. Its title comes from the fragment arguments, and its
 * subtitle, description and link come from a JSON menu config held in the SDK preferences.
 * onAttach stores the activity before onCreateView uses it to reach that config. Each text view is
 * filled or hidden depending on whether a value was found, and a non-empty link is also drawn as a
 * QR code image.
 */
package com.evberen.ott;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.github.sumimakito.awesomeqr.AwesomeQrRenderer;
import com.github.sumimakito.awesomeqr.RenderResult;
import com.github.sumimakito.awesomeqr.option.RenderOption;
import com.github.sumimakito.awesomeqr.option.color.Color;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsManager;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.Passcode;

import org.json.JSONArray;
import org.json.JSONException;

public class SettingsInfoFragment extends BaseFragment {

    /**
     * Set in onAttach, which runs before onCreateView, so the config lookup there has an activity.
     */
    private FragmentActivity mActivity;
    private String title;
    private String subTitle;
    private String desc;
    /**
     * Starts empty so that a page with no matching entry hides the URL view and skips the QR code.
     */
    private String webUrl = "";
    AppCompatImageView qrCodeImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fl_fragment_settings_info, container, false);
        TextView tvTitle = (TextView)view.findViewById(R.id.title);
        TextView tvSubTitle = (TextView)view.findViewById(R.id.sub_title);
        TextView tvDesc = (TextView)view.findViewById(R.id.desc);
        TextView tvUrl = (TextView)view.findViewById(R.id.url);
        qrCodeImg = view.findViewById(R.id.qr_code);

        Bundle bundle = getArguments();

        // Without arguments the views keep their layout defaults and no config is read.
        if (bundle != null) {
            title = bundle.getString(Constants.TITLE);

            // Expected to hold a JSON array of objects with title, subtitle, description and
            // webUrl keys; titles are matched case-insensitively.
            String settingsJson = APIUtils.getOTTSdkInstance(mActivity).getPreferenceManager().getConfigurationData().getConfigs().getSettingMenuOptionTv();
            JSONArray array = null;
            try {
                array = new JSONArray(settingsJson);
                // The loop does not stop at a match, so the last entry whose title matches wins.
                // An entry missing any key stops the loop, and the fields not yet read stay hidden.
                for (int i = 0; i < array.length(); i++) {
                    if(array.getJSONObject(i).getString("title").equalsIgnoreCase(title)){
                        subTitle = array.getJSONObject(i).getString("subtitle");
                        desc = array.getJSONObject(i).getString("description");
                        webUrl = array.getJSONObject(i).getString("webUrl");
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged. Fields read before it keep their values, and the
                // rest stay null and are hidden below.
                e.printStackTrace();
            }
            if(title != null)
                tvTitle.setText(title);
            else
                tvTitle.setVisibility(View.GONE);

            if(subTitle != null)
                tvSubTitle.setText(subTitle);
            else
                tvSubTitle.setVisibility(View.GONE);

            if(desc != null)
                tvDesc.setText(desc);
            else
                tvDesc.setVisibility(View.GONE);

            // webUrl starts as "" and getString never returns null, so an empty URL hides the view.
            if(webUrl != null && !webUrl.isEmpty())
                tvUrl.setText(webUrl);
            else
                tvUrl.setVisibility(View.GONE);

            // Runs only when webUrl is not empty.
            if(webUrl != null && !webUrl.isEmpty())
                generateQrCode();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Moves focus to the retry button only while the error layout is showing; otherwise focus is
     * left where it is.
     */
    @Override
    public void requestFocusItems() {
        if (isErrorLayoutVisible()) {
        giveFocusToErrorRetryButton();
        }
    }

    private void generatePasscode() {

        showProgress(true);

        // Track the sign in with new code click
        AnalyticsUtils.getInstance().trackNewEvent(AnalyticsManager.getInstance().EVENT_SIGNIN_NEW_CODE,  AnalyticsManager.getInstance().generateSignInClick());

        OttSDK.getInstance().getUserManager().generatePasscode(new UserManager.UserCallback<Passcode>() {
            @Override
            public void onSuccess(Passcode passcode) {
                showProgress(false);
            }

            @Override
            public void onFailure(Error error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                showProgress(false);
            }
        });
    }

    public void generateQrCode() {
        Color color = new Color();
        // Fixed black-on-white colours; with auto off, the renderer uses these instead of choosing
        // its own.
        color.setLight(android.graphics.Color.parseColor("#FFFFFF"));
        color.setDark(android.graphics.Color.parseColor("#000000"));
        color.setBackground(android.graphics.Color.parseColor("#FFFFFF"));
        color.setAuto(false);
        final RenderOption renderOption = new RenderOption();
        renderOption.setContent(webUrl);
        // Renders at size 800 with a border width of 20, a pattern scale of 1 and a cleared border
        // area.
        renderOption.setSize(800);
        renderOption.setBorderWidth(20);
        renderOption.setPatternScale(1);
        renderOption.setClearBorder(true);
        renderOption.setColor(color);
        // The no-argument Handler binds to the calling thread's looper. Called from onCreateView
        // on the main thread, the render runs there after onCreateView returns, once qrCodeImg is
        // set.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RenderResult render = AwesomeQrRenderer.render(renderOption);
                    Bitmap bitmap = render.getBitmap();
                    // A failed render or a null bitmap leaves the image view empty.
                    if(bitmap != null)
                        qrCodeImg.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
