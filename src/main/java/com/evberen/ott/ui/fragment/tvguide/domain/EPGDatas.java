package com.evberen.ott.ui.fragment.tvguide.domain;

public interface EPGDatas {
}
