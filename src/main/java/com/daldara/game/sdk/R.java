package com.daldara.game.sdk;

    /**
     * @decl 资源配置
     */
    public final class R {
        /**
         * @decl 字符串
         */
        public static final class string {
            public static final int app_name = 0x7f040000;
            public static final int br_bind_phone_prompt = 0x7f040001;
            public static final int br_cancel = 0x7f040002;
            public static final int br_confirm = 0x7f040003;
            public static final int br_dialog_cancel = 0x7f040004;
            public static final int br_enter_game = 0x7f040005;
            public static final int br_hint_login_input_phone = 0x7f040006;
            public static final int br_hint_login_phone_verify = 0x7f040007;
            public static final int br_hint_login_user_password = 0x7f040008;
            public static final int br_hint_login_user_username = 0x7f040009;

            // 用户登录
            public static final int br_login_switch_account = 0x7f04000a;
            public static final int br_main_login_phone_text = 0x7f04000b;
            public static final int br_main_login_register_text = 0x7f04000c;
            public static final int br_main_login_user_text = 0x7f04000d;

            // 用户充值
            public static final int br_pay_cancel = 0x7f04000e;
            public static final int br_phone_register = 0x7f04000f;
            public static final int br_recharge_user_enter_confirm = 0x7f040010;
            public static final int br_recharge_user_enter_label = 0x7f040011;
            public static final int br_recharge_user_enter_title = 0x7f040012;
            public static final int br_recharge_user_enter_value = 0x7f040013;
            public static final int br_send_phone_verify = 0x7f040014;
            public static final int br_user_name_register = 0x7f040015;
            public static final int br_warm_prompt = 0x7f040016;

            public static final int daa_commit_real_name = 0x7f040017;
            public static final int daa_id_number_input_hint = 0x7f040018;
            public static final int daa_name_input_hint = 0x7f040019;
            public static final int daa_real_name_title = 0x7f04001a;
            public static final int daa_skip_real_name = 0x7f04001b;
            public static final int daa_tips_comfirm = 0x7f04001c;
            public static final int daa_tips_exit_game = 0x7f04001d;
            public static final int daa_tips_goto_real_name = 0x7f04001e;
            public static final int daa_tips_title = 0x7f04001f;
        }

        /**
         * @decl 样式
         */
        public static final class style {
            public static final int Animation = 0x7f050000;
            public static final int SplashTheme = 0x7f050001;

            public static final int qk_game_style_loading = 0x7f050002;

            public static final int br_Activity_Transparent = 0x7f050003;
            public static final int br_Activity_TransparentNotFullscreen = 0x7f050004;
            public static final int br_btn_common_main_color_40dp = 0x7f050005;
            public static final int br_btn_common_main_color_40dp_v3 = 0x7f050006;
            public static final int br_btn_common_main_color_40dp_with_topMargin_28dp = 0x7f050007;
            public static final int br_btn_common_main_color_gradient_40dp = 0x7f050008;
            public static final int br_cancel_big = 0x7f050009;
            public static final int br_dialog_base = 0x7f05000a;
            public static final int br_dialog_exit_confirm = 0x7f05000b;
            public static final int br_dialog_game_bulletin = 0x7f05000c;
            public static final int br_dialog_game_update = 0x7f05000d;
            public static final int br_dialog_login = 0x7f05000e;
            public static final int br_dialog_login_tencent = 0x7f05000f;
            public static final int br_dialog_lyt_root = 0x7f050010;
            public static final int br_dialog_tips = 0x7f050011;
            public static final int br_dialog_tips_black = 0x7f050012;
            public static final int br_dialog_trumpet_login = 0x7f050013;
            public static final int br_dialog_waiting = 0x7f050014;
            public static final int br_edit_input = 0x7f050015;
            public static final int br_edit_input_icon = 0x7f050016;
            public static final int br_edit_loginUi_input = 0x7f050017;
            public static final int br_floating_menu_anim_style_left = 0x7f050018;
            public static final int br_floating_menu_anim_style_right = 0x7f050019;
            public static final int br_full_screen_dialog = 0x7f05001a;
            public static final int br_iv_cancel_big = 0x7f05001b;
            public static final int br_iv_edit_input_icon = 0x7f05001c;
            public static final int br_line_common_horizontal = 0x7f05001d;
            public static final int br_line_common_horizontal_orange = 0x7f05001e;
            public static final int br_line_loginUi_horizontal = 0x7f05001f;
            public static final int br_line_tip_dialog_horizontal = 0x7f050020;
            public static final int br_line_tip_dialog_vertical = 0x7f050021;
            public static final int br_progress_loading = 0x7f050022;
            public static final int br_tip_dialog_root = 0x7f050023;
            public static final int br_tv_12dp = 0x7f050024;
            public static final int br_tv_lv1_10dp = 0x7f050025;
            public static final int br_tv_lv1_14dp = 0x7f050026;
            public static final int br_tv_lv1_18dp = 0x7f050027;
            public static final int br_tv_lv2_12dp = 0x7f050028;
            public static final int br_tv_lv2_14dp = 0x7f050029;

            public static final int rh_activity = 0x7f05002a;
            public static final int rh_float_activity = 0x7f05002b;
            public static final int rh_webViewProgress = 0x7f05002c;
        }

        /**
         * @decl 动画
         */
        public static final class anim {

            public static final int br_common_progress = 0x7f070000;
            public static final int br_floating_menu_anim_hide_left = 0x7f070001;
            public static final int br_floating_menu_anim_hide_right = 0x7f070002;
            public static final int br_floating_menu_anim_show_left = 0x7f070003;
            public static final int br_floating_menu_anim_show_right = 0x7f070004;
        }

        /**
         * @decl 绘制
         */
        public static final class drawable {
            public static final int icon = 0x7f010000;

            public static final int qk_game_load01 = 0x7f010001;
            public static final int qk_game_load02 = 0x7f010002;
            public static final int qk_game_load03 = 0x7f010003;
            public static final int qk_game_load04 = 0x7f010004;
            public static final int qk_game_load05 = 0x7f010005;
            public static final int qk_game_load06 = 0x7f010006;
            public static final int qk_game_load07 = 0x7f010007;
            public static final int qk_game_load08 = 0x7f010008;
            public static final int qk_game_loadbg = 0x7f010009;
            public static final int qk_game_loading = 0x7f01000a;
            public static final int qk_url_back = 0x7f01000b;
            public static final int br_action_bar_bg = 0x7f01000d;
            public static final int br_back_btn_selector = 0x7f01000e;
            public static final int br_bg_dialog = 0x7f06000f;
            public static final int br_bg_mainbtn_big = 0x7f010010;
            public static final int br_bg_round4_border1_hollow = 0x7f010011;
            public static final int br_btn_bg = 0x7f010012;
            public static final int br_btn_bg_pre = 0x7f010013;
            public static final int br_bulletin_checkbox_selector = 0x7f010014;
            public static final int br_close_ic = 0x7f010015;
            public static final int br_dialog_root_bg = 0x7f010016;
            public static final int br_edit_delete = 0x7f010017;
            public static final int br_floating_main_icon = 0x7f060018;
            public static final int br_floating_main_icon_close_left = 0x7f060019;
            public static final int br_floating_main_icon_close_right = 0x7f06001a;
            public static final int br_floating_menu_bg_left = 0x7f06001b;
            public static final int br_floating_menu_bg_right = 0x7f06001c;
            public static final int br_floating_menu_def_icon = 0x7f06001d;
            public static final int br_ic_account_gray = 0x7f01001e;
            public static final int br_ic_arrow_bottom_gray = 0x7f06001f;
            public static final int br_ic_arrow_left = 0x7f060020;
            public static final int br_ic_arrow_top_gray = 0x7f010021;
            public static final int br_ic_bulletin_check_off = 0x7f010022;
            public static final int br_ic_bulletin_check_on = 0x7f010023;
            public static final int br_ic_bulletin_main_close = 0x7f010024;
            public static final int br_ic_clear_input = 0x7f010025;
            public static final int br_ic_edit_gray = 0x7f060026;
            public static final int br_ic_fast_register_orange = 0x7f060027;
            public static final int br_ic_idcard_gray = 0x7f010028;
            public static final int br_ic_password_gray = 0x7f010029;
            public static final int br_ic_password_hide = 0x7f01002a;
            public static final int br_ic_password_show = 0x7f01002b;
            public static final int br_ic_phone_gray = 0x7f01002c;
            public static final int br_ic_phone_orange = 0x7f06002d;
            public static final int br_ic_user_gray = 0x7f01002e;
            public static final int br_ic_user_name = 0x7f06002f;
            public static final int br_ic_verify_code_gray = 0x7f010030;
            public static final int br_icon_close = 0x7f060031;
            public static final int br_icon_progress = 0x7f010032;
            public static final int br_init_logo_h = 0x7f060033;
            public static final int br_init_logo_p = 0x7f060034;
            public static final int br_login_auto_box = 0x7f010035;
            public static final int br_login_auto_progress = 0x7f010036;
            public static final int br_login_bg_shape = 0x7f010037;
            public static final int br_login_box_bg = 0x7f010038;
            public static final int br_login_box_tips_bg = 0x7f010039;
            public static final int br_login_btn = 0x7f01003a;
            public static final int br_login_btn_pressed = 0x7f01003b;
            public static final int br_login_logo = 0x7f01003c;
            public static final int br_login_tips_warning_icon = 0x7f01003d;
            public static final int br_orange_btn_selector = 0x7f06003e;
            public static final int br_pop_up_cancel_btn = 0x7f01003f;
            public static final int br_popup_closed_normal = 0x7f010040;
            public static final int br_popup_closed_pressed = 0x7f010041;
            public static final int br_popup_closed_selector = 0x7f010042;
            public static final int br_progress = 0x7f010043;
            public static final int br_sel_btn_show_account_list = 0x7f010044;
            public static final int br_sel_btn_verifycode = 0x7f010045;
            public static final int br_sel_ic_show_or_hide_pwd = 0x7f060046;
            public static final int br_select_account_item_bg_blue = 0x7f010047;
            public static final int br_select_account_item_bg_grey = 0x7f010048;
            public static final int br_select_account_item_delete = 0x7f060049;
            public static final int br_select_account_item_selector = 0x7f01004a;
            public static final int br_select_common_btn = 0x7f01004b;
            public static final int br_select_floating_menu_cicle_bg = 0x7f01004c;
            public static final int br_shape_bulletin_bottom_bg = 0x7f01004d;
            public static final int br_shape_bulletin_top_bg = 0x7f01004e;
            public static final int br_shape_edit_cursor = 0x7f01004f;
            public static final int br_shape_floating_menu_circle_bg = 0x7f010050;
            public static final int br_shape_floating_menu_circle_bg_pre = 0x7f010051;
            public static final int br_shape_input_bg_white_full = 0x7f010052;
            public static final int br_shape_input_bg_white_half_bottom = 0x7f010053;
            public static final int br_shape_input_bg_white_half_top = 0x7f010054;
            public static final int br_shape_main_gradient_btn = 0x7f010055;
            public static final int br_shape_red_dot = 0x7f060056;
            public static final int br_shape_verifycodebtn_normal = 0x7f010057;
            public static final int br_shape_verifycodebtn_unable = 0x7f010058;
            public static final int br_tip_dlg_bg = 0x7f010059;
            public static final int br_tips_closed_selector = 0x7f01005a;
            public static final int br_xiaomi = 0x7f01005b;
            public static final int br_xiaomi_close = 0x7f01005c;
            public static final int br_yuan = 0x7f01005d;
            public static final int permission_icon_phone = 0x7f01005e;
            public static final int permission_icon_read = 0x7f01005f;
            public static final int daa_real_name_idnumber = 0x7f010060;
            public static final int daa_real_name_name = 0x7f010061;
            public static final int rh_button_cancel_selector = 0x7f010062;
            public static final int rh_button_no_click_selector = 0x7f010063;
            public static final int rh_button_selector = 0x7f010064;
            public static final int rh_close_selector = 0x7f010065;
            public static final int rh_dialog_bg = 0x7f010066;
            public static final int rh_folder_icon = 0x7f010067;
            public static final int rh_pay_edit_bg = 0x7f010068;
            public static final int rh_progress_download = 0x7f010069;
            public static final int rh_round_close = 0x7f01006a;
            public static final int rh_round_close_press = 0x7f01006b;
            public static final int rh_splash = 0x7f01006c;
            public static final int rh_webview_splash = 0x7f01006d;
            public static final int rh_yuan_icon = 0x7f01006e;
            public static final int splash_img_0 = 0x7f01000c;
        }

        /**
         * @decl 布局
         */
        public static final class layout {
            public static final int activity_main = 0x7f030000;

            public static final int qk_game_view_loading = 0x7f030001;
            public static final int br_auto_login_view = 0x7f030002;
            public static final int br_bind_identify = 0x7f030003;
            public static final int br_bind_phone = 0x7f030004;
            public static final int br_bind_phone_tip = 0x7f030005;
            public static final int br_bind_tips_view = 0x7f030006;
            public static final int br_clause_web_view = 0x7f030007;
            public static final int br_dialog_bulletin = 0x7f030008;
            public static final int br_dialog_bulletin_details = 0x7f030009;
            public static final int br_dialog_game_bulletin = 0x7f03000a;
            public static final int br_dialog_update = 0x7f03000b;
            public static final int br_exit_confirm = 0x7f03000c;
            public static final int br_floating_dialog = 0x7f03000d;
            public static final int br_floating_item_view = 0x7f03000e;
            public static final int br_include_phone_and_verifycode_input = 0x7f03000f;
            public static final int br_include_title = 0x7f030010;
            public static final int br_init_view = 0x7f030011;
            public static final int br_item_user_trumpet = 0x7f030012;
            public static final int br_layout_progress = 0x7f030013;
            public static final int br_login_home_view = 0x7f030014;
            public static final int br_phone_login = 0x7f030015;
            public static final int br_quick_register_view = 0x7f030016;
            public static final int br_recharge_user_enter = 0x7f030017;
            public static final int br_sdk_error_layer = 0x7f030018;
            public static final int br_select_account = 0x7f030019;
            public static final int br_select_account_item = 0x7f03001a;
            public static final int br_sx_not_protocol = 0x7f03001b;
            public static final int br_sx_protocol = 0x7f03001c;
            public static final int br_trumpet_login = 0x7f03001d;
            public static final int br_user_login = 0x7f03001e;
            public static final int br_user_name_register = 0x7f03001f;
            public static final int br_xiaomi_notify = 0x7f030020;

            public static final int daa_real_name_layout = 0x7f030021;
            public static final int daa_tips_layout = 0x7f030022;

            public static final int rh_pay_dialog_layout = 0x7f030023;
            public static final int rh_permission_extstorage_dialog_layout = 0x7f030024;
            public static final int rh_privacy_dialog_layout = 0x7f030025;
            public static final int rh_sample_realname_layout = 0x7f030026;
            public static final int rh_sdk_notice_layout = 0x7f030027;
            public static final int rh_splash_layout = 0x7f030028;
            public static final int rh_web_game_layout = 0x7f030029;
            public static final int rh_web_layout = 0x7f03002a;
        }

        /**
         * @decl 视图ID
         */
        public static final class id {

            public static final int brTitle = 0x7f02000a;

            public static final int br_errorLayerLayout = 0x7f020025;
            public static final int br_sdkLogo = 0x7f020049;

            public static final int brMessage = 0x7f020007;
            public static final int brNegative = 0x7f020008;
            public static final int brPositive = 0x7f020009;
            public static final int br_autoLoginAccount = 0x7f02000b;
            public static final int br_autoLoginSubmit = 0x7f02000c;
            public static final int br_autoLoginSwitch = 0x7f02000d;
            public static final int br_bindIdentifyCancel = 0x7f02000e;
            public static final int br_bindIdentifyName = 0x7f02000f;
            public static final int br_bindIdentifyNumber = 0x7f020010;
            public static final int br_bindIdentifySubmit = 0x7f020011;
            public static final int br_bindPhoneCancel = 0x7f020012;
            public static final int br_bindPhoneSubmit = 0x7f020013;
            public static final int br_bindPhoneTipCancel = 0x7f020014;
            public static final int br_bindPhoneTipSubmit = 0x7f020015;
            public static final int br_bindTipMessage = 0x7f020016;
            public static final int br_bindTipSubmit = 0x7f020017;
            public static final int br_bingTipCancel = 0x7f020018;
            public static final int br_bingTipReshow = 0x7f020019;
            public static final int br_bulletinDetailClose = 0x7f02001a;
            public static final int br_bulletinDetailContent = 0x7f02001b;
            public static final int br_bulletinDetailTitle = 0x7f02001c;
            public static final int br_clauseWebCancel = 0x7f02001d;
            public static final int br_clauseWebTitle = 0x7f02001e;
            public static final int br_clauseWebView = 0x7f02001f;
            public static final int br_dialogBulletinClose = 0x7f020020;
            public static final int br_dialogBulletinContent = 0x7f020021;
            public static final int br_dialogBulletinFooter = 0x7f020022;
            public static final int br_dialogBulletinLayout = 0x7f020023;
            public static final int br_dialogBulletinReshow = 0x7f020024;
            public static final int br_exitGameCancel = 0x7f020026;
            public static final int br_exitGameSubmit = 0x7f020027;
            public static final int br_floatingItemBubble = 0x7f020028;
            public static final int br_floatingItemIcon = 0x7f020029;
            public static final int br_floatingItemLayout = 0x7f02002a;
            public static final int br_floatingItemName = 0x7f02002b;
            public static final int br_floatingTipCancel = 0x7f02002c;
            public static final int br_floatingTipMessage = 0x7f02002d;
            public static final int br_floatingTipSubmit = 0x7f02002e;
            public static final int br_gameBulletinCancel = 0x7f02002f;
            public static final int br_gameUpdateSubmit = 0x7f020030;
            public static final int br_includeTitleBack = 0x7f020031;
            public static final int br_includeTitleText = 0x7f020032;
            public static final int br_initViewBackground = 0x7f020033;
            public static final int br_itemAccountDelete = 0x7f020034;
            public static final int br_itemAccountName = 0x7f020035;
            public static final int br_itemTrumpetCancel = 0x7f020036;
            public static final int br_itemTrumpetEdit = 0x7f020037;
            public static final int br_itemTrumpetEditor = 0x7f020038;
            public static final int br_itemTrumpetInput = 0x7f020039;
            public static final int br_itemTrumpetLayout = 0x7f02003a;
            public static final int br_itemTrumpetLogin = 0x7f02003b;
            public static final int br_itemTrumpetName = 0x7f02003c;
            public static final int br_itemTrumpetSubmit = 0x7f02003d;
            public static final int br_loginHomeFrame = 0x7f02003e;
            public static final int br_phoneLoginAgree = 0x7f02003f;
            public static final int br_phoneLoginPassword = 0x7f020040;
            public static final int br_phoneLoginPolicy = 0x7f020041;
            public static final int br_phoneLoginProtocol = 0x7f020042;
            public static final int br_phoneLoginRegister = 0x7f020043;
            public static final int br_phoneLoginSecrecy = 0x7f020044;
            public static final int br_quickRegisterAccount = 0x7f020045;
            public static final int br_quickRegisterClose = 0x7f020046;
            public static final int br_quickRegisterGame = 0x7f020047;
            public static final int br_quickRegisterPassword = 0x7f020048;
            public static final int br_selectAccountClose = 0x7f02004a;
            public static final int br_selectAccountList = 0x7f02004b;
            public static final int br_trumpetLoginAccount = 0x7f02004c;
            public static final int br_trumpetLoginAccounts = 0x7f02004d;
            public static final int br_trumpetLoginAdd = 0x7f02004e;
            public static final int br_trumpetLoginAddLayout = 0x7f02004f;
            public static final int br_trumpetLoginDescribe = 0x7f020050;
            public static final int br_trumpetLoginInput = 0x7f020051;
            public static final int br_trumpetLoginLoading = 0x7f020052;
            public static final int br_trumpetLoginRegister = 0x7f020053;
            public static final int br_trumpetLoginSwitch = 0x7f020054;
            public static final int br_userAccountArrow = 0x7f020055;
            public static final int br_userAccountPassword = 0x7f020056;
            public static final int br_userAccountRegister = 0x7f020057;
            public static final int br_userAccountSubmit = 0x7f020058;
            public static final int br_userLoginAccount = 0x7f020059;
            public static final int br_userLoginAgree = 0x7f02005a;
            public static final int br_userLoginForgot = 0x7f02005b;
            public static final int br_userLoginPlatform = 0x7f02005c;
            public static final int br_userLoginPolicy = 0x7f02005d;
            public static final int br_userLoginProtocol = 0x7f02005e;
            public static final int br_userLoginTipMsg = 0x7f02005f;
            public static final int br_userPhoneRegister = 0x7f020060;
            public static final int br_userQuickRegister = 0x7f020061;
            public static final int br_userRechargeCancel = 0x7f020062;
            public static final int br_userRechargeClose = 0x7f020063;
            public static final int br_userRechargeSubmit = 0x7f020064;
            public static final int br_userRechargeValue = 0x7f020065;
            public static final int br_userRegisterAccount = 0x7f020066;
            public static final int br_userRegisterAgree = 0x7f020067;
            public static final int br_userRegisterPassword = 0x7f020068;
            public static final int br_userRegisterPassword2 = 0x7f020069;
            public static final int br_userRegisterPolicy = 0x7f02006a;
            public static final int br_userRegisterProtocol = 0x7f02006b;
            public static final int br_userRegisterSubmit = 0x7f02006c;
            public static final int br_verifyPhoneAccount = 0x7f02006d;
            public static final int br_verifyPhoneNumber = 0x7f02006e;
            public static final int br_verifyPhoneRequest = 0x7f02006f;
            public static final int br_xiaomiNotifyClose = 0x7f020070;

            public static final int daa_id_number_ed = 0x7f02007c;
            public static final int daa_name_ed = 0x7f02007b;
            public static final int daa_tips_content = 0x7f02007a;
            public static final int daa_tips_negative = 0x7f02007d;
            public static final int daa_tips_positive = 0x7f02007e;
            public static final int daa_tips_remark = 0x7f02007f;
            public static final int daa_tips_remark2 = 0x7f020080;
            public static final int daa_tips_title = 0x7f020079;
            public static final int iv_last_splash = 0x7f020000;

            public static final int rh_notice_ad_image = 0x7f020095;
            public static final int rh_notice_button1 = 0x7f02009a;
            public static final int rh_notice_button2 = 0x7f02009b;
            public static final int rh_notice_content = 0x7f020096;
            public static final int rh_notice_extra1 = 0x7f020098;
            public static final int rh_notice_extra2 = 0x7f020099;
            public static final int rh_notice_line1 = 0x7f020094;
            public static final int rh_notice_line2 = 0x7f020097;
            public static final int rh_notice_title = 0x7f020093;

            public static final int iv_url_back = 0x7f020001;
            public static final int myProgressBar = 0x7f020002;
            public static final int qk_img_loading = 0x7f020003;

            public static final int btn_exit = 0x7f020071;
            public static final int btn_logout = 0x7f020072;
            public static final int ll_error_message = 0x7f020073;
            public static final int ll_mainTopContainer = 0x7f020074;
            public static final int quick_user_view = 0x7f020075;
            public static final int tv_temp0 = 0x7f020076;
            public static final int tv_temp1 = 0x7f020077;
            public static final int tv_temp2 = 0x7f020078;

            public static final int rl_webview = 0x7f020004;
            public static final int wb_main_game = 0x7f020005;
            public static final int wv_url = 0x7f020006;
            public static final int rh_img_perm_file = 0x7f020085;
            public static final int rh_tv_perm_file = 0x7f020086;
            public static final int rh_pay_dialog_amount_edit = 0x7f020082;
            public static final int rh_pay_dialog_cancel_btn = 0x7f020083;
            public static final int rh_pay_dialog_close = 0x7f020081;
            public static final int rh_pay_dialog_submit_btn = 0x7f020084;
            public static final int rh_permission_agree_btn = 0x7f020087;
            public static final int rh_privacy_agreement_text = 0x7f020089;
            public static final int rh_privacy_check_box = 0x7f020088;
            public static final int rh_privacy_no_button = 0x7f02008a;
            public static final int rh_privacy_yes_button = 0x7f02008b;
            public static final int rh_sample_realname_edit_check_box = 0x7f020090;
            public static final int rh_sample_realname_edit_govpi = 0x7f02008f;
            public static final int rh_sample_realname_edit_idcard = 0x7f02008d;
            public static final int rh_sample_realname_edit_name = 0x7f02008c;
            public static final int rh_sample_realname_edit_no_button = 0x7f020091;
            public static final int rh_sample_realname_edit_status = 0x7f02008e;
            public static final int rh_sample_realname_edit_yes_button = 0x7f020092;
            public static final int rh_splash_layout = 0x7f02009c;
            public static final int rh_splash_img = 0x7f02009d;
            public static final int rh_webview = 0x7f02009e;
            public static final int rh_webview_splash = 0x7f02009f;
            public static final int rh_progress = 0x7f0200a0;
            public static final int rh_refresh = 0x7f0200a2;
            public static final int rh_back = 0x7f0200a3;
            public static final int rh_title = 0x7f0200a1;
            public static final int rh_close = 0x7f0200a4;
        }

        /**
         * @decl XML配置
         */
        public static final class xml {
            public static final int filepaths = 0x7f080000;
            public static final int rh_fileprovider_paths = 0x7f080001;
        }

        /**
         * @decl 尺寸
         */
        public static final class dimen {
            public static final int br_dp10 = 0x7f0a0000;
            public static final int br_dp12 = 0x7f0a0001;
            public static final int br_dp14 = 0x7f0a0002;
            public static final int br_dp16 = 0x7f0a0003;
            public static final int br_dp17 = 0x7f0a0004;
            public static final int br_dp18 = 0x7f0a0005;
            public static final int br_dp2 = 0x7f0a0006;
            public static final int br_dp20 = 0x7f0a0007;
            public static final int br_dp230 = 0x7f0a0008;
            public static final int br_dp24 = 0x7f0a0009;
            public static final int br_dp270 = 0x7f0a000a;
            public static final int br_dp28 = 0x7f0a000b;
            public static final int br_dp300 = 0x7f0a000c;
            public static final int br_dp34 = 0x7f0a000d;
            public static final int br_dp340 = 0x7f0a000e;
            public static final int br_dp36 = 0x7f0a000f;
            public static final int br_dp4 = 0x7f0a0010;
            public static final int br_dp40 = 0x7f0a0011;
            public static final int br_dp44 = 0x7f0a0012;
            public static final int br_dp45 = 0x7f0a0013;
            public static final int br_dp46 = 0x7f0a0014;
            public static final int br_dp56 = 0x7f0a0015;
            public static final int br_dp6 = 0x7f0a0016;
            public static final int br_dp70 = 0x7f0a0017;
            public static final int br_dp8 = 0x7f0a0018;
            public static final int br_edit_text_size = 0x7f0a0019;
            public static final int br_login_padding_left_right = 0x7f0a001a;
            public static final int br_sp10 = 0x7f0a001b;
            public static final int br_sp12 = 0x7f0a001c;
            public static final int br_sp14 = 0x7f0a001d;
            public static final int br_sp16 = 0x7f0a001e;
            public static final int br_sp17 = 0x7f0a001f;
            public static final int br_sp18 = 0x7f0a0020;
            public static final int br_text_margin_left_right = 0x7f0a0021;
            public static final int br_title_btn_text_size = 0x7f0a0022;
            public static final int br_title_height = 0x7f0a0023;
            public static final int daa_font_big = 0x7f0a0024;
            public static final int daa_font_normal = 0x7f0a0025;
            public static final int daa_font_small = 0x7f0a0026;
            public static final int daa_font_smaller = 0x7f0a0027;
            public static final int daa_font_smallest = 0x7f0a0028;
            public static final int daa_input_height = 0x7f0a0029;
            public static final int daa_space_big = 0x7f0a002a;
            public static final int daa_space_bigger = 0x7f0a002b;
            public static final int daa_space_biggest = 0x7f0a002c;
            public static final int daa_space_normal = 0x7f0a002d;
            public static final int daa_space_small = 0x7f0a002e;
            public static final int daa_title_height = 0x7f0a002f;
        }

        /**
         * @decl 颜色
         */
        public static final class color {
            public static final int br_black = 0x7f090000;
            public static final int br_btn_main_color = 0x7f090001;
            public static final int br_color_login_box_gb = 0x7f090002;
            public static final int br_edt_input_color = 0x7f090003;
            public static final int br_error_msg_color = 0x7f090004;
            public static final int br_hint_edt_color = 0x7f090005;
            public static final int br_light_black = 0x7f090006;
            public static final int br_line = 0x7f090007;
            public static final int br_line_loginUi_input = 0x7f090008;
            public static final int br_loginUi_input_bg = 0x7f090009;
            public static final int br_login_choose_text_color = 0x7f09000a;
            public static final int br_login_edit_hint = 0x7f09000b;
            public static final int br_login_main_title_color = 0x7f09000c;
            public static final int br_main_color = 0x7f09000d;
            public static final int br_main_color_a60 = 0x7f09000e;
            public static final int br_sel_text_verifycodebtn = 0x7f09000f;
            public static final int br_sub_text_color = 0x7f090010;
            public static final int br_text_color_common_lv1_white_a100 = 0x7f090011;
            public static final int br_text_color_common_lv3 = 0x7f090012;
            public static final int br_text_color_loginUi_input_hint = 0x7f090013;
            public static final int br_transparent = 0x7f090014;
            public static final int br_ucenter_btn_text = 0x7f090015;
            public static final int br_ucenter_navi_text_color_pressed = 0x7f090016;
            public static final int br_white = 0x7f090017;
            public static final int br_white_a20 = 0x7f090018;
            public static final int br_white_a60 = 0x7f090019;
            public static final int br_yellow = 0x7f09001a;
            public static final int daa_black = 0x7f09001b;
            public static final int daa_blue = 0x7f09001c;
            public static final int daa_gray = 0x7f09001d;
            public static final int daa_hint = 0x7f09001e;
            public static final int daa_light_black = 0x7f09001f;
            public static final int daa_line = 0x7f090020;
            public static final int daa_list_color = 0x7f090021;
            public static final int daa_orange = 0x7f090022;
            public static final int daa_tips_content = 0x7f090023;
            public static final int daa_tips_title = 0x7f090024;
            public static final int daa_white = 0x7f090025;
        }

        /**
         * @decl 属性
         */
        public static final class attr {
        }
    }
