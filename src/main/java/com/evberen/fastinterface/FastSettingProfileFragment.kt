/*
 * Shows a settings profile screen: a vertical menu list beside a child container that swaps among
 * account, subscription, transactions and contact screens as menu items are clicked. onCreateView
 * inflates the layout, then setupFragment binds views, builds the menu adapter and loads the
 * account screen, then setupListeners wires the sign-out button and the adapter. That order
 * matters, because setupListeners dereferences the button and adapter that setupFragment assigns.
 * onViewCreated fetches the user asynchronously into mUser, which the sign-out analytics later
 * reads. Sign-out chains confirmation dialogs around an SDK logout call, resets several
 * preferences, then either finishes the activity or offers sign-in or delinking dialogs.
 */
package com.evberen.fastinterface

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.BrowseFrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evberen.androidtv.R
import com.evberen.tvapp.enums.DialogType
import com.evberen.tvapp.enums.ScreenType
import com.evberen.tvapp.epg.util.PreferencesHelper
import com.evberen.tvapp.recommendation.util.RecommendationHelper
import com.evberen.tvapp.ui.activity.SettingsActivity
import com.evberen.tvapp.ui.interfaces.DialogListener
import com.evberen.tvapp.util.AnalyticsUtils
import com.evberen.tvapp.util.CTAnalyticsUtils
import com.evberen.tvapp.util.Constants
import com.evberen.tvapp.util.NavigationUtils
import com.evberen.tvapp.util.PreferenceUtils
import com.evberen.yupptvsdk.YuppTVSDK
import com.evberen.yupptvsdk.managers.User.UserManager
import com.evberen.yupptvsdk.model.user.User

/**
 * The fragment is its own click listener for the sign-out button and its own item listener for the
 * menu adapter, so both kinds of input arrive in onClick and onItemClick.
 */
class FastSettingProfileFragment : Fragment(), View.OnClickListener, MyRecyclerViewAdapter.ItemClickListener  {

    lateinit var recyclerView: RecyclerView
    /**
     * Captured in setupFragment so the logout callbacks can reach the host. Its runtime type,
     * SettingsActivity or NavigationActivity, decides what happens after a successful logout.
     */
    lateinit var mActivity: FragmentActivity
    /**
     * Nullable, but setupFragment assigns it before setupListeners dereferences it with !!.
     */
    var adapter: MyRecyclerViewAdapter? = null

    private lateinit var signOutButton: AppCompatButton
    private lateinit var childFragmentContainer: BrowseFrameLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Stays null until getUserInfo succeeds. If sign-out happens first, the sign-out analytics
     * calls receive null.
     */
    var mUser: User?= null

    companion object {
        /**
         * Lives in the companion, so every instance shares one value and it outlives a single
         * fragment instance. Its starting value 0 matches the account screen that setupFragment
         * loads.
         */
        var selectedPosition = 0
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localInflater = LayoutInflater.from(activity)
        // With a null root, the layout_ attributes of the root element are not applied. The
        // fragment manager attaches the returned view itself.
        val view = localInflater.inflate(R.layout.fragment_fast_setting_profile, null)

        setupFragment(view)
        setupListeners()

        return view
    }

