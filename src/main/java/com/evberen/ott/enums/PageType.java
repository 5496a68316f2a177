package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Page types a target or a content page names ("content", "list", "details", "player",
 * "section"). getType matches without case, so both the server value and an enum name read back
 * from a bundle ("Details") resolve; anything else, null included, is Error.
 */
public enum PageType {
    Content("content"),
    List("list"),
    Details("details"),
    Player("player"),
    Section("section"),
    Error("error");

    private static Map<String, PageType> map = new HashMap<>();
    String value;

    PageType(String value) {
        this.value = value;
    }

    public static PageType getType(String type) {
        PageType pageType = type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
        return pageType == null ? Error : pageType;
    }

    public String getValue() {
        return value;
    }

    static {
        for (PageType p : PageType.values()) {
            map.put(p.getValue(), p);
        }
    }
}
