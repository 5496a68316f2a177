package com.evberen.ott.ui.fragment.tvguide.newepg.data;

public class Channel {
}
