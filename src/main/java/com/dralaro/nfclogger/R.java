package com.dralaro.nfclogger;

public final class R {
    private R() {}

    public static final class attr {
        public static int border_color = 0x7f03007c;
        public static int border_width = 0x7f03007d;
        public static int cradle_ball_color = 0x7f030164;
        public static int loading_color = 0x7f0302db;
        public static int loading_speed = 0x7f0302dc;
        public static int loading_width = 0x7f0302dd;
        public static int metaButtonBarButtonStyle = 0x7f030323;
        public static int metaButtonBarStyle = 0x7f030324;
        public static int shadow_position = 0x7f0303d5;
        public static int trp_max = 0x7f0304e2;
        public static int trp_numSize = 0x7f0304e3;
        public static int trp_progressColor = 0x7f0304e4;
        public static int trp_progressWidth = 0x7f0304e5;
        public static int trp_roundColor = 0x7f0304e6;
        public static int trp_roundWidth = 0x7f0304e7;
        public static int trp_startAngle = 0x7f0304e8;
        public static int trp_text = 0x7f0304e9;
        public static int trp_textColor = 0x7f0304ea;
        public static int trp_textShow = 0x7f0304eb;
        public static int trp_textSize = 0x7f0304ec;
        public static int trp_userCustomFont = 0x7f0304ed;

        private attr() {}
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int blue_200 = 0x7f050022;
        public static int blue_500 = 0x7f050023;
        public static int blue_700 = 0x7f050024;
        public static int blue_900 = 0x7f050025;
        public static int green_200 = 0x7f050060;
        public static int green_500 = 0x7f050061;
        public static int green_700 = 0x7f050062;
        public static int white = 0x7f0502ee;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f060051;
        public static int activity_vertical_margin = 0x7f060052;
        public static int fab_margin = 0x7f060092;
        public static int nav_header_height = 0x7f060307;
        public static int nav_header_vertical_spacing = 0x7f060308;

        private dimen() {}
    }

    public static final class drawable {
        public static int arrow_back_ios_new_24px = 0x7f070077;
        public static int edit_square_24px = 0x7f070087;
        public static int ic_launcher_background = 0x7f07008c;
        public static int ic_menu_camera = 0x7f070090;
        public static int ic_menu_home_24px = 0x7f070091;
        public static int ic_menu_info_24px = 0x7f070092;
        public static int ic_menu_nfc_24px = 0x7f070093;
        public static int ic_menu_settings_24px = 0x7f070094;
        public static int ic_nfc_black = 0x7f070099;
        public static int loading_dialog_background = 0x7f07009b;
        public static int ripple_circle = 0x7f0700e4;
        public static int side_nav_bar = 0x7f0700e5;

        private drawable() {}
    }

