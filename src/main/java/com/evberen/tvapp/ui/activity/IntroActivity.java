/*
 * Runs a paged intro on a TV device: a pager of full-screen images, with one heading and one
 * sub-heading that change with the page, and sign-up, sign-in and explore buttons shown on the
 * last page. The three parallel lists built at creation feed both the pager adapter and the text
 * views, so one index picks the image and both strings for a page. D-pad left and right keys move
 * the pager; each page change runs animateViews. That method slides the old text out, swaps the
 * strings, slides the new text in, and shows or hides the buttons when the last page is entered or
 * left. Each button records analytics events and navigates on; a result from sign-in, sign-up or
 * language selection sends the user to home.
 */
package com.evberen.tvapp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evberen.androidtv.R;
import com.evberen.tvapp.enums.ScreenType;
import com.evberen.tvapp.util.AnalyticsUtils;
import com.evberen.tvapp.util.CTAnalyticsUtils;
import com.evberen.tvapp.util.Constants;
import com.evberen.tvapp.util.DeviceConfiguration;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.tvapp.viewmodels.NonSwipeableViewPager;
import com.evberen.tvapp.viewmodels.PagingIndicator;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.enums.Device;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends FragmentActivity {

    private static final String TAG = IntroActivity.class.getCanonicalName();
    /**
     * Bundle key under which onSaveInstanceState stores mCurrentPageIndex so onCreate can restore
     * the same page.
     */
    private static final String KEY_CURRENT_PAGE_INDEX = "evberen.intro.current_page_index";
    private static final TimeInterpolator HEADER_APPEAR_INTERPOLATOR = new DecelerateInterpolator();
    private static final TimeInterpolator HEADER_DISAPPEAR_INTERPOLATOR = new AccelerateInterpolator();
    /**
     * Every slide and fade created by createAnimator lasts this long, so an exit started at delay
     * d ends at d + 217 ms.
     */
    private static final long HEADER_ANIMATION_DURATION_MS = 217;
    /**
     * Appear animations start after this delay. It is later than the longest exit, which ends at
     * 33 + 217 = 250 ms, so new text fades in only after the old text is gone.
     */
    private static final long HEADER_APPEAR_DELAY_MS = 300;
    private static final long DESCRIPTION_START_DELAY_MS = 33;
    /**
     * Base slide length in scaled units. onCreate turns it into pixels in sSlideDistance.
     */
    private static final int SLIDE_DISTANCE = 60;
    /**
     * Scratch bundle for analytics attributes. The click listener replaces it on each sign-up or
     * sign-in click.
     */
    Bundle bundle;
    private NonSwipeableViewPager view_pager;
    private TextView heading, sub_heading;
    private PagingIndicator page_indicator;
    private AppCompatButton action_sign_up;
    private AppCompatButton action_sign_in;
    private AppCompatButton action_explore;
    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<Integer> intro_content_image_array = new ArrayList<>();
    private ArrayList<Integer> intro_content_heading_array = new ArrayList<>();
    private ArrayList<Integer> intro_content_sub_heading_array = new ArrayList<>();
    private AnimatorSet mAnimator;
    /**
     * Index of the page the text and buttons currently show. animateViews compares it with the
     * newly selected page to pick the slide direction, then updates it.
     */
    int mCurrentPageIndex;

    /**
     * Fills three lists that must stay the same length and order, because one pager position
     * indexes all three. The normal order is content 4, 1, 2, 3, 5, giving five pages. When
     * DeviceConfiguration.DEVICE_ID is the excluded device constant, entry 2 is skipped in every
     * list, giving four pages. The last index (4 or 3) is the one animateViews treats as the
     * button page.
     */
    private void initializeIntoTextAndImages() {
        intro_content_image_array.add(R.drawable.us_image_intro_content_4);
        intro_content_image_array.add(R.drawable.us_image_intro_content_1);
        if(DeviceConfiguration.DEVICE_ID != Device.LEBARA) {
            intro_content_image_array.add(R.drawable.us_image_intro_content_2);
        }
        intro_content_image_array.add(R.drawable.us_image_intro_content_3);
        intro_content_image_array.add(R.drawable.us_image_intro_content_5);

        intro_content_heading_array.add(R.string.intro_content_heading_4);
        intro_content_heading_array.add(R.string.intro_content_heading_1);
        if (DeviceConfiguration.DEVICE_ID != Device.LEBARA) {
            intro_content_heading_array.add(R.string.intro_content_heading_2);
        }
        intro_content_heading_array.add(R.string.intro_content_heading_3);
        intro_content_heading_array.add(R.string.intro_content_heading_5);

        intro_content_sub_heading_array.add(R.string.intro_content_sub_heading_4);
        intro_content_sub_heading_array.add(R.string.intro_content_sub_heading_1);
        if (DeviceConfiguration.DEVICE_ID != Device.LEBARA) {
            intro_content_sub_heading_array.add(R.string.intro_content_sub_heading_2);
        }
        intro_content_sub_heading_array.add(R.string.intro_content_sub_heading_3);
        intro_content_sub_heading_array.add(R.string.intro_content_sub_heading_5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.us_activity_intro);

        initializeIntoTextAndImages();

        view_pager = findViewById(R.id.view_pager);
        page_indicator = findViewById(R.id.page_indicator);
        // The indicator is bound to the pager below, after the adapter is set.
        page_indicator.setVisibility(View.VISIBLE);
        heading = findViewById(R.id.heading);
        sub_heading = findViewById(R.id.sub_heading);
        action_sign_up = findViewById(R.id.action_sign_up);
        action_sign_in = findViewById(R.id.action_sign_in);
        action_explore = findViewById(R.id.action_explore);

        action_sign_up.setOnClickListener(onClickListener);
        action_sign_in.setOnClickListener(onClickListener);
        action_explore.setOnClickListener(onClickListener);

        action_sign_up.setOnKeyListener(onKeyListener);
        action_sign_in.setOnKeyListener(onKeyListener);

        // The adapter reads intro_content_image_array, so the lists must be filled before the
        // pager asks it for a count.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The value is static, so it is computed once per process from the first activity's
        // display metrics. For example, a scaledDensity of 2.0 gives 2.0 * 60 = 120 px.
        if (sSlideDistance == 0) {
            sSlideDistance = (int) (getResources().getDisplayMetrics().scaledDensity * SLIDE_DISTANCE);
        }

        // On a fresh start the pager defaults to page 0, so only the text needs setting. On
        // re-creation the saved index is set on the pager before the indicator is bound, and the
        // text is filled for that page.
        if (savedInstanceState == null) {
            mCurrentPageIndex = 0;
            heading.setText(getString(intro_content_heading_array.get(0)));
            sub_heading.setText(getString(intro_content_sub_heading_array.get(mCurrentPageIndex)));
            view_pager.setAdapter(viewPagerAdapter);
            page_indicator.setViewPager(view_pager);
        } else {
            mCurrentPageIndex = savedInstanceState.getInt(KEY_CURRENT_PAGE_INDEX);
            view_pager.setAdapter(viewPagerAdapter);
            view_pager.setCurrentItem(mCurrentPageIndex);
            page_indicator.setViewPager(view_pager);
            heading.setText(getString(intro_content_heading_array.get(mCurrentPageIndex)));
            sub_heading.setText(getString(intro_content_sub_heading_array.get(mCurrentPageIndex)));
        }

        // The listener is added after the initial setCurrentItem, so restoring the saved page does
        // not reach onPageSelected and is not animated.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int currentPageIndex) {
                YuppLog.d(TAG, "#onPageSelected#position :: " + currentPageIndex);
                animateViews(currentPageIndex);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Records that the intro has been shown. This runs on every creation, whatever the button
        // choice.
        PreferenceUtils.instance(this).setBooleanPreference("pref_key_skip_intro_page", true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the page index. The text lists are rebuilt by initializeIntoTextAndImages
        // when the activity is re-created.
        outState.putInt(KEY_CURRENT_PAGE_INDEX, mCurrentPageIndex);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys move the pager one page at a time. With 5 pages, Right on index 4 and Left on index
        // 0 fall through to super.onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                int currentItem = view_pager.getCurrentItem();
                // Right is consumed only while the current item is below the last page. Left is
                // consumed only above page 0; otherwise the key falls through to the default
                // handler.
                if(currentItem < intro_content_image_array.size() - 1) {
                    view_pager.setCurrentItem(currentItem + 1);
                    return true;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                int currentItem = view_pager.getCurrentItem();
                if(currentItem > 0) {
                    view_pager.setCurrentItem(currentItem - 1);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Attached to the sign-up and sign-in buttons only. A Left press is forwarded to onKeyDown to
     * page back, and is always consumed, even on page 0. Because of this, the default Left focus
     * search never runs from those buttons. Right and every other key return false, so normal
     * focus handling applies.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                onKeyDown(keyCode, keyEvent);
                return true;
            }
            return false;
        }
    };

    /**
     * Each button first sends its analytics events with the intro page as source, then opens its
     * target screen. The sign-up and sign-in screens are opened through NavigationUtils with a
     * source tag. The results come back in onActivityResult.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_sign_up:
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNUP, AnalyticsUtils.SOURCE_INTRO_PAGE, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_INTRO_PAGE);
                    NavigationUtils.navigateToSignUp(IntroActivity.this, AnalyticsUtils.SOURCE_INTRO_PAGE);
                    bundle =new Bundle ();
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SOURCE_INTRO_PAGE);
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNUP_CLICK,bundle);
                    break;

                case R.id.action_sign_in:
                    bundle =new Bundle ();
                    bundle.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SOURCE_INTRO_PAGE);
                    CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK,bundle);
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN, AnalyticsUtils.SOURCE_INTRO_PAGE, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_INTRO_PAGE);
                    NavigationUtils.navigateToSignIn(IntroActivity.this, ScreenType.SIGNIN_FROM_INTRO.getValue(), AnalyticsUtils.SOURCE_INTRO_PAGE);
                    break;

                case R.id.action_explore:
                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.LANGUAGES, AnalyticsUtils.SOURCE_INTRO_PAGE, 0, null, null, null, AnalyticsUtils.SCREEN_SOURCE_INTRO_PAGE);
                    NavigationUtils.navigateToLanguages(IntroActivity.this);
                    break;
            }

        }
    };

    /**
     * For any of the three request codes, the result code is not checked. The reload preference is
     * cleared and the user goes to home.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.REQUEST_CODE_SIGN_IN || requestCode == Constants.REQUEST_CODE_SIGN_UP || requestCode == Constants.REQUEST_CODE_LANGUAGE) {
            PreferenceUtils.instance(this).setBooleanPreference("pref_key_reload_data", false);
            NavigationUtils.navigateToHome(this);
        }
    }

    /**
     * Slide length in pixels shared by all instances. It is 0 until the first onCreate sets it.
     */
    private static int sSlideDistance;

    /**
     * Builds one AnimatorSet for a page change, with all parts played together and staggered only
     * by start delays. Moving forward (new index greater than mCurrentPageIndex), old content
     * exits toward START and new content enters from END. Any other case, including an equal
     * index, uses the reverse directions.
     */
    private void animateViews(int currentPageIndex) {
        List<Animator> animators = new ArrayList();
        Animator headerAnimator2=null ;
        if (mCurrentPageIndex < currentPageIndex) {
            animators.add(createAnimator(heading, false, Gravity.START, 0));
            headerAnimator2 = createAnimator(sub_heading, false, Gravity.START,
                    DESCRIPTION_START_DELAY_MS);
            animators.add(headerAnimator2);
            animators.add(createAnimator(heading, true, Gravity.END, HEADER_APPEAR_DELAY_MS));
            animators.add(createAnimator(sub_heading, true, Gravity.END,
                    HEADER_APPEAR_DELAY_MS + DESCRIPTION_START_DELAY_MS));
        } else {
            animators.add(createAnimator(heading, false, Gravity.END, 0));
            headerAnimator2 = createAnimator(sub_heading, false, Gravity.END,
                    DESCRIPTION_START_DELAY_MS);
            animators.add(headerAnimator2);
            animators.add(createAnimator(heading, true, Gravity.START, HEADER_APPEAR_DELAY_MS));
            animators.add(createAnimator(sub_heading, true, Gravity.START,
                    HEADER_APPEAR_DELAY_MS + DESCRIPTION_START_DELAY_MS));
        }
        // The sub-heading exit runs from 33 to 250 ms. Both views are at alpha 0 by then, and the
        // appear animations start at 300 ms. Swapping the strings on its end therefore keeps the
        // change hidden.
        headerAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                heading.setText(getString(intro_content_heading_array.get(currentPageIndex)));
                sub_heading.setText(getString(intro_content_sub_heading_array.get(currentPageIndex)));
            }
        });

        // Entering the last page: the buttons run an exit then an appear animation, staggered by
        // 0, 33 and 66 ms. Their visibility is set when the sign-in exit ends at 250 ms.
        if(currentPageIndex==intro_content_image_array.size()-1) {
            animators.add(createAnimator(action_sign_up, false, Gravity.START, 0));
            Animator s1 = createAnimator(action_sign_in, false, Gravity.START,
                    DESCRIPTION_START_DELAY_MS);
            animators.add(s1);
            Animator e1 = createAnimator(action_explore, false, Gravity.START,
                    DESCRIPTION_START_DELAY_MS*2);
            animators.add(e1);
            animators.add(createAnimator(action_sign_up, true, Gravity.END, HEADER_APPEAR_DELAY_MS));
            animators.add(createAnimator(action_sign_in, true, Gravity.END,
                    HEADER_APPEAR_DELAY_MS + DESCRIPTION_START_DELAY_MS));
            animators.add(createAnimator(action_explore, true, Gravity.END,
                    HEADER_APPEAR_DELAY_MS + DESCRIPTION_START_DELAY_MS*2));
            s1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    action_sign_in.setVisibility(View.VISIBLE);
                    action_explore.setVisibility(View.VISIBLE);
                    // Sign-up is hidden and focus goes to sign-in when the SDK already has a
                    // linked user or the device is the FIRETV constant. Otherwise sign-up is shown
                    // and focused.
                    if (YuppTVSDK.getInstance().getPreferenceManager().getLinkedUser() != null || DeviceConfiguration.DEVICE_ID == Device.FIRETV) {
                        action_sign_up.setVisibility(View.GONE);
                        action_sign_in.requestFocus();
                    } else {
                        action_sign_up.setVisibility(View.VISIBLE);
                        action_sign_up.requestFocus();
                    }
                }
            });
        }else if(mCurrentPageIndex==intro_content_image_array.size()-1){
            animators.add(createAnimator(action_sign_up, false, Gravity.END, 0));
            Animator s2 = createAnimator(action_sign_in, false, Gravity.END,
                    DESCRIPTION_START_DELAY_MS);
            animators.add(s2);
            Animator e2 = createAnimator(action_explore, false, Gravity.END,
                    DESCRIPTION_START_DELAY_MS*2);
            animators.add(e2);
            animators.add(createAnimator(action_sign_up, true, Gravity.START, HEADER_APPEAR_DELAY_MS));
            animators.add(createAnimator(action_sign_in, true, Gravity.START,
                    HEADER_APPEAR_DELAY_MS + DESCRIPTION_START_DELAY_MS));
            animators.add(createAnimator(action_explore, true, Gravity.START,
                    HEADER_APPEAR_DELAY_MS + DESCRIPTION_START_DELAY_MS*2));

            s2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    action_sign_up.setVisibility(View.GONE);
                    action_sign_in.setVisibility(View.GONE);
                    action_explore.setVisibility(View.GONE);
                }
            });
        }


        // Updated only after both direction checks above have read the old value.
        mCurrentPageIndex = currentPageIndex;

        mAnimator = new AnimatorSet();
        mAnimator.playTogether(animators);
        mAnimator.start();
    }



    /**
     * Returns a set that fades and slides one view together for HEADER_ANIMATION_DURATION_MS. A
     * view that is appearing fades from 0 to 1 and slides from ±sSlideDistance to 0; a view that
     * is disappearing fades from 1 to 0 and slides from 0 to ±sSlideDistance. Gravity.START and
     * END are resolved against the pager's layout direction. For example, in LTR with END and 120
     * px, an appearing view enters from +120 px (the right). In RTL the same call enters from -120
     * px.
     */
    private Animator createAnimator(View view, boolean appearing, int direction,
                                    long startDelay) {
        boolean LTR= view_pager.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
        // true when the view slides on the right-hand side
        boolean right = (LTR && direction == Gravity.END) || (!LTR && direction == Gravity.START)
                || direction == Gravity.RIGHT;

        Animator animator;
        Animator translationAnimator;
        if (appearing) {
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
            translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                    right ? sSlideDistance : -sSlideDistance, 0);
            animator.setInterpolator(HEADER_APPEAR_INTERPOLATOR);
            translationAnimator.setInterpolator(HEADER_APPEAR_INTERPOLATOR);
        } else {
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);
            translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0,
                    right ? sSlideDistance : -sSlideDistance);
            animator.setInterpolator(HEADER_DISAPPEAR_INTERPOLATOR);
            translationAnimator.setInterpolator(HEADER_DISAPPEAR_INTERPOLATOR);
        }
        animator.setDuration(HEADER_ANIMATION_DURATION_MS);

        animator.setTarget(view);

        translationAnimator.setDuration(HEADER_ANIMATION_DURATION_MS);

        translationAnimator.setTarget(view);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator,translationAnimator);
        // A delay of 0 leaves the set's default start delay unchanged.
        if (startDelay > 0) {
            animatorSet.setStartDelay(startDelay);
        }
        return animatorSet;
    }

    /**
     * One pager page: a bare ImageView showing the drawable id passed to newInstance.
     */
    public static class IntroScreenFragment extends Fragment {
        int screenPosition, contentImage;

        /**
         * Stores the position and image id in the arguments bundle under Constants.INPUT_STRING
         * and Constants.ITEM. Because the values live in the arguments, they are available again
         * when the fragment is re-created from saved state.
         */
        public static IntroScreenFragment newInstance(int screenPosition, int contentImage) {

            IntroScreenFragment introScreenFragment = new IntroScreenFragment();
            Bundle args = new Bundle();
            args.putInt(Constants.INPUT_STRING, screenPosition);
            args.putInt(Constants.ITEM, contentImage);
            introScreenFragment.setArguments(args);
            return introScreenFragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);

            // Reads the values back from the arguments. Without arguments both fields stay 0.
            if (getArguments() != null) {
                screenPosition = getArguments().getInt(Constants.INPUT_STRING);
                contentImage = getArguments().getInt(Constants.ITEM);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            YuppLog.d(TAG, "#onCreateView");
            super.onCreateView(inflater, container, savedInstanceState);
            ImageView intro_content_image = new ImageView(getContext());
            intro_content_image.setImageResource(contentImage);

            return intro_content_image;
        }
    }

    /**
     * A non-static inner class, so it reads the activity's image list directly.
     * FragmentStatePagerAdapter creates pages on demand through getItem.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            YuppLog.d(TAG, "#ViewPagerAdapter#getItem#position :: " + position);

            Fragment fragment = null;
            // Positions 0 to 4 map to the image at that index in the list. This covers both the
            // five-page and the four-page lists. Any other position returns null.
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    fragment = IntroScreenFragment.newInstance(position,
                            intro_content_image_array.get(position));
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // 5 pages normally, or 4 when the device check in initializeIntoTextAndImages drops
            // one entry.
            return intro_content_image_array.size();
        }
    }
}
