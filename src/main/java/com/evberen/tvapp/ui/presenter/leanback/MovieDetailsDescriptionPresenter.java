/*
 * Binds a movie detail record into a Leanback details description panel. It fills in the title,
 * description, release year, rating, genre, language, duration, HD and subtitle badges, the
 * content partner name and logo, and an optional expiry line. onCreateViewHolder inflates the
 * layout, and the ViewHolder finds its views; each new holder then either hides the watchlist
 * coach layout at once or shows it after a one-second delay until it is dismissed.
 * onBindViewHolder fills the views, then addReadMore waits for the next global layout to cut the
 * description to the allowed line count and append an expand label, which
 * promotionalTermTextFocused colours and underlines. The presenter keeps the last bound holder in
 * vh, so setMovieExpiryTime and setFocus act on it directly, while the static movieType is read by
 * every ViewHolder built later.
 */
package com.evberen.tvapp.ui.presenter.leanback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.leanback.widget.Presenter;

import com.evberen.androidtv.R;
import com.evberen.tvapp.util.NavigationUtils;
import com.evberen.tvapp.util.PreferenceUtils;
import com.evberen.tvapp.util.Utils;
import com.evberen.tvapp.util.YuppLog;
import com.evberen.yupptvsdk.YuppTVSDK;
import com.evberen.yupptvsdk.model.AppConfig;
import com.evberen.yupptvsdk.model.MovieDetail;

import java.util.Calendar;
import java.util.List;

public class MovieDetailsDescriptionPresenter extends Presenter {
    /**
     * Static, so a value set through the one-argument constructor applies to every ViewHolder
     * built afterwards, including those made by other instances; null or "p" in any case keeps the
     * coach layout hidden.
     */
    public static String movieType;
    /**
     * Applied to the description view on each bind; it starts false and changes only through
     * setFocus once a read-more label has been added.
     */
    private boolean focusabilityOfDescription = false;
    /**
     * Set inside the addReadMore layout callback once the description has been truncated, and
     * never reset; it gates setFocus.
     */
    private boolean isReadMoreAdded = false;
    private View.OnClickListener descriptionOnClickListener;
    /**
     * Holder from the most recent bind, so setters called after binding can update the views at
     * once; null until the first bind.
     */
    private ViewHolder vh;
    /**
     * Kept so a value set before binding is applied when onBindViewHolder runs.
     */
    private String movieExpiryTime;

    /**
     * Holds the inflated description views and two body line limits read from integer resources;
     * the title's line count decides which limit the body uses.
     */
    public static class ViewHolder extends Presenter.ViewHolder {

        private final TextView mTitle;
        private final TextView mBody;
        private final TextView movieReleasedYear;
        private final TextView movieRating;
        private final TextView movieGenre;
        private final TextView movieLanguage;
        private final TextView movieDuration;
        private final LinearLayout ratingLayout;
        private final AppCompatImageView iconRating;
        private final AppCompatImageView durationIcon;
        /**
         * Body line limit used while the title fits on one line; also passed to addReadMore as its
         * maxLine.
         */
        private final int mBodyMaxLines;
        /**
         * Body line limit used once the title wraps to more than one line.
         */
        private final int mBodyMinLines;
        private final AppCompatImageView iconHD;
        private final AppCompatImageView iconCC;
        private final LinearLayout expiryLayout;
        private final TextView expiryTime;
        private final TextView partnerCode;
        private final LinearLayout mLinearLayout;
        private ImageView  partnerLogo;
        /**
         * Non-null while a pre-draw pass is pending, which stops a second listener from being
         * registered by repeated layout changes.
         */
        private ViewTreeObserver.OnPreDrawListener mPreDrawListener;

        public ImageView getPartnerLogo() {
            return partnerLogo;
        }

        public LinearLayout getmLinearLayout() {
            return mLinearLayout;
        }

