package com.garriro.sqhx.quick;

public final class R {

    public static final class xml {

        public static final int provider_paths = 2131361792;
    }

    public static final class style {

        public static final int AppTheme = 2131296256;

        public static final int MyDialogStyle = 2131296257;

        public static final int PopWindowAnimStyle = 2131296258;

        public static final int Splash = 2131296259;

        public static final int TransDialogStyle = 2131296260;

        public static final int WhiteDialogStyle = 2131296261;

        public static final int qk_game_style_loading = 2131296262;
    }

    public static final class string {

        public static final int alert_dialog_title = 2131230720;

        public static final int app_name = 2131230721;

        public static final int camera = 2131230722;

        public static final int location_and_contacts = 2131230723;

        public static final int no = 2131230724;

        public static final int on_back_pressed = 2131230725;

        public static final int rationale_camera = 2131230726;

        public static final int rationale_location_contacts = 2131230727;

        public static final int rationale_sms = 2131230728;

        public static final int returned_from_app_settings_to_activity = 2131230729;

        public static final int sms = 2131230730;

        public static final int yes = 2131230731;
    }

    public static final class mipmap {

        public static final int dialog_loading_img = 2131165184;

        public static final int ic_launcher = 2131165185;
    }

    public static final class layout {

        public static final int activity_main = 2131099648;

        public static final int dialog_intimate = 2131099649;

        public static final int dialog_loading = 2131099650;

        public static final int fragment_main = 2131099651;

        public static final int hostdemo_main = 2131099652;

        public static final int qk_game_view_loading = 2131099653;

        public static final int splash_dialog = 2131099654;
    }

    public static final class id {

        public static final int btn_opengame = 2131034112;

        public static final int button_camera = 2131034113;

        public static final int button_location_and_contacts = 2131034114;

        public static final int button_sms = 2131034115;

        public static final int dialog_loading_view = 2131034116;

        public static final int layout = 2131034117;

        public static final int logoView = 2131034118;

        public static final int logoView1 = 2131034119;

        public static final int progressBar1 = 2131034120;

        public static final int qk_img_loading = 2131034121;

        public static final int tipTextView = 2131034122;

        public static final int tipsView = 2131034123;

        public static final int tv_1 = 2131034124;

        public static final int tv_agree = 2131034125;

        public static final int tv_cancel = 2131034126;

        public static final int tv_title = 2131034127;

        public static final int view_1 = 2131034128;

        public static final int view_11 = 2131034129;

        public static final int view_12 = 2131034130;

        public static final int view_2 = 2131034131;
    }

    public static final class drawable {

        public static final int advice = 2130968576;

        public static final int dialog_loading = 2130968577;

        public static final int ic_launcher = 2130968578;

        public static final int jw_launcher = 2130968579;

        public static final int layabox = 2130968580;

        public static final int loading_bg = 2130968581;

        public static final int popup_bg = 2130968582;

        public static final int qk_game_load01 = 2130968583;

        public static final int qk_game_load02 = 2130968584;

        public static final int qk_game_load03 = 2130968585;

        public static final int qk_game_load04 = 2130968586;

        public static final int qk_game_load05 = 2130968587;

        public static final int qk_game_load06 = 2130968588;

        public static final int qk_game_load07 = 2130968589;

        public static final int qk_game_load08 = 2130968590;

        public static final int qk_game_loadbg = 2130968591;

        public static final int qk_game_loading = 2130968592;

        public static final int splash = 2130968593;
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 2130903040;

        public static final int activity_vertical_margin = 2130903041;
    }

    public static final class color {

        public static final int colorAccent = 2130837504;

        public static final int colorPrimary = 2130837505;

        public static final int colorPrimaryDark = 2130837506;

        public static final int text_click_yellow = 2130837507;
    }

    public static final class anim {

        public static final int dialog_enter = 2130771968;

        public static final int dialog_exit = 2130771969;

        public static final int rotate_animation = 2130771970;
    }
}
