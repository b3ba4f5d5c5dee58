package com.ixlaro.tv;

public final class R {
    private R() {}

    public static final class color {
        public static int icl_card = 2131099750;
        public static int icl_cream = 2131099751;
        public static int icl_error = 2131099752;
        public static int icl_focus = 2131099753;
        public static int icl_gold = 2131099754;
        public static int icl_gold_light = 2131099755;
        public static int icl_live_red = 2131099756;
        public static int icl_navy = 2131099757;
        public static int icl_navy_deep = 2131099758;
        public static int icl_scrim = 2131099759;
        public static int icl_white = 2131099760;

        private color() {}
    }

    public static final class dimen {
        public static int card_height = 2131165266;
        public static int card_width = 2131165267;
        public static int hero_height = 2131165368;
        public static int screen_padding = 2131166260;

        private dimen() {}
    }

    public static final class drawable {
        public static int banner = 2131230841;
        public static int ic_back = 2131230937;
        public static int ic_logo = 2131230947;
        public static int thumb_placeholder = 2131231080;
        public static int tv_banner = 2131231083;

        private drawable() {}
    }

    public static final class id {
        public static int button_play = 2131427459;
        public static int button_retry = 2131427460;
        public static int button_watch_live = 2131427462;
        public static int card_live = 2131427467;
        public static int guideline = 2131427686;
        public static int image_background = 2131427702;
        public static int image_logo = 2131427703;
        public static int image_poster = 2131427704;
        public static int image_thumb = 2131427705;
        public static int player_view = 2131427904;
        public static int progress_buffering = 2131427910;
        public static int recycler_programs = 2131427916;
        public static int swipe_refresh = 2131427997;
        public static int text_description = 2131428019;
        public static int text_empty = 2131428020;
        public static int text_header = 2131428021;
        public static int text_live_title = 2131428025;
        public static int text_message = 2131428026;
        public static int text_programs_heading = 2131428027;
        public static int text_schedule = 2131428028;
        public static int text_title = 2131428029;
        public static int toolbar = 2131428046;
        public static int tv_browse_container = 2131428064;

        private id() {}
    }

    public static final class integer {
        public static int program_span = 2131492965;

        private integer() {}
    }

    public static final class layout {
        public static int activity_content_unavailable = 2131623964;
        public static int activity_mobile_main = 2131623965;
        public static int activity_player = 2131623966;
        public static int activity_program_details = 2131623967;
        public static int activity_tv_browse = 2131623968;
        public static int activity_tv_details = 2131623969;
        public static int item_program_card = 2131623998;
        public static int item_section_header = 2131623999;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131951644;
        public static int content_unavailable_message = 2131951663;
        public static int content_unavailable_title = 2131951664;
        public static int live_badge = 2131951763;
        public static int live_ended_message = 2131951764;
        public static int live_ended_title = 2131951765;
        public static int live_now = 2131951766;
        public static int loading = 2131951767;
        public static int no_programs = 2131951868;
        public static int on_now = 2131951869;
        public static int past_program = 2131951872;
        public static int play = 2131951877;
        public static int play_again = 2131951878;
        public static int program_locked = 2131951879;
        public static int recorded_programs = 2131951880;
        public static int retry = 2131951881;
        public static int starts_at = 2131951888;
        public static int upcoming = 2131951890;
        public static int video_missing = 2131951891;
        public static int watch_live = 2131951892;
        public static int watch_now = 2131951893;

        private string() {}
    }

    public static final class style {
        public static int Theme_ICL = 2132017775;
        public static int Theme_ICL_Launcher = 2132017776;
        public static int Theme_ICL_Player = 2132017777;
        public static int Theme_ICL_Tv = 2132017778;
        public static int Widget_ICL_PlayButton = 2132018067;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 2132213760;

        private xml() {}
    }
}
