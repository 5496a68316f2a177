package com.evberen.ott.ui.interfaces;

/**
 * Contract of the activity hosting the TV guide: the guide calls back when it hands focus back
 * to the host (for example to the menu), and the host can be asked to reload the guide.
 */
public interface FragmentListener {
    void onFragmentCallBack();

    void reloadTvGuide();
}
