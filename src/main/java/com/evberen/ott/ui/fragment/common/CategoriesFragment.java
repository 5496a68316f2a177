/*
 * A full-screen dialog lists the filter items from its arguments in a four-column grid and lets
 * the user tick or untick item codes. On save it joins the ticked codes with commas, stores them
 * under the "fl_key_genres" preference and passes the stored value to a static listener.
 * initFragment seeds selectedLanguages from that preference before getLanguagesAPI builds the
 * adapter, so onCreateView must call them in that order. The button handler, the adapter's bind
 * step and each row's click handler all read and write the shared selectedLanguages list and
 * selectAllLanguages flag.
 */
package com.evberen.ott.ui.fragment.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Full screen dialog that lets the user pick genre filters from a grid.
 */
public class CategoriesFragment extends DialogFragment {

    /**
     * Static, so it is shared by every instance; the most recent newInstance call decides which
     * listener receives the saved string.
     */
    static FilterSelectionListener mfilterSelectionListner;
    LanguageAdapter categoriesAdapter;
    private static final int COLUMNS = 4;
    /**
     * Codes of the ticked items; the order they were added is the order they appear in the saved
     * string.
     */
    private final ArrayList<String> selectedLanguages = new ArrayList<>();
    /**
     * When true, every row bound is shown ticked and its code is added to selectedLanguages. Only
     * the left button and unticking a row clear it.
     */
    private boolean selectAllLanguages = false;
    private Activity mActivity;
    private OttSDK mOttSDK;
    private ScreenType navigationFrom;
    private RecyclerView languageRecyclerView;
    private Button action_left, action_right;
    /**
     * On a key-down D-pad up press it moves focus back to the grid and consumes the event; every
     * other key or action returns false so normal handling continues.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        languageRecyclerView.requestFocus();
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View source) {
            final int buttonId = source.getId();

            // Clear resets both the list and the select-all flag, then rebinds every row so each
            // tick icon falls back to the normal drawable.
            if (buttonId == R.id.action_left) {
                selectedLanguages.clear();
                selectAllLanguages = false;
                OttCLog.e("selectedCategories", "++++++" + selectedLanguages.size());
                categoriesAdapter.notifyDataSetChanged();

            } else if (buttonId == R.id.action_right) {

                OttCLog.e("save ", "#onClickListener - " + selectedLanguages.toString());

                // An empty selection never reaches the join, so there is always a trailing comma
                // to cut; for example ["a","b"] builds "a,b," and the substring leaves "a,b".
                if (selectedLanguages.size() > 0) {
                    String allLanguage = "";
                    for (String l : selectedLanguages) {
                        allLanguage += l + ",";
                    }

                    /**
                     * removing last ",".
                     */
                    allLanguage = allLanguage.substring(0, allLanguage.length() - 1);

