/*
 * Holds a fixed table of named int constants in the nested class ViewIds, with no methods, no
 * mutable state and no behaviour beyond the values themselves. Each constant is a public static
 * final int set from a literal, so it is a compile-time constant that javac copies into the
 * bytecode of every class that reads it by name. The values run without gaps from 2131361792 to
 * 2131362149, one per name, and rise in the same order as the names sorted by character code.
 * Nothing is computed at run time, so the only order that matters is that every class using these
 * names is recompiled after any value here changes.
 */
package cz.gartelix.bhbminternalfs3;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance carries nothing, because every member is static. Code reaches
 * the constants through the nested class rather than through an object of this type.
 */
public final class ResourceIds {

    /**
     * Static nested and final, so a constant is read as ResourceIds.ViewIds.NAME with no outer
     * instance. It holds 358 constants. That count follows from the first value 2131361792 and the
     * last value 2131362149: 2131362149 − 2131361792 = 357 steps, plus one for the start.
     */
    public static final class ViewIds {

        /**
         * First and lowest value. Any constant's position in the table is its value minus
         * 2131361792. For this one that gives 0, and for SHIFT below it gives 2131361796 −
         * 2131361792 = 4.
         */
        public static final int ALT = 2131361792;
        public static final int CTRL = 2131361793;
        public static final int FUNCTION = 2131361794;
        public static final int META = 2131361795;
        public static final int SHIFT = 2131361796;
        /**
         * Last of the six all-uppercase names. They come first because uppercase letters (codes 65
         * to 90) sort before lowercase ones (97 to 122). The next name still takes the next
         * integer, 2131361798, so the case change leaves no gap in the values.
         */
        public static final int SYM = 2131361797;
        public static final int about_calling_app_icon = 2131361798;
        public static final int about_calling_app_text = 2131361799;
        public static final int about_root_recyclerview = 2131361800;
        public static final int account_facebook_login = 2131361801;
        public static final int account_google_login = 2131361802;
        public static final int account_register_button = 2131361803;
        public static final int account_sign_in_button = 2131361804;
        /**
         * Sorts before action_bar because the digit '0' (code 48) is lower than '_' (code 95). It
         * therefore gets the smaller value, 2131361805 against 2131361806, showing that values
         * follow code-point order rather than word order.
         */
        public static final int action0 = 2131361805;
        public static final int action_bar = 2131361806;
        public static final int action_bar_activity_content = 2131361807;
        public static final int action_bar_container = 2131361808;
        public static final int action_bar_root = 2131361809;
        public static final int action_bar_spinner = 2131361810;
        public static final int action_bar_subtitle = 2131361811;
        public static final int action_bar_title = 2131361812;
        public static final int action_container = 2131361813;
        public static final int action_context_bar = 2131361814;
        public static final int action_divider = 2131361815;
        public static final int action_image = 2131361816;
        public static final int action_menu_divider = 2131361817;
        public static final int action_menu_presenter = 2131361818;
        public static final int action_mode_bar = 2131361819;
        public static final int action_mode_bar_stub = 2131361820;
        public static final int action_mode_close_button = 2131361821;
        public static final int action_text = 2131361822;
        /**
         * Comes after action_text although it is the shorter word. After the shared "action", '_'
         * (95) is compared with 's' (115), and 95 is lower. So action_text gets 2131361822 and
         * this gets 2131361823.
         */
        public static final int actions = 2131361823;
        public static final int activity_chooser_view_content = 2131361824;
        public static final int add = 2131361825;
        public static final int adjust_height = 2131361826;
        public static final int adjust_width = 2131361827;
        public static final int alertTitle = 2131361828;
        public static final int all = 2131361829;
        public static final int always = 2131361830;
        public static final int app_download_button = 2131361831;
        public static final int app_icon_image = 2131361832;
        public static final int app_name_text = 2131361833;
        public static final int app_promotions_recycler_view = 2131361834;
        public static final int app_version_text = 2131361835;
        public static final int async = 2131361836;
        public static final int auto = 2131361837;
        public static final int automatic = 2131361838;
        public static final int avatar_image = 2131361839;
        public static final int avatar_text = 2131361840;
        public static final int b_audio_sample_record = 2131361841;
        public static final int b_confirm = 2131361842;
        public static final int b_history = 2131361843;
        /**
         * The four numbered names here hold 2131361844 to 2131361847. For this run only, value =
         * 2131361844 + suffix, because no other name sorts between them. That holds only while
         * nothing is inserted into the run, and any insertion would shift every later value by
         * one.
         */
        public static final int b_next_0 = 2131361844;
        public static final int b_next_1 = 2131361845;
        public static final int b_next_2 = 2131361846;
        public static final int b_next_3 = 2131361847;
        public static final int b_pair = 2131361848;
        public static final int b_pair_4 = 2131361849;
        public static final int b_purchase = 2131361850;
        public static final int b_purchase_0 = 2131361851;
        public static final int b_purchase_another = 2131361852;
        public static final int b_recording = 2131361853;
        public static final int b_save = 2131361854;
        public static final int b_verify = 2131361855;
        public static final int beginning = 2131361856;
        public static final int blocking = 2131361857;
        public static final int bottom = 2131361858;
        public static final int box_count = 2131361859;
        public static final int browser_actions_header_text = 2131361860;
        public static final int browser_actions_menu_item_icon = 2131361861;
        public static final int browser_actions_menu_item_text = 2131361862;
        public static final int browser_actions_menu_items = 2131361863;
        public static final int browser_actions_menu_view = 2131361864;
        /**
         * Because each constant is a compile-time int, it can serve as a case label in a switch on
         * an int. All 358 values are distinct, so any mix of these constants in one switch never
         * produces a duplicate-label compile error.
         */
        public static final int button = 2131361865;
        public static final int buttonPanel = 2131361866;
        public static final int cancel_action = 2131361867;
        public static final int cancel_button = 2131361868;
        public static final int center = 2131361869;
        public static final int center_horizontal = 2131361870;
        public static final int center_vertical = 2131361871;
        public static final int change_password_button = 2131361872;
        public static final int checkbox = 2131361873;
        public static final int chronometer = 2131361874;
        public static final int clip_horizontal = 2131361875;
        public static final int clip_vertical = 2131361876;
        public static final int collapseActionView = 2131361877;
        public static final int com_facebook_body_frame = 2131361878;
        public static final int com_facebook_button_xout = 2131361879;
        public static final int com_facebook_device_auth_instructions = 2131361880;
        public static final int com_facebook_fragment_container = 2131361881;
        public static final int com_facebook_login_fragment_progress_bar = 2131361882;
        public static final int com_facebook_smart_instructions_0 = 2131361883;
        public static final int com_facebook_smart_instructions_or = 2131361884;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131361885;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131361886;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131361887;
        public static final int confirmation_code = 2131361888;
        public static final int container = 2131361889;
        public static final int content = 2131361890;
        public static final int contentPanel = 2131361891;
        public static final int coordinator = 2131361892;
        public static final int cpi_indicator = 2131361893;
        public static final int crash_reporting_present = 2131361894;
        public static final int credentials_text = 2131361895;
        public static final int custom = 2131361896;
        public static final int customButtonLayout = 2131361897;
        public static final int customPanel = 2131361898;
        public static final int dark = 2131361899;
        public static final int decor_content_parent = 2131361900;
        public static final int default_activity_button = 2131361901;
        public static final int design_bottom_sheet = 2131361902;
        public static final int design_menu_item_action_area = 2131361903;
        public static final int design_menu_item_action_area_stub = 2131361904;
        public static final int design_menu_item_text = 2131361905;
        public static final int design_navigation_view = 2131361906;
        public static final int disableHome = 2131361907;
        /**
         * A name that is a prefix of another sorts first. "display_always" comes after
         * "disableHome" because at the fourth character 'p' (112) is higher than 'a' (97). The
         * values reflect this, 2131361908 against 2131361907.
         */
        public static final int display_always = 2131361908;
        public static final int dl_layout = 2131361909;
        public static final int dm_menu = 2131361910;
        public static final int doppler_indicator = 2131361911;
        public static final int doppler_text = 2131361912;
        public static final int drawer_header_root_view = 2131361913;
        public static final int drawer_item_container = 2131361914;
        public static final int drawer_item_image_view = 2131361915;
        public static final int drawer_item_text = 2131361916;
        public static final int drawer_menu_about_item = 2131361917;
        public static final int drawer_menu_container = 2131361918;
        public static final int drawer_menu_default_container = 2131361919;
        public static final int drawer_menu_header_container = 2131361920;
        public static final int drawer_menu_logout_item = 2131361921;
        public static final int drawer_menu_rate_item = 2131361922;
        public static final int drawer_menu_register_login_item = 2131361923;
        public static final int drawer_menu_root_container = 2131361924;
        public static final int drawer_menu_share_item = 2131361925;
        public static final int easter_egg = 2131361926;
        public static final int edit_account = 2131361927;
        public static final int edit_query = 2131361928;
        public static final int email = 2131361929;
        public static final int email_text = 2131361930;
        public static final int end = 2131361931;
        public static final int end_padder = 2131361932;
        public static final int enterAlways = 2131361933;
        public static final int enterAlwaysCollapsed = 2131361934;
        public static final int et_new_password = 2131361935;
        public static final int et_old_password = 2131361936;
        public static final int et_repeat_new_password = 2131361937;
        public static final int et_serial_value = 2131361938;
        public static final int exitUntilCollapsed = 2131361939;
        public static final int expand_activities_button = 2131361940;
        public static final int expanded_menu = 2131361941;
        public static final int facebook_native_button = 2131361942;
        public static final int fill = 2131361943;
        public static final int fill_horizontal = 2131361944;
        public static final int fill_vertical = 2131361945;
        public static final int filled = 2131361946;
        public static final int fixed = 2131361947;
        public static final int fl_content = 2131361948;
        public static final int fl_delete = 2131361949;
        public static final int fl_next = 2131361950;
        public static final int fl_pair = 2131361951;
        public static final int fl_play_stop = 2131361952;
        public static final int fl_progress = 2131361953;
        public static final int fl_set_date = 2131361954;
        public static final int fl_share = 2131361955;
        public static final int forever = 2131361956;
        public static final int forgotten_password_button = 2131361957;
        public static final int forgotten_password_email = 2131361958;
        public static final int forgotten_password_page_switcher = 2131361959;
        public static final int forgotten_password_text = 2131361960;
        public static final int forgotten_password_view_part = 2131361961;
        public static final int ghost_view = 2131361962;
        public static final int group_divider = 2131361963;
        public static final int header_text = 2131361964;
        public static final int home = 2131361965;
        public static final int homeAsUp = 2131361966;
        public static final int icon = 2131361967;
        public static final int icon_group = 2131361968;
        public static final int icon_only = 2131361969;
        public static final int ifRoom = 2131361970;
        /**
         * Position 2131361971 − 2131361792 = 179, so this is the 180th of 358 constants. Exactly
         * 179 constants sit before it and 178 after it.
         */
        public static final int image = 2131361971;
        public static final int image_left = 2131361972;
        public static final int info = 2131361973;
        public static final int inline = 2131361974;
        public static final int italic = 2131361975;
        public static final int item_touch_helper_previous_elevation = 2131361976;
        public static final int iv_background = 2131361977;
        public static final int iv_evolution = 2131361978;
        public static final int iv_heart_animation = 2131361979;
        public static final int iv_play_stop = 2131361980;
        public static final int iv_pregnancy_evolution = 2131361981;
        public static final int iv_pulse_animation = 2131361982;
        public static final int iv_rec_stop = 2131361983;
        public static final int labeled = 2131361984;
        public static final int large = 2131361985;
        public static final int largeLabel = 2131361986;
        public static final int left = 2131361987;
        public static final int light = 2131361988;
        public static final int line1 = 2131361989;
        /**
         * Follows line1 directly with value 2131361990. The digits inside the names play no part
         * in the numbering, so no value is left open for a name that would fall between them.
         * Values only count names in sorted order.
         */
        public static final int line3 = 2131361990;
        public static final int listMode = 2131361991;
        public static final int list_item = 2131361992;
        public static final int ll_content = 2131361993;
        public static final int ll_doppler_info = 2131361994;
        public static final int ll_empty_history = 2131361995;
        public static final int ll_info = 2131361996;
        public static final int ll_text = 2131361997;
        public static final int login_view_part = 2131361998;
        public static final int main_text = 2131361999;
        /**
         * 2131362000 looks round, but it is just position 208 (2131362000 − 2131361792). It
         * carries no more meaning than its neighbours, since every value here is simply one more
         * than the one before.
         */
        public static final int main_text_view = 2131362000;
        public static final int masked = 2131362001;
        public static final int media_actions = 2131362002;
        public static final int message = 2131362003;
        public static final int middle = 2131362004;
        public static final int mini = 2131362005;
        public static final int mtrl_child_content_container = 2131362006;
        public static final int mtrl_internal_children_alpha_tag = 2131362007;
        public static final int multiply = 2131362008;
        public static final int name = 2131362009;
        public static final int name_text = 2131362010;
        public static final int navigation_header_container = 2131362011;
        public static final int negative_button = 2131362012;
        /**
         * Both never and never_display begin with "never". The shorter name wins because a string
         * that is a prefix of another sorts first. So this gets 2131362013 and never_display gets
         * 2131362014.
         */
        public static final int never = 2131362013;
        public static final int never_display = 2131362014;
        public static final int none = 2131362015;
        public static final int normal = 2131362016;
        public static final int notification_background = 2131362017;
        public static final int notification_main_column = 2131362018;
        public static final int notification_main_column_container = 2131362019;
        public static final int open_graph = 2131362020;
        public static final int outline = 2131362021;
        public static final int page = 2131362022;
        public static final int parallax = 2131362023;
        public static final int parentPanel = 2131362024;
        public static final int parent_matrix = 2131362025;
        public static final int password = 2131362026;
        public static final int pb_progress = 2131362027;
        public static final int pin = 2131362028;
        public static final int positive_button = 2131362029;
        public static final int progress_bar = 2131362030;
        public static final int progress_circular = 2131362031;
        public static final int progress_horizontal = 2131362032;
        public static final int progress_overlay = 2131362033;
        public static final int radio = 2131362034;
        public static final int rate_action_image = 2131362035;
        public static final int rate_action_text = 2131362036;
        public static final int rate_container = 2131362037;
        public static final int register_email = 2131362038;
        public static final int register_page_switcher = 2131362039;
        public static final int register_password = 2131362040;
        public static final int register_view_part = 2131362041;
        public static final int repeat_password = 2131362042;
        public static final int right = 2131362043;
        public static final int right_icon = 2131362044;
        public static final int right_side = 2131362045;
        public static final int rv_history = 2131362046;
        public static final int rv_recycler = 2131362047;
        /**
         * Position 2131362048 − 2131361792 = 256. Only the ordering rule puts it there: it sorts
         * after rv_recycler ('r' 114 before 's' 115) and before save_image_matrix ('b' 98 before
         * 'i' 105 after "save_").
         */
        public static final int save_button = 2131362048;
        public static final int save_image_matrix = 2131362049;
        public static final int save_non_transition_alpha = 2131362050;
        public static final int save_scale_type = 2131362051;
        public static final int screen = 2131362052;
        public static final int scroll = 2131362053;
        public static final int scrollIndicatorDown = 2131362054;
        public static final int scrollIndicatorUp = 2131362055;
        public static final int scrollView = 2131362056;
        public static final int scrollable = 2131362057;
        public static final int search_badge = 2131362058;
        public static final int search_bar = 2131362059;
        public static final int search_button = 2131362060;
        public static final int search_close_btn = 2131362061;
        public static final int search_edit_frame = 2131362062;
        public static final int search_go_btn = 2131362063;
        public static final int search_mag_icon = 2131362064;
        public static final int search_plate = 2131362065;
        public static final int search_src_text = 2131362066;
        public static final int search_voice_btn = 2131362067;
        public static final int select_dialog_listview = 2131362068;
        public static final int selected = 2131362069;
        public static final int shortcut = 2131362070;
        public static final int showCustom = 2131362071;
        public static final int showHome = 2131362072;
        public static final int showTitle = 2131362073;
        public static final int small = 2131362074;
        public static final int smallLabel = 2131362075;
        public static final int snackbar_action = 2131362076;
        public static final int snackbar_text = 2131362077;
        public static final int snap = 2131362078;
        public static final int snapMargins = 2131362079;
        public static final int spacer = 2131362080;
        public static final int split_action_bar = 2131362081;
        public static final int src_atop = 2131362082;
        public static final int src_in = 2131362083;
        public static final int src_over = 2131362084;
        /**
         * standard (2131362085) precedes start (2131362086) because after the shared "sta" the
         * character 'n' (110) is lower than 'r' (114). Both share the prefix with src_over above
         * only up to 's'. There 'r' (114) is lower than 't' (116), which is why src_over sorts
         * earlier.
         */
        public static final int standard = 2131362085;
        public static final int start = 2131362086;
        public static final int status_bar_latest_event_content = 2131362087;
        public static final int stretch = 2131362088;
        public static final int submenuarrow = 2131362089;
        public static final int submit_area = 2131362090;
        public static final int sv_text = 2131362091;
        public static final int t_toolbar = 2131362092;
        public static final int tabMode = 2131362093;
        public static final int tag_transition_group = 2131362094;
        public static final int tag_unhandled_key_event_manager = 2131362095;
        public static final int tag_unhandled_key_listeners = 2131362096;
        /**
         * Start of a run showing how mixed characters order the names. After "text", the lowercase
         * 'i' of textinput_counter (105) is higher than '2' (50), 'S' (83), 'V' (86) and '_' (95).
         * The run therefore goes text, text2, textSpacerNoButtons, textSpacerNoTitle, textStart,
         * textView2, text_input_password_toggle, text_layout, then the textinput_ names. Its
         * values run from 2131362097 to 2131362107.
         */
        public static final int text = 2131362097;
        public static final int text2 = 2131362098;
        public static final int textSpacerNoButtons = 2131362099;
        /**
         * Both textSpacer names share a long prefix. At the twelfth character, 'B' (66) of
         * NoButtons is lower than 'T' (84) of NoTitle, so NoButtons holds 2131362099 and this
         * holds 2131362100.
         */
        public static final int textSpacerNoTitle = 2131362100;
        public static final int textStart = 2131362101;
        public static final int textView2 = 2131362102;
        /**
         * Sorts after textView2 because 'V' (86) is lower than '_' (95). It sorts before
         * text_layout because at the sixth character 'i' (105) is lower than 'l' (108). It takes
         * 2131362103.
         */
        public static final int text_input_password_toggle = 2131362103;
        public static final int text_layout = 2131362104;
        /**
         * Sorts after text_layout (2131362104) because '_' (95) is lower than 'i' (105) at the
         * fifth character. The three textinput_ names then take 2131362105 to 2131362107, ordered
         * by their own suffixes: counter, error, helper.
         */
        public static final int textinput_counter = 2131362105;
        public static final int textinput_error = 2131362106;
        public static final int textinput_helper_text = 2131362107;
        public static final int time = 2131362108;
        public static final int title = 2131362109;
        public static final int titleDividerNoCustom = 2131362110;
        public static final int title_template = 2131362111;
        public static final int toolbar_layout = 2131362112;
        public static final int top = 2131362113;
        public static final int topPanel = 2131362114;
        public static final int touch_outside = 2131362115;
        public static final int transition_current_scene = 2131362116;
        public static final int transition_layout_save = 2131362117;
        public static final int transition_position = 2131362118;
        public static final int transition_scene_layoutid_cache = 2131362119;
        public static final int transition_transform = 2131362120;
        public static final int triangle = 2131362121;
        /**
         * Position 2131362122 − 2131361792 = 330. The next ten names share the prefix "tv_" and
         * run without a gap up to 2131362134. Their order comes from the characters after the
         * prefix: 'b', 'd', 'i', 'm', 't'.
         */
        public static final int tv_bpm = 2131362122;
        public static final int tv_bpm_value = 2131362123;
        public static final int tv_date = 2131362124;
        public static final int tv_id = 2131362125;
        public static final int tv_info = 2131362126;
        public static final int tv_info_0 = 2131362127;
        public static final int tv_info_another = 2131362128;
        public static final int tv_month_label = 2131362129;
        public static final int tv_month_text = 2131362130;
        public static final int tv_months_pregnant = 2131362131;
        public static final int tv_text = 2131362132;
        public static final int tv_title = 2131362133;
        public static final int tv_toolbar_title = 2131362134;
        public static final int underline = 2131362135;
        public static final int uniform = 2131362136;
        public static final int unknown = 2131362137;
        public static final int unlabeled = 2131362138;
        /**
         * up (2131362139) precedes update_account_avatar_image (2131362140) because it is a prefix
         * of it. The two update_account_ names are then ordered by 'a' (97) against 'n' (110).
         */
        public static final int up = 2131362139;
        public static final int update_account_avatar_image = 2131362140;
        public static final int update_account_name = 2131362141;
        public static final int useLogo = 2131362142;
        public static final int user_login_switcher = 2131362143;
        public static final int view_offset_helper = 2131362144;
        public static final int visible = 2131362145;
        public static final int vp_pager = 2131362146;
        public static final int wide = 2131362147;
        public static final int withText = 2131362148;
        /**
         * Highest and last value, at position 357. It sits 16,121,498 below Integer.MAX_VALUE
         * (2147483647), so every value fits in a Java int and none is negative.
         */
        public static final int wrap_content = 2131362149;
    }
}