        public ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.movie_title);
            mBody = view.findViewById(R.id.movie_description);
            movieReleasedYear = view.findViewById(R.id.movie_released_year);
            movieRating = view.findViewById(R.id.movie_rating);
            movieGenre = view.findViewById(R.id.movie_genre);
            movieLanguage = view.findViewById(R.id.movie_language);
            movieDuration = view.findViewById(R.id.movie_duration);
            ratingLayout = view.findViewById(com.evberen.ott.R.id.rating_layout);
            iconRating = view.findViewById(R.id.iconRating);
            durationIcon = view.findViewById(R.id.durationIcon);
            iconHD = view.findViewById(R.id.icon_hd);
            iconCC = view.findViewById(R.id.icon_cc);
            expiryLayout = view.findViewById(R.id.expiry_layout);
            expiryTime = view.findViewById(R.id.expiry_time);
            mLinearLayout=view.findViewById(R.id.watchlist_button);
            mBodyMaxLines = view.getResources()
                .getInteger(R.integer.details_description_body_max_lines);
            mBodyMinLines = view.getResources()
                    .getInteger(R.integer.details_description_body_min_lines);
            partnerCode = view.findViewById(R.id.partner_movie_txt);
            // Re-check the title and body line limits whenever the title is laid out.
            mTitle.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    addPreDrawListener();
                }
            });
            partnerLogo= view.findViewById(R.id.partner_logo);
            YuppLog.e("TAG", "movieType :: " + movieType);
            // The coach layout is skipped when the coach-screen preference is true, when
            // NavigationUtils.isIndia() returns true, or when movieType is null or "p"; the
            // description then stays visible.
            if (PreferenceUtils.instance(mLinearLayout.getContext()).getBooleanPreference("pref_key_coachscreen_movie") ||
                    NavigationUtils.isIndia() || movieType == null || movieType.equalsIgnoreCase("p")) {
                mLinearLayout.setVisibility(View.GONE);
                getMovieDescriptionBody().setVisibility(View.VISIBLE);
            } else {

                // Otherwise, after 1000 ms the watchlist button replaces the description while the
                // coach screen shows, and its dismiss callback swaps them back. The no-argument
                // Handler binds to the calling thread's looper, so this constructor must run on a
                // thread that has one, such as the main thread.
                new Handler().postDelayed(() -> {
                    mLinearLayout.setVisibility(View.VISIBLE);
                    getMovieDescriptionBody().setVisibility(View.GONE);
                    Utils.displayCoachScreen(mLinearLayout.getContext(), mLinearLayout,
                            Gravity.END, R.layout.us_layout_addtowatchlist_coach_screen, "movie",
                            coachView -> {
                                mLinearLayout.setVisibility(View.GONE);
                                getMovieDescriptionBody().setVisibility(View.VISIBLE);
                            });
                }, 1000);
            }
        }

        /**
         * Registers a pre-draw listener that adjusts the title and body max lines over several
         * frames; returning false from onPreDraw cancels that frame so the view is laid out again
         * with the new limit before anything is drawn.
         */
        void addPreDrawListener() {
            if (mPreDrawListener != null) {
                return;
            }
            mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // If the release year is pushed below the bottom of the view,
                    // shrink the title one line at a time.
                    if (movieReleasedYear.getVisibility() == View.VISIBLE
                            && movieReleasedYear.getTop() > view.getHeight()
                            && mTitle.getLineCount() > 1) {
                        // Example: a title laid out on 3 lines gets a max of 2 and the frame is
                        // skipped; the check repeats on the next pass until the year fits or the
                        // title is down to one line.
                        mTitle.setMaxLines(mTitle.getLineCount() - 1);
                        return false;
                    }
                    // Use the smaller body line limit when the title takes more than one line.
                    int bodyLines = mTitle.getLineCount() > 1
                        ? mBodyMinLines : mBodyMaxLines;
                    // The limit is changed, and the frame skipped, only when it differs; once it
                    // matches, the listener removes itself and lets the frame draw.
                    if (mBody.getMaxLines() != bodyLines) {
                        mBody.setMaxLines(bodyLines);
                        return false;
                    }
                    removePreDrawListener();
                    return true;
                }
            };
            view.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
        }

        /**
         * Does nothing when no listener is pending; called by the listener itself when its work is
         * done and again when the view detaches.
         */
        void removePreDrawListener() {
            if (mPreDrawListener != null) {
                view.getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
                mPreDrawListener = null;
            }
        }

        TextView getTitle() {
            return mTitle;
        }

        TextView getMovieDescriptionBody() {
            return mBody;
        }

        TextView getMovieReleasedYear() {
            return movieReleasedYear;
        }

        TextView getMovieRating() {
            return movieRating;
        }

        TextView getMovieLanguage() {
            return movieLanguage;
        }

        TextView getMovieGenre() {
            return movieGenre;
        }

        TextView getMovieDuration() {
            return movieDuration;
        }

        void showIconRating() {
            iconRating.setVisibility(View.VISIBLE);
        }

        void hideRatingLayout() {
            ratingLayout.setVisibility(View.GONE);
        }

        void showDurationIcon() {
            durationIcon.setVisibility(View.VISIBLE);
        }
        AppCompatImageView getIcomHD() {
            return iconHD;
        }

        AppCompatImageView getIcomCC() {
            return iconCC;
        }

        /**
         * Null or empty input leaves the expiry text and the layout's visibility as they were.
         */
        void setExpiryTime(String expiryTime) {
            if (expiryTime != null && !expiryTime.isEmpty()) {
                this.expiryTime.setText(expiryTime);
                this.expiryLayout.setVisibility(View.VISIBLE);
            }
        }

        private Paint.FontMetricsInt getFontMetricsInt(TextView textView) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textView.getTextSize());
            paint.setTypeface(textView.getTypeface());
            return paint.getFontMetricsInt();
        }
    }

    /**
     * Stores the argument in the static movieType, so it must run before onCreateViewHolder for
     * the coach decision to see the new value.
     */
    public MovieDetailsDescriptionPresenter(String tile) {
        super();
        movieType = tile;
    }

    /**
     * Leaves movieType as an earlier construction set it, or null if none did.
     */
    public MovieDetailsDescriptionPresenter() {
        super();
    }


    @Override
    public MovieDetailsDescriptionPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.us_layout_movie_details_description, parent, false);
        return new MovieDetailsDescriptionPresenter.ViewHolder(view);
    }

    /**
     * Casts the item to MovieDetail; a null item leaves every view as inflated. The holder is
     * always recorded in vh for the setters below, even when the item is null.
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        vh = (ViewHolder) viewHolder;
        MovieDetail movieItem = (MovieDetail) item;
        if (movieItem != null) {
            vh.getTitle().setText(movieItem.getName());

            //Partner CP
            List<AppConfig.ContentPartner> mContentPartner = YuppTVSDK.getInstance().getPreferenceManager().getContentPartnerList();
            // The name shown belongs to the last configured partner whose code is a substring of
            // the movie's partner string, because each later match overwrites the text set by an
            // earlier one.
            if (movieItem.getPartner() != null && !movieItem.getPartner().isEmpty() && mContentPartner!=null && mContentPartner.size() > 0) {
                for (int i = 0; i < mContentPartner.size(); i++) {
                    YuppLog.e("TAG","ContentPartner code :: "+mContentPartner.get(i).getCode());
                    if (movieItem.getPartner().contains(mContentPartner.get(i).getCode())) {
                        vh.partnerCode.setText(mContentPartner.get(i).getName());
                        vh.partnerCode.setVisibility(View.VISIBLE);
                    }
                }
            }

            YuppLog.e("TAG", "movieItem :: type" + movieItem.getMovieType());


            //PartnerLogo
            String mIsPaidEpg =  YuppTVSDK.getInstance().getPreferenceManager().getConfigurationData().getDisplayPartnerLogoForMovie();
            // The logo is set when the configured flag string contains the character 1 anywhere;
            // otherwise the logo view is hidden.
            if (mIsPaidEpg.contains("1")) {
                NavigationUtils.setPartnerLogo(vh.getPartnerLogo().getContext(),vh.getPartnerLogo(), movieItem.getPartner(), false);
            }else {
                vh.getPartnerLogo().setVisibility(View.GONE);
            }

            // Text is set before addReadMore because addReadMore stores the current text as the
            // view's tag. It does this only when the tag is empty, so the tag keeps the first
            // description bound to that view.
            vh.getMovieDescriptionBody().setText(movieItem.getDescription());
            //add read more
            addReadMore(vh.getMovieDescriptionBody().getContext(), vh.getMovieDescriptionBody(), vh.mBodyMaxLines, vh.getTitle().getContext().getString(R.string.read_more));
            // Re-applies the expand-label colour and underline whenever the description gains or
            // loses focus.
            vh.getMovieDescriptionBody().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    promotionalTermTextFocused(vh.getMovieDescriptionBody(), b);
                }
            });
            vh.getMovieDescriptionBody().setOnClickListener(this.descriptionOnClickListener);
            // getReleaseDate is treated as epoch milliseconds, and only the year in the device's
            // default time zone is shown. INVISIBLE keeps the year's space in the layout, and the
            // pre-draw check skips its overflow test when the year is not VISIBLE.
            if (movieItem.getShowReleaseDate()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(movieItem.getReleaseDate());
                vh.getMovieReleasedYear().setText(String.valueOf(calendar.get(Calendar.YEAR)));
            } else {
                vh.getMovieReleasedYear().setVisibility(View.INVISIBLE);
            }

            // The rating is shown only when enabled, non-null and its longValue() is above zero;
            // otherwise the whole rating layout is hidden.
            if (movieItem.getShowRating() && movieItem.getRating() != null
                    && movieItem.getRating().longValue() > 0L) {
                vh.getMovieRating().setText(String.valueOf(movieItem.getRating()));
                vh.showIconRating();
            } else {
                vh.hideRatingLayout();
            }
            vh.getMovieLanguage().setText(movieItem.getLanguage());
            vh.getMovieGenre().setText(movieItem.getGenre());
            // Duration is taken as minutes, so 135 gives 2 hours and 15 minutes, shown as "2h
            // 15m". Zero or a negative value leaves the duration text and icon as inflated.
            int durationMinutes = movieItem.getDuration();
            if (durationMinutes > 0) {
                int durationHours = durationMinutes / 60;
                durationMinutes = durationMinutes % 60;
                vh.getMovieDuration()
                    .setText(((durationHours)) + "h" + " " + (durationMinutes) + "m");
                vh.showDurationIcon();
            }
            // Each badge is shown only when its flag equals 1; this method never hides it.
            if(movieItem.getHd().intValue()==1)
                vh.getIcomHD().setVisibility(View.VISIBLE);
            if(movieItem.getSubtitles().intValue()==1)
                vh.getIcomCC().setVisibility(View.VISIBLE);

            // Applies an expiry set before binding; setMovieExpiryTime handles one that arrives
            // after binding.
            vh.setExpiryTime(movieExpiryTime);
            vh.getMovieDescriptionBody().setFocusable(focusabilityOfDescription);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    /**
     * Drops any pending pre-draw listener so it is not left on the tree observer of a view that is
     * no longer attached.
     */
    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder holder) {
        ((ViewHolder) holder).removePreDrawListener();
        super.onViewDetachedFromWindow(holder);
    }

    public void setMovieExpiryTime(String expiryTime) {
        this.movieExpiryTime = expiryTime;
        if (vh != null) {
            vh.setExpiryTime(this.movieExpiryTime);
        }
    }

    /**
     * Has no effect until addReadMore has truncated a description; after that the value is stored
     * for later binds and applied to the current holder at once.
     */
    public void setFocus(boolean isFocusable) {
        if (isReadMoreAdded) {
            this.focusabilityOfDescription = isFocusable;
            if (vh != null) {
                vh.getMovieDescriptionBody().setFocusable(this.focusabilityOfDescription);
            }
        }
    }

    /**
     * Takes effect on the next bind only, since it is attached to the description inside
     * onBindViewHolder.
     */
    public void setMovieDescriptionOnClickListener(View.OnClickListener onClickListener) {
        this.descriptionOnClickListener = onClickListener;
    }

    /**
     * Waits for the next global layout, when line counts are known, then cuts the text at the end
     * of the last allowed line. It backs off by the label length plus 7, then appends a space, the
     * label and three dots. Example: a 5-character label on a 3-line limit whose third line ends
     * at index 200 keeps characters 0 to 187.
     */
    private void addReadMore(final Context context, final TextView descriptionTextView, final int maxLine, String expandText) {

        if (descriptionTextView.getTag() == null) {
            descriptionTextView.setTag(descriptionTextView.getText());
        }

        // Captures the holder bound now, so the callback reads that holder's title even if vh
        // changes before layout runs.
        final ViewHolder holder = vh;
        ViewTreeObserver vto = descriptionTextView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("SetTextI18n")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = descriptionTextView.getViewTreeObserver();
                // Removed first so that the truncating setText below does not trigger this
                // callback again.
                obs.removeGlobalOnLayoutListener(this);
                YuppLog.e("desc line count","+++++++++"+descriptionTextView.getLineCount());
                String text = "";
                // Use the smaller body line limit when the title takes more than one line.
                int lines = holder.getTitle().getLineCount() > 1
                        ? Math.min(maxLine, holder.mBodyMinLines) : maxLine;
                // Text already within the limit is left untouched, with no label and no change to
                // isReadMoreAdded.
                if(descriptionTextView.getLineCount()<=lines)
                    return;
                // With a zero limit the cut is made at the end of the first line instead.
                if (lines == 0) {
                    int lineEndIndex = descriptionTextView.getLayout().getLineEnd(0);
                    text = descriptionTextView.getText().subSequence(0, lineEndIndex - (expandText.length() + 1 + 6)) + " " + expandText + "...";
                    descriptionTextView.setText(text);
                    descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    // The styling runs after setText because it reads the view's current text to
                    // find the label.
                    promotionalTermTextFocused(descriptionTextView, false);
                    isReadMoreAdded = true;
                } else if (lines > 0 && descriptionTextView.getLineCount() >= lines) {
                    int lineEndIndex = descriptionTextView.getLayout().getLineEnd(lines - 1);
                    text = descriptionTextView.getText().subSequence(0, lineEndIndex - (expandText.length() + 1 + 6)) + " " + expandText + "...";
                    YuppLog.e("text :","++++++++"+text);
                    descriptionTextView.setText(text);
                    descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    promotionalTermTextFocused(descriptionTextView, false);
                    isReadMoreAdded = true;
                } else {
                    // This branch keeps the full text and appends the label with no trailing dots.
                    int lineEndIndex = descriptionTextView.getLayout().getLineEnd(descriptionTextView.getLayout().getLineCount() - 1);
                    text = descriptionTextView.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    YuppLog.e("text :","++++++++"+text);
                    descriptionTextView.setText(text);
                    descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    promotionalTermTextFocused(descriptionTextView, false);
                    isReadMoreAdded = true;
                }
            }
        });
    }

    /**
     * Finds the first occurrence of the literal "Read more..." in the view's text and colours and
     * underlines its 12 characters; text without that literal is left unchanged.
     */
    private void promotionalTermTextFocused(View v, boolean isFocused) {
        TextView et_promo_terms_txt = (TextView) v;
        String source = et_promo_terms_txt.getText().toString();
        SpannableString spanstr = new SpannableString(source);
        int i1 = source.indexOf("Read more...");
        if (i1 != -1) {
            ForegroundColorSpan fcsRed = new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.us_bloodOrange));
            int length = 12;
            spanstr.setSpan(fcsRed, i1, (i1 + length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanstr.setSpan(new UnderlineSpan(), i1, (i1 + length), 0);
            // Setting the text as SPANNABLE keeps the colour and underline spans on the view.
            et_promo_terms_txt.setText(spanstr, TextView.BufferType.SPANNABLE);
        }
    }
}
