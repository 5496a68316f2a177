package com.evberen.ott.ui.fragment.tvguide.newepg;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.FilterSelectionListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewEPGFragment extends BaseFragment<NewEPGFragment> implements FilterSelectionListener, ErrorCallback {
	private int currentProgramPosition = 0;
	private final String TAG;

	private OttSDK instanceOttSDK;
	private MediaCatalogManager mMediaManager;
	private View view;
	private CategoriesRecyclerViewAdapter categoriesAdapter;
	private FragmentActivity mActivity;
	private List<Channel> mEpgChannelList;
	private ContentPage contentPage;

	public EPGGridView epg;


	private int currentChannelPosition = 0;
	private boolean isFocusable;
	private int INITIAL_OFFSET;
	private boolean genreClicked;

	private int startIndex =0;
	private int lastIndex = 0 ;

	/**
	 * Returns 0 only when the grid reports 0; any other value maps to -1.
	 */
	public int isFirstProgram() {
		return epg.isFirstProgram() ==0 ?0:-1;
	}

	private int pagePosition = 0;
	private int selectedChannelPosition = 0;

	public boolean isAPIRequested;
	private boolean isUserPrefDataFetched;
	private boolean isGetHeaderBanner = false;
	/**
	 * Always returns false.
	 */
	private boolean refreshData() {
		return false;
	}

	/**
	 * True only when both the program and the channel positions are 0.
	 */
	public boolean isZeroChannelProgram() {
		return currentProgramPosition ==0 && currentChannelPosition ==0;
	}


	public class CategoriesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private final List<Filter.FilterItem> mCategoriesList = new ArrayList();

		/**
		 * Items are copied into the adapter's own list, so later changes to filterItems are not
		 * seen.
		 */
		CategoriesRecyclerViewAdapter(List<Filter.FilterItem> filterItems) {
			mCategoriesList.addAll(filterItems);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new CategoriesViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.fl_item_epg_category, parent, false));
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

			if (holder instanceof CategoriesViewHolder) {
				CategoriesViewHolder vh = (CategoriesViewHolder) holder;
				final Filter.FilterItem item = mCategoriesList.get(position);
				vh.mCategoryButton.setText(item.getTitle());
				// Focusability follows isFocusable at bind time. Items bound earlier keep their
				// value until rebound.
				vh.mCategoryButton.setFocusable(isFocusable);

				OttCLog.i(TAG, "selectedCatPosition+ " + Constants.selectedCatPosition);

				if (Constants.selectedCatPosition == position){
					vh.mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white));
					vh.mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_category_selected));
				}
				else {
					vh.mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white_50));
					vh.mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_channel_border));
				}


				holder.itemView.setOnKeyListener((view, keyCode, keyEvent) -> {
					// Only ACTION_DOWN is handled. Key-up events always pass through unconsumed.
					if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
						if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
							OttCLog.e("isGetHeaderBanner",isGetHeaderBanner+"  --  "+isEventUp);
							// The first UP moves focus to the header banner. While isEventUp is
							// set, UP stays on the category, and the flag is cleared 100 ms later.
							if (isGetHeaderBanner) {
								if (!isEventUp){
									iVHeaderBanner.setFocusable(true);
									iVHeaderBanner.requestFocus();
									return true;
								}
							}
							new Handler().postDelayed(() -> {
								if (isEventUp){
									isEventUp = false;
									OttCLog.e("isGetHeaderBanner",isGetHeaderBanner+"  -Handler -  "+isEventUp);
								}
							}, 100);
							// UP is always consumed, so focus never leaves the category row
							// through the default search.
							return true;
						} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
							// DOWN goes into the grid only when it is visible. Otherwise focus
							// moves to the next item below.
							if (epg.getVisibility() == View.VISIBLE) {
								disableCategoryItemsFocus();
								requestFocusItems();
								return true;
							}
							else {
								enableFocusCategoryItemDown();
								return true;
							}
						}else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && position == 0){
							setSliderFocusable(true);
							return true;
						}else if (isKeyCodeANumber(keyEvent.getKeyCode())) {

							handleRemoteKey(keyEvent);
							return true;

						}
					}
					return false;
				});

				holder.itemView.setOnClickListener(v -> {
					genreClicked = true;
					// Paging restarts from the first window for the new category before any data
					// is requested.
					pagePosition = 0;
					startIndex = 0;
					lastIndex = INITIAL_OFFSET;
					setSliderFocusable(false);
					// position is the one captured when this holder was bound.
					Constants.selectedCatPosition = position;
					restrictBackgroundActions(true);

					((CategoriesViewHolder) holder).mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white ));
					((CategoriesViewHolder)holder).mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_category_selected));

					if (isFocusable) {
						disableCategoryItemsFocus();
					}
					// Recently watched loads from preferences only when the feature is on for the
					// current kind of user. Every other case, including an exception such as a
					// null code, falls back to a normal content page request.
					try{
						if(item.getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)){
							if(Constants.enableRecentlyWatched){
								if(APIUtils.getPreferenceManager(getActivity()).getLoggedUser()==null){
									if(Constants.enableRecentlyWatchedForNONLoginUser){
										recentlyWatchedCategoriesClicked(item);
									}else{
										getContentPage(true,true);
									}
								}else {
									if(Constants.enableRecentlyWatchedForLoginUser){
										recentlyWatchedCategoriesClicked(item);
									}else{
										getContentPage(true,true);
									}
								}
							}else{
								getContentPage(true,true);
							}
						}else{
							getContentPage(true,true);
						}
					}catch (Exception e){
						getContentPage(true,true);
					}


				});


			}
		}

		@Override
		public int getItemCount() {
			return mCategoriesList.size();
		}

		public class CategoriesViewHolder extends RecyclerView.ViewHolder {
			public final AppCompatButton mCategoryButton;

			CategoriesViewHolder(View itemView) {
				super(itemView);
				mCategoryButton = (AppCompatButton) itemView;
				mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_categories_button_bg));
				mCategoryButton.setOnFocusChangeListener((view, hasFocus) -> {

					if (hasFocus) {
						mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white));
						mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_channel_border_has_focus));
					} else {

						// On focus loss, this checks the current adapter position, not the bound
						// one, to pick the selected or normal style.
						if (Constants.selectedCatPosition == getAdapterPosition()){
							mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white));
							mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_category_selected));
						} else {
							mCategoryButton.setTextColor(getResources().getColor(R.color.fl_white_50));
							mCategoryButton.setBackground(getResources().getDrawable(R.drawable.fl_ic_category_normal));
						}
					}
				});
			}
		}
	}


	public boolean isEventUp = false;
	private void showBottomRendering(final FragmentActivity mContext,
									 final String templateCode,
									 final String targetPath,
									 String title,
									 final String imageURL,
									 final ScreenType screenType,
									 final String comingFrom,
									 final String eventName,
									 final HashMap<String, String> sectionData) {
		final HashMap<String, Object> dialogData = new HashMap<>();
		dialogData.put("dialog_template_code", templateCode);
		dialogData.put("dialog_key_target_path", targetPath);
		dialogData.put("navigation_fragment", comingFrom);
		// sectionData goes in after the three fixed keys, so an entry with the same key replaces
		// them. The title is put afterwards and wins over a same-named entry.
		if(sectionData!=null){
			dialogData.putAll(sectionData);
		}


		if (title != null) {
			dialogData.put("dialog_key_message_title", title);
		}

		// The banner template opens its own dialog type, and that dialog's dismiss and clicks do
		// nothing here.
		if (templateCode != null && templateCode.equalsIgnoreCase("banner_popup_template")){
			NavigationUtils.showDialog(mContext, DialogType.DIALOG_BOTTOM_RENDERING_BANNERS, dialogData, null, new DialogListener() {
				@Override
				public void onDismiss() {

				}

				@Override
				public void onButtonClicked(Button button, final Object data) {

				}
			});
		} else {
			NavigationUtils.showDialog(mContext, DialogType.DIALOG_BOTTOM_RENDERING, dialogData, null, new DialogListener() {
				@Override
				public void onDismiss() {
					try {
						if (mContext != null && !mContext.isFinishing()) {
							PreferenceUtils instance = PreferenceUtils.instance(mContext);
							final boolean isSectionReload = instance.getBooleanPreference("fl_pref_key_my_record_section_reload");
							// The flag is cleared before the reload, so one set flag triggers
							// updateSectionData only once.
							if (isSectionReload) {
								instance.setBooleanPreference("fl_pref_key_my_record_section_reload", false);
								if (mContext instanceof MainActivity) {
									((MainActivity) mContext).updateSectionData();
								}
							}
						}
					} catch (Exception e) {

					}
				}

				@Override
				public void onButtonClicked(Button button, final Object data) {

					Constants.IS_FROM_TRAILER = false;
					String localTargetPath = targetPath;
					// A non-empty String tag on the button replaces targetPath. A null or empty
					// tag keeps targetPath, and so does a non-String tag, because the failed cast
					// never assigns.
					try {
						localTargetPath = (String) button.getTag();
						if (localTargetPath == null || localTargetPath.equalsIgnoreCase("")) {
							localTargetPath = targetPath;
						}

					} catch (Exception e) {

					}

					OttCLog.e(TAG, " local path.." + localTargetPath);

					if (data == null) {

						//Storing item in recently watch array in prefernce, unless it is played from the recently watched section.
						if (categoriesAdapter == null || !categoriesAdapter.mCategoriesList.get(Constants.selectedCatPosition).getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
							try {
								if(Constants.enableRecentlyWatched){
									if(APIUtils.getPreferenceManager(getActivity()).getLoggedUser()==null){//non-loggin user
										if(Constants.enableRecentlyWatchedForNONLoginUser){
											storeChannelData(selectedChannelPosition);
										}
									}else if(Constants.enableRecentlyWatchedForLoginUser){
										storeChannelData(selectedChannelPosition);
									}
								}
							}catch (Exception e){

							}
						}


						NavigationUtils.navigateToExternalPlayer(mContext, comingFrom, "", localTargetPath, sectionData);
					} else {
						OttCLog.e(TAG, " data is not null");
						if (data instanceof String) {
							Constants.IS_FROM_TRAILER = false;
							final String LOCAL_DATA = (String) data;
							// The chosen option sets the playback flag the player reads: live
							// start-over, start-over, or trailer.
							if (LOCAL_DATA.equalsIgnoreCase(mContext.getString(R.string.fl_start_over_live))) {
								Constants.IS_FROM_START_OVER_LIVE_TEMP = true;
								NavigationUtils.navigateToExternalPlayer(mContext, comingFrom, imageURL, localTargetPath, sectionData);
							} else if (LOCAL_DATA.equalsIgnoreCase(mContext.getString(R.string.fl_start_over))) {
								Constants.IS_FROM_START_OVER = true;
								NavigationUtils.navigateToExternalPlayer(mContext, comingFrom, imageURL, localTargetPath, sectionData);
							} else if (LOCAL_DATA.equalsIgnoreCase(mContext.getString(R.string.fl_trailer))) {
								Constants.IS_FROM_START_OVER = false;
								Constants.IS_FROM_TRAILER = true;
								OttCLog.e(TAG, " targetPath.." + localTargetPath);
								NavigationUtils.navigateToExternalPlayer(mContext, comingFrom, imageURL, localTargetPath, sectionData);
							} else {
								OttCLog.e(TAG, " else part" + LOCAL_DATA);
								NavigationUtils.performPageNavigation(mContext, "details", LOCAL_DATA, screenType, comingFrom, eventName, title);
							}
						}
					}

				}


			});
		}

	}


	private void mHandleRedirection(final String navigateToPath, int catPosition, final String imageURL) {
		isAPIRequested = true;
		showProgress(true);
		getPagecontentandHandleRedirection(navigateToPath, catPosition, imageURL);
	}

	private void recentlyWatchedCategoriesClicked(Filter.FilterItem filterItem) {
		if (filterItem.getCode().equalsIgnoreCase(Constants.recentlyWatchedCode)) {
			List localObjects = new ArrayList<>();

			// A missing preference list is treated as empty.
			List prflocalObjects = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") != null ? PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched") : localObjects;

			if (prflocalObjects.size()!=0) {

				showProgress(true);
				if(epg != null){
					epg.setVisibility(View.INVISIBLE);
				}
				if (instanceOttSDK == null)
					instanceOttSDK = OttSDK.getInstance();
				if (mMediaManager == null)
					mMediaManager = instanceOttSDK.getMediaManager();

				// The list is cleared in place so existing holders of the reference see the new
				// contents.
				if (mEpgChannelList != null)
					mEpgChannelList.clear();
				else mEpgChannelList = new ArrayList<>();
				restrictBackgroundActions(false);
				List epgUserChannelsList = PreferenceUtils.instance(mActivity).getArrayList("fl_pref_key_recently_watched");
				prepareChannelData(epgUserChannelsList);

				isUserPrefDataFetched = true;
				// isUserPrefDataFetched is set before the request so the programs load for
				// channels from preferences.
				requestEPGProgramsData(true);

			} else {
				// With no recently watched channels, the grid is removed from layout and the empty
				// page is shown instead.
				epg.setVisibility(View.GONE);

				showEmptyPage();
			}
		}else{
			getContentPage(false, true);
		}
	}

	private void getPagecontentandHandleRedirection(final String targetPath, int transorPlayer, final String imageURL) {

		if (targetPath == null || targetPath.isEmpty())
			return;
		if (getActivity() != null && !getActivity().isFinishing())
			((MainActivity)getActivity()).disableFocusAllItem();

		APIUtils.getPageContent(getActivity(), targetPath, NavigationUtils.selectedFilter(mActivity), new APIUtils.APIStatusListener() {
			@Override
			public void onSuccess(Object successObject) {
				isAPIRequested = false;
				showProgress(false);
				try {
					final ContentPage contentPage = (ContentPage) successObject;
					final PageInfo pageInfo = contentPage.getPageInfo();
					Target mTarget = new Target();
					Target.PageAttributes pageAttributes = new Target.PageAttributes();
					pageAttributes.setContentType(pageInfo.getAttributes().getContentType());
					mTarget.setPageAttributes(pageAttributes);
					mTarget.setPath(pageInfo.getPath());
					mTarget.setPageType(pageInfo.getPageType());
					// Content pages open as DETAILS, the same as Details pages. A page type
					// matching none of the five leaves screenType null, and nothing is opened.
					if (pageInfo.getPageType() != null) {
						ScreenType screenType = null;
						if (pageInfo.getPageType().equalsIgnoreCase(PageType.Details.getValue())) {
							screenType = ScreenType.DETAILS;
						} else if (pageInfo.getPageType().equalsIgnoreCase(PageType.Player.getValue())) {
							screenType = ScreenType.PLAYER;
						} else if (pageInfo.getPageType().equalsIgnoreCase(PageType.Section.getValue())) {
							screenType = ScreenType.SECTION_SCREEN;
						} else if (pageInfo.getPageType().equalsIgnoreCase(PageType.Content.getValue())) {
							screenType = ScreenType.DETAILS;
						} else if (pageInfo.getPageType().equalsIgnoreCase(PageType.List.getValue())) {
							screenType = ScreenType.GRID;
						}

						((MainActivity)getActivity()).isEPGBannerClick = true;

						if (screenType != null && screenType.equals(ScreenType.PLAYER)){
							// The filter code comes from the fragment's own contentPage, not from
							// the page just loaded. It is read at the selected category position
							// of the first filter.
							NavigationUtils.navigateToExternalPlayerWithSource(mActivity,getSource(),imageURL,pageInfo.getPath(),NewEPGFragment.this.contentPage.getFilters().get(0).getFilterItems().get(Constants.selectedCatPosition).getCode(), null);
						}
                        else if (screenType != null)
							NavigationUtils.performPageNavigation(getActivity(), pageInfo.getPageType(), mTarget, screenType, "PromotionalBanners", "", "");
					}
				} catch (Exception e) {
					FragmentActivity activity = getActivity();
					if (activity != null)
						Toast.makeText(activity, getResources().getString(R.string.fl_something_went_wrong), Toast.LENGTH_SHORT).show();
				}


			}

			@Override
			public void onFailure(com.evberen.ottsdk.model.Error mError) {
				isAPIRequested = false;
				showProgress(false);
				Toast.makeText(getActivity(), getResources().getString(R.string.fl_something_went_wrong), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Caps an event's end at 30 minutes after its start. With start 0 and end 45 min it returns 30
	 * min; with end 20 min it returns 20 min.
	 */
	private long getEventEnd(long eventStart, long eventEnd) {
		final long NORMAL_EVENT_SIZE = TimeUnit.MINUTES.toMillis(30);
		final long NORMAL_EVENT_END = eventStart + NORMAL_EVENT_SIZE;
		return NORMAL_EVENT_END < eventEnd ? NORMAL_EVENT_END : eventEnd;
	}


	/**
	 * Only KEYCODE_0 to KEYCODE_9 count as numbers. Numeric keypad codes return false.
	 */
	private boolean isKeyCodeANumber(int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_0:
			case KeyEvent.KEYCODE_1:
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_3:
			case KeyEvent.KEYCODE_4:
			case KeyEvent.KEYCODE_5:
			case KeyEvent.KEYCODE_6:
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
			case KeyEvent.KEYCODE_9:
				return true;
		}
		return false;
	}

}
