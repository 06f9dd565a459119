package com.gardeza.engine;

public final class R {
    public static final class drawable {
        public static final int orchidprogress=0x7f020040;
        public static final int skip_button=0x7f020043;
        public static final int skip_button_hi=0x7f020044;
        public static final int skip_meta=0x7f020045;
    }
    public static final class layout {
        public static final int main=0x7f030003;
        public static final int status_bar_ongoing_event_progress_bar=0x7f03000a;
    }
    public static final class string {
        public static final int com_crashlytics_android_build_id=0x7f060048;
        public static final int kilobytes_per_second=0x7f06004a;
        public static final int notification_download_complete=0x7f06002c;
        public static final int notification_download_failed=0x7f06002d;
        public static final int notification_time_remaining=0x7f06002e;
        public static final int state_completed=0x7f060034;
        public static final int state_connecting=0x7f060032;
        public static final int state_downloading=0x7f060033;
        public static final int state_failed=0x7f060040;
        public static final int state_failed_cancelled=0x7f06003f;
        public static final int state_failed_fetching_url=0x7f06003d;
        public static final int state_failed_sdcard_full=0x7f06003e;
        public static final int state_failed_unlicensed=0x7f06003c;
        public static final int state_fetching_url=0x7f060031;
        public static final int state_idle=0x7f060030;
        public static final int state_paused_by_request=0x7f060037;
        public static final int state_paused_need_cellular_permission=0x7f060049;
        public static final int state_paused_network_setup_failure=0x7f060036;
        public static final int state_paused_network_unavailable=0x7f060035;
        public static final int state_paused_roaming=0x7f06003a;
        public static final int state_paused_sdcard_unavailable=0x7f06003b;
        public static final int state_paused_wifi_disabled=0x7f060039;
        public static final int state_paused_wifi_unavailable=0x7f060038;
        public static final int state_unknown=0x7f06002f;
        public static final int time_remaining=0x7f06004b;
        public static final int time_remaining_notification=0x7f06004c;
    }
    public static final class style {
        public static final int ButtonBackground=0x7f050008;
        public static final int NotificationText=0x7f050005;
        public static final int NotificationTextShadow=0x7f050006;
        public static final int NotificationTitle=0x7f050007;
    }
    public static final class id {
        public static final int appIcon=0x7f070039;
        public static final int container=0x7f070032;
        public static final int description=0x7f07003f;
        public static final int game=0x7f070035;
        public static final int paused_text=0x7f070040;
        public static final int progress_bar=0x7f07003e;
        public static final int progress_bar_frame=0x7f07003d;
        public static final int progress_text=0x7f07003a;
        public static final int skipbutton=0x7f070037;
        public static final int subtitles=0x7f070036;
        public static final int test1=0x7f070033;
        public static final int time_remaining=0x7f07003c;
        public static final int title=0x7f07003b;
        public static final int video=0x7f070034;
    }
}