                    // The listener gets the value read back from preferences rather than the local
                    // string.
                    PreferenceUtils.instance(mActivity).setStringPreference("fl_key_genres", allLanguage);
                    mfilterSelectionListner.onSaveFilters(PreferenceUtils.instance(mActivity).getStringPreference("fl_key_genres"));
                    CategoriesFragment.this.dismiss();

                } else {
                    // With nothing ticked an error popup is shown and this dialog stays open.
                    HashMap<String, String> args = new HashMap<>();
                    args.put("dialog_key_message", mActivity.getString(R.string.fl_error_please_select_any_category));
                    NavigationUtils.showDialog((FragmentActivity) mActivity, DialogType.DIALOG_FAILURE_POPUP, args, null, null);
                }
            }
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A bare full-screen layout becomes the dialog's content with no title bar; mActivity is
        // already set because onAttach runs before onCreateDialog.
        RelativeLayout relativeLayout = new RelativeLayout(mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);

        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(relativeLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.YELLOW));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * getLanguagesAPI reads the filter back from these arguments, so the filter passed here must
     * not be null. The listener is stored statically, not in the bundle.
     */
    public static CategoriesFragment newInstance(String name, Filter filter, boolean isMultiSelection, FilterSelectionListener mfilterSelectionListner) {
        CategoriesFragment categoriesFragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putString(Constants.FILTERS_TYPE, name);
        args.putBoolean(Constants.FILTERS_MULTISELECTION, isMultiSelection);
        args.putParcelable(Constants.FILTERS_LIST, filter);
        categoriesFragment.setArguments(args);
        CategoriesFragment.mfilterSelectionListner = mfilterSelectionListner;
        return categoriesFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity and SDK are cached here because onCreateDialog and initFragment use them
        // later.
        mActivity = getActivity();
        mOttSDK = APIUtils.getOTTSdkInstance(mActivity);

        // navigationFrom is set only when the arguments carry a screen type; any exception, such
        // as null arguments, is swallowed and leaves it null.
        try {
            Bundle bu = getArguments();
            if (bu.containsKey(Constants.SCREEN_TYPE)) {
                navigationFrom = ScreenType.getType(bu.getString(Constants.SCREEN_TYPE));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first, then listeners, then the grid is filled; getLanguagesAPI relies
        // on the selection state initFragment sets up.
        View rootView = inflater.inflate(R.layout.fl_fragment_categories, container, false);

        /**
         * initialize views into fragment
         */
        initFragment(rootView);
        /**
         * set onClick listeners
         */
        setupListener();
        /**
         * show the filter items passed in the arguments.
         */
        getLanguagesAPI();

        return rootView;
    }

    /**
     * Emptying the list on destroy means a new instance starts with only what the preference
     * holds.
     */
    @Override
    public void onDestroy() {
        /**
         * clearing selectedLanguages for next use
         */
        selectedLanguages.clear();
        super.onDestroy();
    }

    private void initFragment(View view) {
        TextView fragmentTitle = view.findViewById(R.id.fragment_heading);

        languageRecyclerView = view.findViewById(R.id.languageRecyclerView);
        languageRecyclerView.setHasFixedSize(true);

        // COLUMNS fixes the grid at four items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, COLUMNS);
        languageRecyclerView.setLayoutManager(gridLayoutManager);

        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);
        ImageView logoImage = view.findViewById(R.id.yupp_logo);
        // Only the sign-up flow shows the left button and logo and restyles the heading; in other
        // flows they keep the layout's own visibility.
        if ((navigationFrom != null) && (navigationFrom.equals(ScreenType.SIGNUP))) {
            action_left.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            fragmentTitle.setTextAppearance(mActivity, R.style.fl_style_page_heading);
        }

        // Retries the SDK lookup in case onAttach got no instance.
        if (mOttSDK == null) {
            mOttSDK = APIUtils.getOTTSdkInstance(mActivity);
        }

        // Cleared before reseeding so a recreated view does not add the saved codes a second time.
        selectedLanguages.clear();
        /**
         * previously saved genres are shown preselected.
         */
        if (PreferenceUtils.instance(mActivity).getStringPreference("fl_key_genres") != null) {

            String temp = PreferenceUtils.instance(mActivity).getStringPreference("fl_key_genres");
            if (temp != null && !temp.isEmpty()) {
                // Example: "action,,drama,ALL" splits into action, empty, drama and ALL; the empty
                // piece and "all" in any case are skipped, leaving [action, drama].
                String[] items = temp.split(",");
                for (String item : items) {
                    if (!item.isEmpty() && !item.equalsIgnoreCase("all")){
                        selectedLanguages.add(item);
                    }
                }
            }
        }
        // Select-all turns on only when the saved value yields no codes, for example when it is
        // missing, empty or just "all".
        selectAllLanguages = selectedLanguages.size() == 0;

    }

    private void setupListener() {
        action_left.setOnClickListener(onClickListener);
        action_right.setOnClickListener(onClickListener);
    }

    /**
     * Shows the filter items passed in the arguments in the grid.
     */
    private void getLanguagesAPI() {

        ArrayList<Filter.FilterItem> languageList = new ArrayList<>();

        languageList.clear();

        // Throws if the arguments hold no filter, since the result is used without a check.
        Filter filter = getArguments().getParcelable(Constants.FILTERS_LIST);
        List<Filter.FilterItem> languages = filter.getFilterItems();

        // A null item list shows an error toast, while an empty list silently leaves the grid
        // without an adapter.
        if (languages != null) {
            if (languages.size() > 0) {
                // With select-all on, every code is added up front so saving without touching a
                // row stores all codes.
                if (selectAllLanguages) {
                    for (Filter.FilterItem item : languages) {
                        if (!selectedLanguages.contains(item.getCode())) {
                            selectedLanguages.add(item.getCode());
                        }
                    }
                }
                categoriesAdapter = new LanguageAdapter(languages);
                languageRecyclerView.setAdapter(categoriesAdapter);
                // Focus is requested after 300 ms so the grid takes focus once the adapter has
                // been attached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        languageRecyclerView.requestFocus();
                    }
                }, 300);
            }
        } else {
            Toast.makeText(mActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rows read the fragment's selection state directly, so ticks always mirror selectedLanguages
     * and selectAllLanguages at bind time.
     */
    private class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Filter.FilterItem> categoriesList;
        /**
         * Drawable resource ids for the unticked and ticked icon.
         */
        private final int ic_item_selected_normal;
        private final int ic_item_selected_active;


        LanguageAdapter(List<Filter.FilterItem> categoriesList) {
            this.categoriesList = categoriesList;
            ic_item_selected_normal = R.drawable.fl_ic_item_selected_normal;
            ic_item_selected_active = R.drawable.fl_ic_item_selected_active;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fl_card_language, parent, false);
            // Rows must be focusable to take focus and clicks from key navigation on the grid.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            return new LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;

            Filter.FilterItem language = categoriesList.get(position);

            languageViewHolder.language_title.setText(language.getTitle());
            // The code is kept in the title's tag so the row click handler knows which item the
            // recycled holder currently shows.
            languageViewHolder.language_title.setTag(language.getCode());

            OttCLog.e("onBindViewHolder " + selectAllLanguages, "onBindViewHolder :" + selectedLanguages.size());

            // The tick icon follows membership in selectedLanguages.
            if (selectedLanguages.contains(language.getCode())) {
                languageViewHolder.icon_selection.setBackgroundResource(ic_item_selected_active);
            } else {
                languageViewHolder.icon_selection.setBackgroundResource(ic_item_selected_normal);
            }

            // With select-all on, every code was already added when the adapter was set; binding
            // only makes sure this row's code is present.
            if (selectAllLanguages) {
                languageViewHolder.icon_selection.setBackgroundResource(ic_item_selected_active);
                if (!selectedLanguages.contains(language.getCode())) {
                    selectedLanguages.add(language.getCode());
                }
            }
        }

        @Override
        public int getItemCount() {
            return categoriesList.size();
        }

        /**
         * A Holder to manage recycler views holder.
         */
        class LanguageViewHolder extends RecyclerView.ViewHolder {
            private TextView language_title;
            private AppCompatImageView icon_selection;

            LanguageViewHolder(View itemView) {
                super(itemView);
                language_title = itemView.findViewById(R.id.language_title);
                icon_selection = itemView.findViewById(R.id.icon_selection);


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Clicking toggles the code: an unticked code is removed and a ticked one
                        // appended.
                        String selectedLang = (String) language_title.getTag();
                        if (selectedLanguages.contains(selectedLang)) {
                            selectedLanguages.remove(selectedLang);
                            // Unticking turns select-all off so later binds stop forcing every row
                            // ticked and re-adding codes; ticking a row never turns it back on.
                            selectAllLanguages = false;
                            icon_selection.setBackgroundResource(ic_item_selected_normal);
                        } else {
                            selectedLanguages.add(selectedLang);
                            icon_selection.setBackgroundResource(ic_item_selected_active);
                        }
                    }
                });
            }
        }

    }

}