    private fun setupFragment(view: View){
        view.setBackgroundResource(R.drawable.fast_background_image)
        view.findViewById<View>(R.id.yupp_evberen_logo).visibility = View.VISIBLE
        signOutButton = view.findViewById<AppCompatButton>(R.id.sign_out_button)
        childFragmentContainer = view.findViewById<BrowseFrameLayout>(R.id.child_fragment_container)
        recyclerView = view.findViewById<RecyclerView>(R.id.rv)

        signOutButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.medium_jungle_green_1))
        // This is the same normal-state drawable that the focus listener restores when the button
        // loses focus.
        signOutButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.us_bg_tv_action_button_rounded_normal)


        // The id constant comes from the media3 cast library's R class, so the layout's progress
        // bar must carry that same id.
        progressBar = view.findViewById(androidx.media3.cast.R.id.progressBar)
        // Raises the bar above its siblings within its parent so the list and child container do
        // not cover it.
        progressBar.bringToFront()


        mActivity = requireActivity()

        // set up the RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // The array order defines the menu positions. Position 0 to 3 must line up with the
        // account, subscription, transactions and contact branches in onItemClick.
        val settingsList = resources.getStringArray(R.array.settings_menu1)
        val settingsFourYuppScreen = settingsList.asList()

        adapter = MyRecyclerViewAdapter(requireContext(), settingsFourYuppScreen )
        recyclerView.adapter = adapter

        // The bar is shown and hidden around a commit that runs asynchronously, so it is hidden
        // again before the child fragment is actually attached.
        showProgressBar()

        // The account screen loads here whatever value selectedPosition holds from an earlier
        // instance.
        val fragment = FastSettingsProfileMyAccountFragment()
        childFragmentManager.beginTransaction()
                .replace(R.id.child_fragment_container, fragment)
                .commit()
        hideProgressBar()

    }

    fun setupListeners(){
        signOutButton.setOnClickListener(this)
        adapter!!.setClickListener(this)



        // Swaps the drawable and text color as D-pad focus enters or leaves the button: focused
        // gives the focused drawable with white text, and unfocused gives the normal drawable with
        // grey text.
        signOutButton.setOnFocusChangeListener { view, hasFocus ->
            if(hasFocus){
                signOutButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.us_bg_tv_action_button_rounded_focused)
                signOutButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.whites))
            }else{
                signOutButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.us_bg_tv_action_button_rounded_normal)
                signOutButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.manatee_1))
            }
        }
    }


    /**
     * Runs after onCreateView, so recyclerView and the adapter already exist. If the list has not
     * been laid out yet, no holder exists for position 0 and no focus is requested.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Get the ViewHolder for the first item using findViewHolderForAdapterPosition
        val firstItemViewHolder = recyclerView.findViewHolderForAdapterPosition(0)

        // Get the view associated with the ViewHolder
        val firstItemView = firstItemViewHolder?.itemView

        // Give focus to the first item
        firstItemView?.requestFocus()

        // The isAdded checks keep a late callback from writing mUser or logging once the fragment
        // is detached. A failure leaves mUser unchanged.
        YuppTVSDK.getInstance().userManager.getUserInfo(object : UserManager.UserCallback<User> {
            override fun onSuccess(user: User) {
                if (isAdded) {
                    mUser = user
                    FirebaseCrashlytics.getInstance().log("FastSettingProfileFragment > getUserInfo > onSuccess")
                }
            }

            override fun onFailure(error: com.evberen.yupptvsdk.model.Error) {
                if (isAdded) {
                    FirebaseCrashlytics.getInstance().log("FastSettingProfileFragment > getUserInfo > onFailure")
                }
            }
        })
    }

    override fun onClick(v: View?) {
        if (v == signOutButton) {
            // Sign-out starts with a confirmation popup. Dismissing it does nothing.
            NavigationUtils.showDialog(activity, DialogType.DIALOG_POPUP_SIGN_OUT, null, object : DialogListener {
                override fun onButtonClicked(button: Button) {
                    // Logout runs only when the clicked button's displayed text equals the literal
                    // "Yes". Any other button closes with no action.
                    if (button.text == "Yes") {
                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MYACCOUNT,
                                AnalyticsUtils.EVENT_SIGN_OUT, 0, null, null, null,
                                AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT)
                        // Both callbacks hide this bar again, but only while the fragment is still
                        // added.
                        showProgressBar()
                        YuppTVSDK.getInstance().userManager.logout(object : UserManager.UserCallback<String?> {
                            override fun onSuccess(s: String?) {
                                if (isAdded) {
                                    // This flag is set before the remote channel list is
                                    // requested, so that call runs with the logged-out state
                                    // already in place.
                                    Constants.USER_LOGGED_OUT = true
                                    NavigationUtils.getRemoteChannelList()
                                    val pref = PreferenceUtils.instance(activity)
                                    // Stores null for the audio track language key, clearing the
                                    // user's choice.
                                    pref.setStringPreference("audiotracklanguage", null)

                                    // Hides this fragment's root and, inside SettingsActivity, the
                                    // tab strip, so nothing of the signed-in screen shows behind
                                    // the following dialogs.
                                    view!!.visibility = View.INVISIBLE
                                    if (mActivity is SettingsActivity) {
                                        (mActivity as SettingsActivity).findViewById<View>(R.id.setting_tabs).visibility = View.INVISIBLE
                                    }
                                    // Marks the app as on its first run again. It then refreshes
                                    // recommendations and resets the stored consent flag to false.
                                    PreferencesHelper.getInstance().setFirstRun(getContext()!!.getString(R.string.pref_fist_run_key), true)
                                    RecommendationHelper.getInstance().getRecommendedData(mActivity)
                                    PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_is_user_consented", false)
                                    hideProgressBar()
                                    CTAnalyticsUtils.getInstance().trackSignOutEvent(mUser, CTAnalyticsUtils.EVENT_SIGNOUT_SUCCESS)
                                    // Inside NavigationActivity the activity just finishes. Any
                                    // other host gets a follow-up dialog offering sign-in or
                                    // delinking the device.
                                    if (mActivity is NavigationActivity) {
                                        mActivity.finish()
                                    } else NavigationUtils.showDialog(activity, DialogType.DIALOG_FORGET_DEVICE_SIGNOUT, null, object : DialogListener {
                                        override fun onButtonClicked(button: Button) {
                                            // The buttons are matched by tag against string
                                            // resources, not by displayed text. Neither match
                                            // means no action.
                                            if (button.tag == mActivity.resources.getString(R.string.action_okay_got_it)) {
                                                val attributes = Bundle()
                                                attributes.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT)
                                                CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, attributes)
                                                NavigationUtils.navigateToSignIn(activity, ScreenType.SIGNIN.value, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT)
                                            } else if (button.tag == mActivity.resources.getString(R.string.action_delink_your_account_from_this_device)) {
                                                // In this last dialog every button click records the
                                                // delink event and opens sign-in, whichever button
                                                // it was.
                                                NavigationUtils.showDialog(activity, DialogType.DIALOG_FORGET_DEVICE_MESSAGE, null, object : DialogListener {
                                                    override fun onButtonClicked(button: Button) {
                                                        val attributes = Bundle()
                                                        attributes.putString(CTAnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT)
                                                        CTAnalyticsUtils.getInstance().trackEvent(CTAnalyticsUtils.EVENT_SIGNIN_CLICK, attributes)
                                                        AnalyticsUtils.getInstance().trackLocalyticsEvent(
                                                                ScreenType.MYACCOUNT, AnalyticsUtils.EVENT_DELINK_DEVICE, 0, null, null,
                                                                null, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT)
                                                        NavigationUtils.navigateToSignIn(activity, ScreenType.SIGNIN.value, AnalyticsUtils.SCREEN_SOURCE_MY_ACCOUNT)
                                                    }

                                                    override fun onDismiss() {}
                                                })
                                            }
                                        }

                                        override fun onDismiss() {}
                                    })
                                }
                            }

                            // Failure records the sign-out failure event. A session-expired code
                            // shows the expiry popup, and any other error shows its message in a
                            // short toast.
                            override fun onFailure(error: com.evberen.yupptvsdk.model.Error) {
                                if (isAdded) {
                                    CTAnalyticsUtils.getInstance()
                                            .trackSignOutEvent(mUser, CTAnalyticsUtils.EVENT_SIGNOUT_FAILURE)
                                    hideProgressBar()
                                    if (error.code.equals(Constants.SESSION_EXPIRED)) {
                                        NavigationUtils.showSessionExpirePopupForFast(activity, getString(R.string.session_error_msg))
                                    } else Toast.makeText(mActivity, error.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                    }
                }

                override fun onDismiss() {}
            })
        }
    }

    /**
     * Each position from 0 to 3 replaces the child screen and records selectedPosition. For
     * example, clicking position 2 loads transactions and sets the value to 2. Any other position
     * changes nothing, and the recolor below reuses the previous selection.
     */
    override fun onItemClick(view: View?, position: Int) {
        when (position) {
            0 -> {
                // The progress bar is shown here, but no line in this method hides it again.
                showProgressBar()
                val fragment = FastSettingsProfileMyAccountFragment()
                childFragmentManager.beginTransaction()
                        .replace(R.id.child_fragment_container, fragment)
                        .commit()
                selectedPosition = 0
            }

            1 -> {
                showProgressBar()
                val fragment = FastSettingsProfileSubscriptionFragment()
                childFragmentManager.beginTransaction()
                        .replace(R.id.child_fragment_container, fragment)
                        .commit()
                selectedPosition = 1
            }

            2 -> {
                showProgressBar()
                val fragment = FastSettingsProfileTransactionsFragment()
                childFragmentManager.beginTransaction()
                        .replace(R.id.child_fragment_container, fragment)
                        .commit()
                selectedPosition = 2
            }

            3 -> {
                showProgressBar()
                val fragment = FastSettingsProfileContactUsFragment()
                childFragmentManager.beginTransaction()
                        .replace(R.id.child_fragment_container, fragment)
                        .commit()
                selectedPosition = 3
            }
        }

        changeBackgroundForClickedItem(selectedPosition)

    }


    /**
     * Loop indexes 0 up to childCount-1 are treated as adapter positions. The !! requires each of
     * those positions to have a bound holder. The selected row turns orange and all others turn
     * grey.
     */
    private fun changeBackgroundForClickedItem(position: Int) {
        // Highlight the text of the clicked item and reset the text color of the others
        for (i in 0 until recyclerView.childCount) {
            if(i == position) {
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
                val textView = viewHolder!!.itemView.findViewById<AppCompatTextView>(R.id.textview)
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.us_safety_orange))
            }else{
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
                val textView = viewHolder!!.itemView.findViewById<AppCompatTextView>(R.id.textview)
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.manatee_1))
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

}