    public static final class id {
        public static int app_bar_main = 0x7f080052;
        public static int ball_five = 0x7f08005a;
        public static int ball_four = 0x7f08005b;
        public static int ball_one = 0x7f08005c;
        public static int ball_three = 0x7f08005d;
        public static int ball_two = 0x7f08005e;
        public static int btnBack = 0x7f08006a;
        public static int btnEdit = 0x7f08006b;
        public static int btnRead = 0x7f08006c;
        public static int btnSave = 0x7f08006d;
        public static int ccbBuzzer = 0x7f080074;
        public static int drawer_layout = 0x7f0800b3;
        public static int et_endAddress = 0x7f0800c2;
        public static int et_hco2 = 0x7f0800c3;
        public static int et_hh = 0x7f0800c4;
        public static int et_ht = 0x7f0800c5;
        public static int et_interval = 0x7f0800c6;
        public static int et_lco2 = 0x7f0800c7;
        public static int et_lh = 0x7f0800c8;
        public static int et_lt = 0x7f0800c9;
        public static int et_server_ip = 0x7f0800ca;
        public static int et_server_port = 0x7f0800cb;
        public static int et_startAddress = 0x7f0800cc;
        public static int et_wifi_pwd = 0x7f0800cd;
        public static int et_wifi_ssid = 0x7f0800ce;
        public static int frameLayout = 0x7f0800e1;
        public static int fullscreen_content = 0x7f0800e3;
        public static int imageAppName = 0x7f0800f9;
        public static int imageView = 0x7f0800fa;
        public static int imageView2 = 0x7f0800fb;
        public static int iv_nfc_icon = 0x7f080104;
        public static int labAppVersion = 0x7f080107;
        public static int labDeviceID = 0x7f080108;
        public static int labDeviceType = 0x7f080109;
        public static int labFirmwareVersion = 0x7f08010a;
        public static int layoutContext = 0x7f08010d;
        public static int layoutPort = 0x7f08010e;
        public static int main = 0x7f08011a;
        public static int mobile_navigation = 0x7f080138;
        public static int nav_about = 0x7f080158;
        public static int nav_host_fragment_content_main = 0x7f08015b;
        public static int nav_nfc_Scan = 0x7f08015c;
        public static int nav_nfc_debug = 0x7f08015d;
        public static int nav_view = 0x7f08015e;
        public static int newton_cradle_loading = 0x7f080169;
        public static int progress_bar = 0x7f080195;
        public static int scrollView = 0x7f0801ac;
        public static int sp_protocol = 0x7f0801cc;
        public static int toolbar = 0x7f080208;
        public static int tv_loading_text = 0x7f080214;
        public static int tv_long_text = 0x7f080215;
        public static int txtActivityTitle = 0x7f080216;
        public static int txtNfcScanTip = 0x7f080217;
        public static int txtNfcScanTip2 = 0x7f080218;
        public static int view_ripple1 = 0x7f080220;
        public static int view_ripple2 = 0x7f080221;
        public static int view_ripple3 = 0x7f080222;

        private id() {}
    }

    public static final class layout {
        public static int activity_debug_nfc = 0x7f0b001c;
        public static int activity_main = 0x7f0b001d;
        public static int activity_start = 0x7f0b001e;
        public static int activity_tag20_config = 0x7f0b001f;
        public static int activity_wf503_config = 0x7f0b0020;
        public static int app_bar_main = 0x7f0b0021;
        public static int app_widgets_loading = 0x7f0b0022;
        public static int content_main = 0x7f0b0023;
        public static int dialog_loading = 0x7f0b0034;
        public static int fragment_about = 0x7f0b0035;
        public static int fragment_debug_nfc = 0x7f0b0036;
        public static int fragment_nfc_scan = 0x7f0b0037;
        public static int nav_header_main = 0x7f0b006b;

        private layout() {}
    }

    public static final class menu {
        public static int activity_main_drawer = 0x7f0d0000;
        public static int main = 0x7f0d0001;

        private menu() {}
    }

    public static final class mipmap {
        public static int nfc = 0x7f0e0000;
        public static int start_appname = 0x7f0e0001;
        public static int start_background = 0x7f0e0002;

        private mipmap() {}
    }

    public static final class navigation {
        public static int mobile_navigation = 0x7f0f0000;

        private navigation() {}
    }

    public static final class raw {
        public static int dingdong = 0x7f110000;

        private raw() {}
    }

