package com.evberen.ott.utils.loader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ott part's loading indicator: the app module's dot loader, under the name the ott layouts and code use.
 */
public class LoadingScaly extends com.evberen.tvapp.util.loader.LoadingScaly {

    public LoadingScaly(Context context) {
        super(context);
    }

    public LoadingScaly(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingScaly(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
