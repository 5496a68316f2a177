package com.evberen.adsdk;

public final class R {
    private R() {}

    public static final class color {
        public static final int BgWhite = 2131099649;

        public static final int black = 2131099691;

        private color() {}
    }

    public static final class drawable {
        public static final int movie_details_button_background = 2131231922;

        private drawable() {}
    }

    public static final class id {
        public static final int ad_player = 2131427489;

        public static final int ad_skipButton = 2131427490;

        private id() {}
    }

    public static final class layout {
        public static final int ad_layout = 2131623966;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131886162;

        private string() {}
    }
}
