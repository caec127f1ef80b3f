package com.oblelio;

public final class R {
    public static final class drawable {
        public static final int common_option_ic_tab_feed=0x7f020030;
        public static final int common_option_ic_tab_more_apps=0x7f020031;
        public static final int inappad_1=0x7f020053;
        public static final int inappad_10=0x7f020054;
        public static final int inappad_2=0x7f020055;
        public static final int inappad_3=0x7f020056;
        public static final int inappad_4=0x7f020057;
        public static final int inappad_5=0x7f020058;
        public static final int inappad_6=0x7f020059;
        public static final int inappad_7=0x7f02005a;
        public static final int inappad_8=0x7f02005b;
        public static final int inappad_9=0x7f02005c;
        public static final int inappad_world_1=0x7f02005d;
        public static final int inappad_world_10=0x7f02005e;
        public static final int inappad_world_2=0x7f02005f;
        public static final int inappad_world_3=0x7f020060;
        public static final int inappad_world_4=0x7f020061;
        public static final int inappad_world_5=0x7f020062;
        public static final int inappad_world_6=0x7f020063;
        public static final int inappad_world_7=0x7f020064;
        public static final int inappad_world_8=0x7f020065;
        public static final int inappad_world_9=0x7f020066;
        public static final int openxad_initialize=0x7f020068;
    }
    public static final class id {
        public static final int cd_request_review_button_never_show_again=0x7f08002d;
        public static final int cd_request_review_button_review_later=0x7f08002c;
        public static final int cd_request_review_button_review_now=0x7f08002b;
        public static final int cd_request_review_text_message=0x7f08002a;
        public static final int menu_select_feed=0x7f08004a;
        public static final int menu_select_portal=0x7f08004b;
    }
    public static final class layout {
        public static final int common_dialog_request_review=0x7f030000;
    }
    public static final class menu {
        public static final int common=0x7f0c0000;
    }
    public static final class string {
        public static final int common_option_dialog_body=0x7f070038;
        public static final int common_option_dialog_bt_cancel=0x7f07003a;
        public static final int common_option_dialog_bt_ok=0x7f070039;
        public static final int common_option_dialog_title=0x7f070037;
        public static final int common_option_feed_title=0x7f070036;
        public static final int common_option_menu_feed=0x7f070034;
        public static final int common_option_menu_portal=0x7f070035;
        public static final int common_review_bt_never_show_again=0x7f070033;
        public static final int common_review_bt_review_later=0x7f070032;
        public static final int common_review_bt_review_now=0x7f070031;
        public static final int common_review_message1=0x7f07002f;
        public static final int common_review_message2=0x7f070030;
        public static final int common_review_title=0x7f07002e;
    }
}
