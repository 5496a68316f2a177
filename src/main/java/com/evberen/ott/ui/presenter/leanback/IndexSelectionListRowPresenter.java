package com.evberen.ott.ui.presenter.leanback;

public class IndexSelectionListRowPresenter extends androidx.leanback.widget.ListRowPresenter {
}
