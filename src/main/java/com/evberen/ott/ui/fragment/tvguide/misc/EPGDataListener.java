package com.evberen.ott.ui.fragment.tvguide.misc;

public interface EPGDataListener {
}
