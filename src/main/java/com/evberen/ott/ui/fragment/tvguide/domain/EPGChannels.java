package com.evberen.ott.ui.fragment.tvguide.domain;

public class EPGChannels {
}
