package com.evberen.scope.launcher.utils;

import java.io.Serializable;

/**
 * Stand-in for the Scope box launcher's item (outside code, no registry serves it): the launcher
 * hands it to the splash screen as the Serializable "bundle" extra; the app reads only its tags,
 * a deep-link path.
 */
public class MyMovie implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tags;

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