    public static final class string {
        public static int action_settings = 0x7f12001b;
        public static int app_name = 0x7f12001d;
        public static int l_001 = 0x7f120032;
        public static int l_002 = 0x7f120033;
        public static int l_003 = 0x7f120034;
        public static int l_004 = 0x7f120035;
        public static int l_005 = 0x7f120036;
        public static int l_006 = 0x7f120037;
        public static int l_007 = 0x7f120038;
        public static int l_008 = 0x7f120039;
        public static int l_009 = 0x7f12003a;
        public static int l_010 = 0x7f12003b;
        public static int l_011 = 0x7f12003c;
        public static int l_012 = 0x7f12003d;
        public static int l_013 = 0x7f12003e;
        public static int l_014 = 0x7f12003f;
        public static int l_015 = 0x7f120040;
        public static int l_016 = 0x7f120041;
        public static int l_017 = 0x7f120042;
        public static int l_018 = 0x7f120043;
        public static int l_019 = 0x7f120044;
        public static int l_020 = 0x7f120045;
        public static int l_021 = 0x7f120046;
        public static int l_022 = 0x7f120047;
        public static int l_023 = 0x7f120048;
        public static int l_024 = 0x7f120049;
        public static int l_025 = 0x7f12004a;
        public static int l_026 = 0x7f12004b;
        public static int l_027 = 0x7f12004c;
        public static int l_028 = 0x7f12004d;
        public static int l_029 = 0x7f12004e;
        public static int l_030 = 0x7f12004f;
        public static int l_031 = 0x7f120050;
        public static int l_032 = 0x7f120051;
        public static int l_033 = 0x7f120052;
        public static int l_034 = 0x7f120053;
        public static int l_035 = 0x7f120054;
        public static int l_036 = 0x7f120055;
        public static int l_037 = 0x7f120056;
        public static int l_038 = 0x7f120057;
        public static int l_039 = 0x7f120058;
        public static int l_040 = 0x7f120059;
        public static int l_041 = 0x7f12005a;
        public static int l_042 = 0x7f12005b;
        public static int l_043 = 0x7f12005c;
        public static int l_044 = 0x7f12005d;
        public static int l_045 = 0x7f12005e;
        public static int l_046 = 0x7f12005f;
        public static int l_047 = 0x7f120060;
        public static int l_048 = 0x7f120061;
        public static int l_049 = 0x7f120062;
        public static int l_050 = 0x7f120063;
        public static int l_051 = 0x7f120064;
        public static int l_052 = 0x7f120065;
        public static int l_053 = 0x7f120066;
        public static int menu_about = 0x7f12008d;
        public static int menu_home = 0x7f12008e;
        public static int nav_header_desc = 0x7f1200cf;
        public static int nav_header_subtitle = 0x7f1200d0;
        public static int nav_header_title = 0x7f1200d1;
        public static int navigation_drawer_close = 0x7f1200d2;
        public static int navigation_drawer_open = 0x7f1200d3;
        public static int page_nfc_config = 0x7f1200d4;

        private string() {}
    }

    public static final class style {
        public static int LoadingDialogStyle = 0x7f130122;
        public static int Theme_NfcLogger = 0x7f130277;
        public static int Theme_NfcLogger_AppBarOverlay = 0x7f130278;
        public static int Theme_NfcLogger_NoActionBar = 0x7f130279;
        public static int Theme_NfcLogger_PopupOverlay = 0x7f13027a;

        private style() {}
    }

    public static final class styleable {
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static int CircularImage_border_color;
        public static int CircularImage_border_width = 1;
        public static int CradleBall_cradle_ball_color;
        public static int RotateLoading_loading_color;
        public static int RotateLoading_loading_speed = 1;
        public static int RotateLoading_loading_width = 2;
        public static int RotateLoading_shadow_position = 3;
        public static int TextRoundProgress_trp_max;
        public static int TextRoundProgress_trp_numSize = 1;
        public static int TextRoundProgress_trp_progressColor = 2;
        public static int TextRoundProgress_trp_progressWidth = 3;
        public static int TextRoundProgress_trp_roundColor = 4;
        public static int TextRoundProgress_trp_roundWidth = 5;
        public static int TextRoundProgress_trp_startAngle = 6;
        public static int TextRoundProgress_trp_text = 7;
        public static int TextRoundProgress_trp_textColor = 8;
        public static int TextRoundProgress_trp_textShow = 9;
        public static int TextRoundProgress_trp_textSize = 10;
        public static int TextRoundProgress_trp_userCustomFont = 11;
        public static int[] ButtonBarContainerTheme = new int[] { 0x7f030323, 0x7f030324 };
        public static int[] CircularImage = new int[] { 0x7f03007c, 0x7f03007d };
        public static int[] CradleBall = new int[] { 0x7f030164 };
        public static int[] RotateLoading = new int[] { 0x7f0302db, 0x7f0302dc, 0x7f0302dd, 0x7f0303d5 };
        public static int[] TextRoundProgress = new int[] { 0x7f0304e2, 0x7f0304e3, 0x7f0304e4, 0x7f0304e5, 0x7f0304e6, 0x7f0304e7, 0x7f0304e8, 0x7f0304e9, 0x7f0304ea, 0x7f0304eb, 0x7f0304ec, 0x7f0304ed };

        private styleable() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150001;
        public static int nfc_tech_filter = 0x7f150002;

        private xml() {}
    }
}
