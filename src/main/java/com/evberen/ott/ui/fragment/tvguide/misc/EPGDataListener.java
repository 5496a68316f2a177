package com.evberen.ott.ui.fragment.tvguide.misc;

import com.evberen.ott.ui.fragment.tvguide.domain.EPGDatas;

/**
 * Receives parsed guide data: the first page, or a further page to merge into the guide.
 */
public interface EPGDataListener {
    void processData(EPGDatas data);

    void processDataNewPage(EPGDatas data);
}
