/*
 * Holds 944 named int constants under one non-instantiable final class; there are no methods, no
 * mutable state and no call order to respect. The values start at 2131296256 and rise by exactly
 * one per constant, ending at 2131297199, so every value is distinct. The order follows the names
 * sorted character by character in ASCII: uppercase before underscore, underscore before
 * lowercase, digits before letters. A field's value is therefore fixed by its rank in that sorted
 * list. Other code can only read these values through the class name.
 */
package com.dorraria.tiku;

/**
 * The class is final and every member is static, so there is no instance state to share or
 * subclass. Each field is a compile-time constant (static final int with a literal initializer).
 * Java copies such values into every class that reads them when that class is compiled. A changed
 * value here reaches a caller only after the caller is recompiled too.
 */
public final class R$id {

    /**
     * This is the only constructor and it is private, so writing new R$id() anywhere outside this
     * class fails to compile. Nothing inside the class calls it, so no object of this type is
     * created. All access goes through the static fields.
     */
    private R$id() {
    }

    /**
     * ALT is the first and smallest value; every later constant equals 2131296256 plus its
     * zero-based rank in the list. For example, the fourth constant, BOTTOM, is 2131296256 + 3 =
     * 2131296259. Renumbering one constant while keeping this one-step rule would force
     * renumbering every constant after it.
     */
    public static final int ALT = 2131296256;
    /**
     * The first 37 constants, ALT through West, occupy 2131296256 to 2131296292. Every name that
     * starts with an uppercase letter sorts ahead of every lowercase name, because ASCII puts A to
     * Z (65 to 90) below a to z (97 to 122).
     */
    public static final int BLOCK = 2131296257;
    public static final int BOTH = 2131296258;
    /**
     * BOTTOM (2131296259) and the later lowercase bottom (2131296390) are different fields with
     * values 131 apart, since Java names are case-sensitive. Using one where the other was meant
     * still compiles, so the spelling's case is the only guard.
     */
    public static final int BOTTOM = 2131296259;
    /**
     * BOTTOM_END follows BOTTOM because a name that is a prefix of another sorts first. The
     * underscore (ASCII 95) then places BOTTOM_END ahead of anything that continues with a
     * lowercase letter.
     */
    public static final int BOTTOM_END = 2131296260;
    public static final int BOTTOM_START = 2131296261;
    /**
     * The four BaseQuickAdapter_ constants, 2131296262 to 2131296265, come after BOTTOM_START. The
     * second characters decide this: uppercase O (79) is below lowercase a (97), so the all-caps
     * BO names sort first.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296262;
    public static final int BaseQuickAdapter_dragging_support = 2131296263;
    public static final int BaseQuickAdapter_swiping_support = 2131296264;
    public static final int BaseQuickAdapter_viewholder_support = 2131296265;
    /**
     * CTRL (2131296266) sits between the B names and East, showing that order is decided by the
     * first differing character and not by name length or word grouping.
     */
    public static final int CTRL = 2131296266;
    public static final int East = 2131296267;
    /**
     * FUNCTION comes before FixedBehind and FixedFront because the second characters compare as U
     * (85) against i (105). Inserting a new name that starts with F means checking such case-mixed
     * comparisons before choosing its place and value.
     */
    public static final int FUNCTION = 2131296268;
    public static final int FixedBehind = 2131296269;
    public static final int FixedFront = 2131296270;
    /**
     * LEFT (2131296271) and left (2131296682) differ by 411 and are unrelated values. The
     * lowercase twin sits far down the list, where the l names begin.
     */
    public static final int LEFT = 2131296271;
    public static final int META = 2131296272;
    public static final int MatchLayout = 2131296273;
    /**
     * NONE and NORMAL (2131296274, 2131296275) each have a lowercase twin, none (2131296783) and
     * normal (2131296784). In both pairs the twins are adjacent to each other, 509 apart from
     * their uppercase forms.
     */
    public static final int NONE = 2131296274;
    public static final int NORMAL = 2131296275;
    public static final int NO_DEBUG = 2131296276;
    public static final int North = 2131296277;
    /**
     * RIGHT is 2131296278 and the lowercase right is 2131296867. The case-pair rule stated for
     * BOTTOM applies here as well: the two are not interchangeable.
     */
    public static final int RIGHT = 2131296278;
    public static final int SELECT = 2131296279;
    public static final int SHIFT = 2131296280;
    public static final int SHOW_ALL = 2131296281;
    public static final int SHOW_PATH = 2131296282;
    public static final int SHOW_PROGRESS = 2131296283;
    public static final int SYM = 2131296284;
    /**
     * Scale, with only its first letter capitalised, still sorts inside the uppercase block at
     * 2131296285. The all-lowercase scale sits at 2131296889, 604 places later.
     */
    public static final int Scale = 2131296285;
    public static final int South = 2131296286;
    /**
     * TOP (2131296287) and top (2131297048) lie 761 places apart, the largest gap among the case
     * pairs listed here.
     */
    public static final int TOP = 2131296287;
    public static final int TOP_END = 2131296288;
    public static final int TOP_START = 2131296289;
    /**
     * TRIANGLE is 2131296290, and the lowercase triangle appears near the end at 2131297059, just
     * before the tv_ names.
     */
    public static final int TRIANGLE = 2131296290;
    public static final int Translate = 2131296291;
    /**
     * West closes the uppercase block at 2131296292, and the first lowercase name, accelerate, is
     * exactly one higher at 2131296293. Nothing separates the two blocks, so the one-step rule
     * holds across the case boundary.
     */
    public static final int West = 2131296292;
    public static final int accelerate = 2131296293;
    /**
     * accessibility_action_clickable_span precedes the custom-action names because action beats
     * custom at their first differing letter (a against c).
     */
    public static final int accessibility_action_clickable_span = 2131296294;
    /**
     * The 32 accessibility_custom_action_ constants, suffixes 0 to 31, span 2131296295 to
     * 2131296326. They are ordered as text, not as numbers, so a suffix cannot be turned into a
     * value by adding it to the value for suffix 0.
     */
    public static final int accessibility_custom_action_0 = 2131296295;
    public static final int accessibility_custom_action_1 = 2131296296;
    /**
     * Worked order: _0 is 2131296295 and _1 is 2131296296. Then _10 takes 2131296297, because the
     * string "10" sorts after "1" (prefix) and before "2". The ten entries _10 to _19 fill
     * 2131296297 to 2131296306.
     */
    public static final int accessibility_custom_action_10 = 2131296297;
    public static final int accessibility_custom_action_11 = 2131296298;
    public static final int accessibility_custom_action_12 = 2131296299;
    public static final int accessibility_custom_action_13 = 2131296300;
    public static final int accessibility_custom_action_14 = 2131296301;
    public static final int accessibility_custom_action_15 = 2131296302;
    public static final int accessibility_custom_action_16 = 2131296303;
    public static final int accessibility_custom_action_17 = 2131296304;
    public static final int accessibility_custom_action_18 = 2131296305;
    public static final int accessibility_custom_action_19 = 2131296306;
    /**
     * _2 lands at 2131296307, which is 12 above _0, not 2. The eleven entries _1 and _10 to _19
     * sit between them. _20 to _29 follow the same pattern after _2.
     */
    public static final int accessibility_custom_action_2 = 2131296307;
    public static final int accessibility_custom_action_20 = 2131296308;
    public static final int accessibility_custom_action_21 = 2131296309;
    public static final int accessibility_custom_action_22 = 2131296310;
    public static final int accessibility_custom_action_23 = 2131296311;
    public static final int accessibility_custom_action_24 = 2131296312;
    public static final int accessibility_custom_action_25 = 2131296313;
    public static final int accessibility_custom_action_26 = 2131296314;
    public static final int accessibility_custom_action_27 = 2131296315;
    public static final int accessibility_custom_action_28 = 2131296316;
    public static final int accessibility_custom_action_29 = 2131296317;
    public static final int accessibility_custom_action_3 = 2131296318;
    public static final int accessibility_custom_action_30 = 2131296319;
    public static final int accessibility_custom_action_31 = 2131296320;
    /**
     * _4 through _9 close the group at 2131296321 to 2131296326, each directly after its
     * single-digit predecessor. This is because _30 and _31 already sorted between _3 and _4.
     */
    public static final int accessibility_custom_action_4 = 2131296321;
    public static final int accessibility_custom_action_5 = 2131296322;
    public static final int accessibility_custom_action_6 = 2131296323;
    public static final int accessibility_custom_action_7 = 2131296324;
    public static final int accessibility_custom_action_8 = 2131296325;
    public static final int accessibility_custom_action_9 = 2131296326;
    /**
     * The action names show the full tie-break order. action is followed by action0 (digit 48),
     * then actionLayout and actionText (uppercase), then action_bar (underscore 95). Each
     * extension of a shared prefix sorts by its next character.
     */
    public static final int action = 2131296327;
    public static final int action0 = 2131296328;
    public static final int actionLayout = 2131296329;
    /**
     * actionText (2131296330) and action_text (2131296347) are separate constants 17 apart.
     * Swapping one for the other compiles without complaint.
     */
    public static final int actionText = 2131296330;
    public static final int action_bar = 2131296331;
    public static final int action_bar_activity_content = 2131296332;
    public static final int action_bar_container = 2131296333;
    public static final int action_bar_root = 2131296334;
    public static final int action_bar_spinner = 2131296335;
    public static final int action_bar_subtitle = 2131296336;
    public static final int action_bar_title = 2131296337;
    public static final int action_container = 2131296338;
    public static final int action_context_bar = 2131296339;
    public static final int action_divider = 2131296340;
    public static final int action_image = 2131296341;
    public static final int action_menu_divider = 2131296342;
    public static final int action_menu_presenter = 2131296343;
    public static final int action_mode_bar = 2131296344;
    public static final int action_mode_bar_stub = 2131296345;
    public static final int action_mode_close_button = 2131296346;
    public static final int action_text = 2131296347;
    /**
     * actions (2131296348) follows action_text because s (115) is above underscore (95). The
     * plural therefore comes after every action_ name.
     */
    public static final int actions = 2131296348;
    public static final int activity_chooser_view_content = 2131296349;
    public static final int add = 2131296350;
    public static final int adk_red_dot = 2131296351;
    public static final int alertTitle = 2131296352;
    public static final int aligned = 2131296353;
    public static final int all = 2131296354;
    public static final int allsize_textview = 2131296355;
    public static final int always = 2131296356;
    public static final int animateToEnd = 2131296357;
    public static final int animateToStart = 2131296358;
    public static final int answerWebView = 2131296359;
    public static final int appsize_textview = 2131296360;
    public static final int arrow = 2131296361;
    public static final int asConfigured = 2131296362;
    public static final int async = 2131296363;
    public static final int auto = 2131296364;
    public static final int autoComplete = 2131296365;
    public static final int autoCompleteToEnd = 2131296366;
    public static final int autoCompleteToStart = 2131296367;
    public static final int automatic = 2131296368;
    public static final int back = 2131296369;
    public static final int banner = 2131296370;
    public static final int banner_data_key = 2131296371;
    public static final int banner_pos_key = 2131296372;
    /**
     * The twelve bar_ constants run consecutively from bar_about (2131296373) to bar_user_protocol
     * (2131296384), ordered by the text after the prefix.
     */
    public static final int bar_about = 2131296373;
    public static final int bar_account = 2131296374;
    public static final int bar_account_remove = 2131296375;
    public static final int bar_domain = 2131296376;
    public static final int bar_favorite = 2131296377;
    public static final int bar_feedback = 2131296378;
    public static final int bar_praise = 2131296379;
    public static final int bar_private_protocol = 2131296380;
    public static final int bar_reset_pwd = 2131296381;
    public static final int bar_setting = 2131296382;
    public static final int bar_upgrade = 2131296383;
    public static final int bar_user_protocol = 2131296384;
    public static final int barrier = 2131296385;
    public static final int baseline = 2131296386;
    public static final int beginOnFirstDraw = 2131296387;
    public static final int beginning = 2131296388;
    public static final int blocking = 2131296389;
    public static final int bottom = 2131296390;
    public static final int bottomTip = 2131296391;
    public static final int bottom_line = 2131296392;
    public static final int bounce = 2131296393;
    public static final int bt_complete = 2131296394;
    public static final int bt_login = 2131296395;
    public static final int buttonPanel = 2131296396;
    public static final int cache_measures = 2131296397;
    /**
     * Fifteen camera_ names fill 2131296398 to 2131296412. camera_control_panel comes before its
     * longer camera_control_panel_ relatives under the prefix rule.
     */
    public static final int camera_bottom_panel_layout = 2131296398;
    public static final int camera_control_light = 2131296399;
    public static final int camera_control_panel = 2131296400;
    public static final int camera_control_panel_album = 2131296401;
    public static final int camera_control_panel_cancel = 2131296402;
    public static final int camera_control_panel_search_tv = 2131296403;
    public static final int camera_control_panel_take = 2131296404;
    public static final int camera_control_panel_tv_layout = 2131296405;
    public static final int camera_image_publish_crop_layer = 2131296406;
    public static final int camera_image_publish_edit_opt_back = 2131296407;
    public static final int camera_image_publish_edit_opt_submit = 2131296408;
    public static final int camera_image_publish_edit_opt_submit_icon = 2131296409;
    public static final int camera_image_publish_edit_rotate = 2131296410;
    public static final int camera_image_publish_opt_layout = 2131296411;
    public static final int camera_search_cover_view = 2131296412;
    public static final int cancel = 2131296413;
    public static final int cancel_action = 2131296414;
    public static final int cancel_bg = 2131296415;
    public static final int cancel_button = 2131296416;
    public static final int cancel_imageview = 2131296417;
    public static final int categoryGrid = 2131296418;
    public static final int categoryLayout = 2131296419;
    public static final int center = 2131296420;
    public static final int centerCrop = 2131296421;
    public static final int center_horizontal = 2131296422;
    public static final int center_vertical = 2131296423;
    public static final int chain = 2131296424;
    public static final int chains = 2131296425;
    public static final int chapterCountText = 2131296426;
    public static final int chapterList = 2131296427;
    public static final int checkbox = 2131296428;
    public static final int checked = 2131296429;
    public static final int chip = 2131296430;
    /**
     * chip (2131296430) precedes chip1, chip2 and chip3 (2131296431 to 2131296433). Those precede
     * chip_group (2131296434), since digits rank below the underscore.
     */
    public static final int chip1 = 2131296431;
    public static final int chip2 = 2131296432;
    public static final int chip3 = 2131296433;
    public static final int chip_group = 2131296434;
    public static final int chronometer = 2131296435;
    public static final int circle_center = 2131296436;
    public static final int cl_header = 2131296437;
    public static final int clamp = 2131296438;
    public static final int clearBtn = 2131296439;
    public static final int clear_text = 2131296440;
    public static final int clip_horizontal = 2131296441;
    public static final int clip_vertical = 2131296442;
    public static final int clockwise = 2131296443;
    public static final int codeEditor = 2131296444;
    public static final int collapseActionView = 2131296445;
    /**
     * Fifteen comm_ constants span 2131296446 to 2131296460. Names such as comm_fuction_ are
     * spelled exactly as written, so references must match that spelling.
     */
    public static final int comm_buttons_layout = 2131296446;
    public static final int comm_dialog_content = 2131296447;
    public static final int comm_dialog_root = 2131296448;
    public static final int comm_fuction_arrow = 2131296449;
    public static final int comm_fuction_bottomline = 2131296450;
    public static final int comm_fuction_hint_messsage = 2131296451;
    public static final int comm_fuction_icon = 2131296452;
    public static final int comm_fuction_right_redpoint = 2131296453;
    public static final int comm_fuction_title = 2131296454;
    public static final int comm_fuction_topline = 2131296455;
    public static final int comm_message_redpoint = 2131296456;
    public static final int comm_message_tv = 2131296457;
    public static final int comm_result_circle_tv = 2131296458;
    public static final int comm_tip_icon_iv = 2131296459;
    public static final int comm_tip_msg_tv = 2131296460;
    public static final int confirmText = 2131296461;
    public static final int confirm_button = 2131296462;
    public static final int container = 2131296463;
    public static final int content = 2131296464;
    public static final int contentPanel = 2131296465;
    public static final int content_layout = 2131296466;
    public static final int content_textview = 2131296467;
    public static final int contiguous = 2131296468;
    public static final int coordinator = 2131296469;
    public static final int cos = 2131296470;
    public static final int countText = 2131296471;
    public static final int counterclockwise = 2131296472;
    public static final int courseList = 2131296473;
    public static final int cover = 2131296474;
    public static final int coverImage = 2131296475;
    public static final int coverLayout = 2131296476;
    public static final int coverText = 2131296477;
    public static final int crumbsText = 2131296478;
    public static final int custom = 2131296479;
    public static final int customPanel = 2131296480;
    public static final int cut = 2131296481;
    public static final int dataBinding = 2131296482;
    public static final int dataLoadDefaultView = 2131296483;
    public static final int date_picker_actions = 2131296484;
    public static final int decelerate = 2131296485;
    public static final int decelerateAndComplete = 2131296486;
    public static final int decor_content_parent = 2131296487;
    public static final int defaultView = 2131296488;
    public static final int default_activity_button = 2131296489;
    public static final int delete = 2131296490;
    public static final int deltaRelative = 2131296491;
    public static final int dependency_ordering = 2131296492;
    public static final int design_bottom_sheet = 2131296493;
    public static final int design_menu_item_action_area = 2131296494;
    public static final int design_menu_item_action_area_stub = 2131296495;
    public static final int design_menu_item_text = 2131296496;
    public static final int design_navigation_view = 2131296497;
    public static final int dialog_button = 2131296498;
    public static final int dimensions = 2131296499;
    public static final int direct = 2131296500;
    public static final int disableHome = 2131296501;
    public static final int disablePostScroll = 2131296502;
    public static final int disableScroll = 2131296503;
    public static final int disjoint = 2131296504;
    public static final int divider = 2131296505;
    public static final int download_info_progress = 2131296506;
    public static final int dragDown = 2131296507;
    public static final int dragEnd = 2131296508;
    public static final int dragLeft = 2131296509;
    public static final int dragRight = 2131296510;
    public static final int dragStart = 2131296511;
    public static final int dragUp = 2131296512;
    public static final int dropdown_menu = 2131296513;
    public static final int dummy = 2131296514;
    public static final int dummyBack = 2131296515;
    public static final int easeIn = 2131296516;
    public static final int easeInOut = 2131296517;
    public static final int easeOut = 2131296518;
    public static final int edit_query = 2131296519;
    public static final int elastic = 2131296520;
    public static final int empty = 2131296521;
    public static final int emptyText = 2131296522;
    public static final int enable_service_text = 2131296523;
    public static final int end = 2131296524;
    public static final int endToStart = 2131296525;
    public static final int end_padder = 2131296526;
    public static final int enterAlways = 2131296527;
    public static final int enterAlwaysCollapsed = 2131296528;
    public static final int enterCode = 2131296529;
    public static final int error = 2131296530;
    /**
     * The nine et_ constants, et_code through et_verify_code, occupy 2131296531 to 2131296539.
     * et_pwd comes before et_pwd_confirm under the prefix rule.
     */
    public static final int et_code = 2131296531;
    public static final int et_content = 2131296532;
    public static final int et_input_domain = 2131296533;
    public static final int et_nickname = 2131296534;
    public static final int et_phone = 2131296535;
    public static final int et_pwd = 2131296536;
    public static final int et_pwd_confirm = 2131296537;
    public static final int et_subject = 2131296538;
    public static final int et_verify_code = 2131296539;
    public static final int exitUntilCollapsed = 2131296540;
    public static final int expand_activities_button = 2131296541;
    public static final int expanded_menu = 2131296542;
    public static final int expansionLayout = 2131296543;
    public static final int fade = 2131296544;
    public static final int favorites = 2131296545;
    /**
     * Twenty-one feed_ constants fill 2131296546 to 2131296566. The feed_search_ names sort among
     * themselves by their remaining suffixes.
     */
    public static final int feed_answer_layout_wrap = 2131296546;
    public static final int feed_answer_scroll_view = 2131296547;
    public static final int feed_answer_search_result_webview = 2131296548;
    public static final int feed_answer_slip_hints = 2131296549;
    public static final int feed_hint_text = 2131296550;
    public static final int feed_loading_img = 2131296551;
    public static final int feed_new_anim = 2131296552;
    public static final int feed_search_answer_indicator = 2131296553;
    public static final int feed_search_answer_viewpager = 2131296554;
    public static final int feed_search_answer_vs = 2131296555;
    public static final int feed_search_buttom_layout = 2131296556;
    public static final int feed_search_head_image_body = 2131296557;
    public static final int feed_search_head_text_body = 2131296558;
    public static final int feed_search_image_anim = 2131296559;
    public static final int feed_search_image_anim_layout = 2131296560;
    public static final int feed_search_loading = 2131296561;
    public static final int feed_search_root_layout = 2131296562;
    public static final int feed_search_searchview = 2131296563;
    public static final int feed_search_seed = 2131296564;
    public static final int feed_upload_resource = 2131296565;
    public static final int feed_wrap_layout = 2131296566;
    public static final int fill = 2131296567;
    public static final int fill_horizontal = 2131296568;
    public static final int fill_vertical = 2131296569;
    public static final int filled = 2131296570;
    public static final int firstTierList = 2131296571;
    public static final int fitCenter = 2131296572;
    public static final int fitToContents = 2131296573;
    public static final int fitXY = 2131296574;
    public static final int fixed = 2131296575;
    public static final int fl_camera = 2131296576;
    public static final int fl_content = 2131296577;
    public static final int fl_default = 2131296578;
    public static final int flip = 2131296579;
    public static final int floating = 2131296580;
    public static final int forever = 2131296581;
    public static final int fragment_container_view_tag = 2131296582;
    public static final int ghost_view = 2131296583;
    public static final int ghost_view_holder = 2131296584;
    public static final int glide_custom_view_target_tag = 2131296585;
    public static final int goSearch = 2131296586;
    public static final int goText = 2131296587;
    public static final int gone = 2131296588;
    public static final int grade = 2131296589;
    public static final int graph = 2131296590;
    public static final int graph_wrap = 2131296591;
    public static final int group_divider = 2131296592;
    public static final int grouping = 2131296593;
    public static final int groups = 2131296594;
    public static final int guideline = 2131296595;
    public static final int hardware = 2131296596;
    public static final int header = 2131296597;
    public static final int headerIndicator = 2131296598;
    public static final int headerText = 2131296599;
    public static final int header_title = 2131296600;
    public static final int hideable = 2131296601;
    public static final int hms_message_text = 2131296602;
    public static final int hms_progress_bar = 2131296603;
    public static final int hms_progress_text = 2131296604;
    public static final int home = 2131296605;
    public static final int homeAsUp = 2131296606;
    public static final int honorRequest = 2131296607;
    public static final int horizontal = 2131296608;
    public static final int icon = 2131296609;
    public static final int icon_group = 2131296610;
    public static final int ifRoom = 2131296611;
    public static final int ignore = 2131296612;
    public static final int ignoreRequest = 2131296613;
    public static final int image = 2131296614;
    public static final int indicator = 2131296615;
    public static final int info = 2131296616;
    public static final int invisible = 2131296617;
    public static final int inward = 2131296618;
    public static final int italic = 2131296619;
    public static final int item_touch_helper_previous_elevation = 2131296620;
    /**
     * The 33 iv_ constants run from iv_answer (2131296621) to iv_top (2131296653), all
     * consecutive.
     */
    public static final int iv_answer = 2131296621;
    public static final int iv_answer_sheet = 2131296622;
    public static final int iv_arrow = 2131296623;
    public static final int iv_arrow_right = 2131296624;
    public static final int iv_ask = 2131296625;
    public static final int iv_avatar = 2131296626;
    public static final int iv_back = 2131296627;
    public static final int iv_banner = 2131296628;
    public static final int iv_camera = 2131296629;
    public static final int iv_clear = 2131296630;
    public static final int iv_clear_confirm = 2131296631;
    public static final int iv_clear_pwd = 2131296632;
    public static final int iv_close = 2131296633;
    public static final int iv_collect = 2131296634;
    public static final int iv_cover = 2131296635;
    public static final int iv_default_icon = 2131296636;
    public static final int iv_delete = 2131296637;
    public static final int iv_feed = 2131296638;
    public static final int iv_flash_light = 2131296639;
    public static final int iv_history = 2131296640;
    public static final int iv_indicat = 2131296641;
    public static final int iv_launch = 2131296642;
    public static final int iv_look = 2131296643;
    public static final int iv_notify_close = 2131296644;
    public static final int iv_pb = 2131296645;
    public static final int iv_point = 2131296646;
    public static final int iv_question = 2131296647;
    public static final int iv_select = 2131296648;
    public static final int iv_share = 2131296649;
    public static final int iv_tab_icon = 2131296650;
    public static final int iv_tag = 2131296651;
    public static final int iv_text_search = 2131296652;
    public static final int iv_top = 2131296653;
    public static final int jumpToEnd = 2131296654;
    public static final int jumpToStart = 2131296655;
    public static final int keywordText = 2131296656;
    public static final int knowledgeContainer = 2131296657;
    public static final int knowledgeList = 2131296658;
    public static final int labelGroup = 2131296659;
    public static final int labeled = 2131296660;
    public static final int largeLabel = 2131296661;
    public static final int lastImage = 2131296662;
    public static final int lastLearningImg = 2131296663;
    public static final int latex = 2131296664;
    /**
     * layout (2131296665) is directly followed by sixteen layout_ constants, 2131296666 to
     * 2131296681. Names with a common stem stay contiguous as long as no other name falls between
     * them alphabetically.
     */
    public static final int layout = 2131296665;
    public static final int layout_bottom = 2131296666;
    public static final int layout_camera = 2131296667;
    public static final int layout_collect = 2131296668;
    public static final int layout_count = 2131296669;
    public static final int layout_doing = 2131296670;
    public static final int layout_kd = 2131296671;
    public static final int layout_loading = 2131296672;
    public static final int layout_point = 2131296673;
    public static final int layout_refuse = 2131296674;
    public static final int layout_root = 2131296675;
    public static final int layout_score = 2131296676;
    public static final int layout_search_question = 2131296677;
    public static final int layout_success = 2131296678;
    public static final int layout_titleBar = 2131296679;
    public static final int layout_type = 2131296680;
    public static final int layout_zt = 2131296681;
    public static final int left = 2131296682;
    public static final int leftToRight = 2131296683;
    public static final int line = 2131296684;
    public static final int line1 = 2131296685;
    public static final int line3 = 2131296686;
    public static final int line_left = 2131296687;
    public static final int line_right = 2131296688;
    public static final int linear = 2131296689;
    public static final int listContainer = 2131296690;
    public static final int listMode = 2131296691;
    public static final int list_item = 2131296692;
    /**
     * Seventeen ll_ constants span 2131296693 to 2131296709. ll_progress comes before
     * ll_progress_layout by the prefix rule.
     */
    public static final int ll_answer_feedback = 2131296693;
    public static final int ll_buttons_layout = 2131296694;
    public static final int ll_content = 2131296695;
    public static final int ll_count = 2131296696;
    public static final int ll_feed_loading = 2131296697;
    public static final int ll_pengyouquan = 2131296698;
    public static final int ll_progress = 2131296699;
    public static final int ll_progress_layout = 2131296700;
    public static final int ll_qq = 2131296701;
    public static final int ll_qqkongjian = 2131296702;
    public static final int ll_root_inner = 2131296703;
    public static final int ll_save = 2131296704;
    public static final int ll_search = 2131296705;
    public static final int ll_tap = 2131296706;
    public static final int ll_title = 2131296707;
    public static final int ll_type = 2131296708;
    public static final int ll_wechat = 2131296709;
    /**
     * The four load_more_ names (2131296710 to 2131296713) come ahead of loading (2131296714)
     * because underscore (95) ranks below i (105) at the first differing character.
     */
    public static final int load_more_load_complete_view = 2131296710;
    public static final int load_more_load_end_view = 2131296711;
    public static final int load_more_load_fail_view = 2131296712;
    public static final int load_more_loading_view = 2131296713;
    public static final int loading = 2131296714;
    public static final int loading_progress = 2131296715;
    public static final int loading_text = 2131296716;
    public static final int lottie_layer_name = 2131296717;
    public static final int major = 2131296718;
    public static final int masked = 2131296719;
    public static final int match_parent = 2131296720;
    /**
     * Nineteen material_ constants occupy 2131296721 to 2131296739. mtrl_ names sort after them
     * because a (97) is below t (116) in the second position.
     */
    public static final int material_clock_display = 2131296721;
    public static final int material_clock_face = 2131296722;
    public static final int material_clock_hand = 2131296723;
    public static final int material_clock_period_am_button = 2131296724;
    public static final int material_clock_period_pm_button = 2131296725;
    public static final int material_clock_period_toggle = 2131296726;
    public static final int material_hour_text_input = 2131296727;
    public static final int material_hour_tv = 2131296728;
    public static final int material_label = 2131296729;
    public static final int material_minute_text_input = 2131296730;
    public static final int material_minute_tv = 2131296731;
    public static final int material_textinput_timepicker = 2131296732;
    public static final int material_timepicker_cancel_button = 2131296733;
    public static final int material_timepicker_container = 2131296734;
    public static final int material_timepicker_edit_text = 2131296735;
    public static final int material_timepicker_mode_button = 2131296736;
    public static final int material_timepicker_ok_button = 2131296737;
    public static final int material_timepicker_view = 2131296738;
    public static final int material_value_index = 2131296739;
    public static final int media_actions = 2131296740;
    public static final int message = 2131296741;
    public static final int middle = 2131296742;
    public static final int mini = 2131296743;
    public static final int mirror = 2131296744;
    public static final int month_grid = 2131296745;
    public static final int month_navigation_bar = 2131296746;
    public static final int month_navigation_fragment_toggle = 2131296747;
    public static final int month_navigation_next = 2131296748;
    public static final int month_navigation_previous = 2131296749;
    public static final int month_title = 2131296750;
    public static final int motion_base = 2131296751;
    /**
     * The 23 mtrl_ constants span 2131296752 to 2131296774. mtrl_picker_header precedes
     * mtrl_picker_header_selection_text and the other longer names that start with it.
     */
    public static final int mtrl_anchor_parent = 2131296752;
    public static final int mtrl_calendar_day_selector_frame = 2131296753;
    public static final int mtrl_calendar_days_of_week = 2131296754;
    public static final int mtrl_calendar_frame = 2131296755;
    public static final int mtrl_calendar_main_pane = 2131296756;
    public static final int mtrl_calendar_months = 2131296757;
    public static final int mtrl_calendar_selection_frame = 2131296758;
    public static final int mtrl_calendar_text_input_frame = 2131296759;
    public static final int mtrl_calendar_year_selector_frame = 2131296760;
    public static final int mtrl_card_checked_layer_id = 2131296761;
    public static final int mtrl_child_content_container = 2131296762;
    public static final int mtrl_internal_children_alpha_tag = 2131296763;
    public static final int mtrl_motion_snapshot_view = 2131296764;
    public static final int mtrl_picker_fullscreen = 2131296765;
    public static final int mtrl_picker_header = 2131296766;
    public static final int mtrl_picker_header_selection_text = 2131296767;
    public static final int mtrl_picker_header_title_and_selection = 2131296768;
    public static final int mtrl_picker_header_toggle = 2131296769;
    public static final int mtrl_picker_text_input_date = 2131296770;
    public static final int mtrl_picker_text_input_range_end = 2131296771;
    public static final int mtrl_picker_text_input_range_start = 2131296772;
    public static final int mtrl_picker_title_text = 2131296773;
    public static final int mtrl_view_tag_bottom_padding = 2131296774;
    public static final int multiply = 2131296775;
    public static final int name_layout = 2131296776;
    public static final int name_textview = 2131296777;
    public static final int navigation_header_container = 2131296778;
    public static final int nestedScrollLayout = 2131296779;
    public static final int never = 2131296780;
    public static final int nickname = 2131296781;
    public static final int noScroll = 2131296782;
    public static final int none = 2131296783;
    public static final int normal = 2131296784;
    public static final int notification_background = 2131296785;
    public static final int notification_main_column = 2131296786;
    public static final int notification_main_column_container = 2131296787;
    public static final int off = 2131296788;
    public static final int on = 2131296789;
    public static final int onAttachStateChangeListener = 2131296790;
    public static final int onDateChanged = 2131296791;
    public static final int outline = 2131296792;
    public static final int outward = 2131296793;
    public static final int oval = 2131296794;
    public static final int packed = 2131296795;
    public static final int paneLayout = 2131296796;
    public static final int parallax = 2131296797;
    public static final int parent = 2131296798;
    public static final int parentPanel = 2131296799;
    public static final int parentRelative = 2131296800;
    public static final int parent_matrix = 2131296801;
    public static final int password_toggle = 2131296802;
    public static final int path = 2131296803;
    public static final int pathRelative = 2131296804;
    public static final int pb_loading = 2131296805;
    public static final int pb_percent_kd = 2131296806;
    public static final int pb_percent_zt = 2131296807;
    public static final int pdfView = 2131296808;
    public static final int peekHeight = 2131296809;
    public static final int percent = 2131296810;
    public static final int photo = 2131296811;
    public static final int pickerView = 2131296812;
    public static final int pin = 2131296813;
    public static final int position = 2131296814;
    public static final int postLayout = 2131296815;
    public static final int pre_bg = 2131296816;
    public static final int pre_bg_bar = 2131296817;
    public static final int pressNameText = 2131296818;
    public static final int pressText = 2131296819;
    public static final int pressed = 2131296820;
    public static final int progress = 2131296821;
    public static final int progressBar = 2131296822;
    public static final int progress_bar_parent = 2131296823;
    public static final int progress_circular = 2131296824;
    public static final int progress_horizontal = 2131296825;
    public static final int property = 2131296826;
    public static final int propertyLayout = 2131296827;
    public static final int propertyView = 2131296828;
    public static final int publisherText = 2131296829;
    /**
     * Thirteen push_ constants fill 2131296830 to 2131296842. The push_big_ names sort before
     * push_pure_ because b is below p.
     */
    public static final int push_big_bigtext_defaultView = 2131296830;
    public static final int push_big_bigview_defaultView = 2131296831;
    public static final int push_big_defaultView = 2131296832;
    public static final int push_big_notification = 2131296833;
    public static final int push_big_notification_content = 2131296834;
    public static final int push_big_notification_date = 2131296835;
    public static final int push_big_notification_icon = 2131296836;
    public static final int push_big_notification_icon2 = 2131296837;
    public static final int push_big_notification_title = 2131296838;
    public static final int push_big_pic_default_Content = 2131296839;
    public static final int push_big_text_notification_area = 2131296840;
    public static final int push_pure_bigview_banner = 2131296841;
    public static final int push_pure_bigview_expanded = 2131296842;
    public static final int qrCodeImage = 2131296843;
    public static final int questionList = 2131296844;
    public static final int questionWebView = 2131296845;
    public static final int radial = 2131296846;
    public static final int radio = 2131296847;
    public static final int ratio = 2131296848;
    public static final int recommend = 2131296849;
    public static final int recommendList = 2131296850;
    public static final int rectangle = 2131296851;
    public static final int rectangles = 2131296852;
    /**
     * recyclerView (2131296853) precedes recyclerView_grade and recyclerView_subject (2131296854,
     * 2131296855), again by the prefix-first rule.
     */
    public static final int recyclerView = 2131296853;
    public static final int recyclerView_grade = 2131296854;
    public static final int recyclerView_subject = 2131296855;
    public static final int redpoint = 2131296856;
    public static final int refreshLayout = 2131296857;
    public static final int repeat = 2131296858;
    public static final int restart = 2131296859;
    public static final int resultLayout = 2131296860;
    /**
     * resultList (2131296861) and resultsList (2131296863) differ by one letter and by two in
     * value, with resultText between them. A typo between the two still compiles.
     */
    public static final int resultList = 2131296861;
    public static final int resultText = 2131296862;
    public static final int resultsList = 2131296863;
    public static final int retry = 2131296864;
    public static final int reverse = 2131296865;
    public static final int reverseSawtooth = 2131296866;
    public static final int right = 2131296867;
    public static final int rightToLeft = 2131296868;
    public static final int right_icon = 2131296869;
    public static final int right_side = 2131296870;
    public static final int ring = 2131296871;
    public static final int ripple = 2131296872;
    public static final int riv_common_upload = 2131296873;
    public static final int rl_notify = 2131296874;
    public static final int rl_subject = 2131296875;
    public static final int rl_titleBar = 2131296876;
    public static final int root = 2131296877;
    public static final int rounded = 2131296878;
    public static final int row_index_key = 2131296879;
    public static final int rtv_msg_tip = 2131296880;
    public static final int rv_count = 2131296881;
    public static final int rv_recommend = 2131296882;
    public static final int rv_select = 2131296883;
    public static final int rv_total = 2131296884;
    public static final int rv_type = 2131296885;
    public static final int save_non_transition_alpha = 2131296886;
    public static final int save_overlay_view = 2131296887;
    public static final int sawtooth = 2131296888;
    public static final int scale = 2131296889;
    public static final int scan = 2131296890;
    public static final int scanLine = 2131296891;
    public static final int scanner = 2131296892;
    public static final int school = 2131296893;
    public static final int screen = 2131296894;
    public static final int scroll = 2131296895;
    public static final int scrollIndicatorDown = 2131296896;
    public static final int scrollIndicatorUp = 2131296897;
    public static final int scrollView = 2131296898;
    public static final int scroll_layout = 2131296899;
    public static final int scrollable = 2131296900;
    /**
     * search (2131296901) and searchImage (2131296902) come before the ten search_ constants
     * (2131296903 to 2131296912), because uppercase I (73) is below underscore.
     */
    public static final int search = 2131296901;
    public static final int searchImage = 2131296902;
    public static final int search_badge = 2131296903;
    public static final int search_bar = 2131296904;
    public static final int search_button = 2131296905;
    public static final int search_close_btn = 2131296906;
    public static final int search_edit_frame = 2131296907;
    public static final int search_go_btn = 2131296908;
    public static final int search_mag_icon = 2131296909;
    public static final int search_plate = 2131296910;
    public static final int search_src_text = 2131296911;
    public static final int search_voice_btn = 2131296912;
    public static final int secondTierList = 2131296913;
    public static final int select_dialog_listview = 2131296914;
    public static final int selected = 2131296915;
    public static final int selection_type = 2131296916;
    /**
     * Twenty-five shanyan_view_ constants run from 2131296917 to 2131296941. Spellings such as
     * login_boby and privace are part of the field names and must be matched exactly.
     */
    public static final int shanyan_view_authority_finish = 2131296917;
    public static final int shanyan_view_baseweb_webview = 2131296918;
    public static final int shanyan_view_bt_one_key_login = 2131296919;
    public static final int shanyan_view_identify_tv = 2131296920;
    public static final int shanyan_view_loading = 2131296921;
    public static final int shanyan_view_loading_parent = 2131296922;
    public static final int shanyan_view_log_image = 2131296923;
    public static final int shanyan_view_login_boby = 2131296924;
    public static final int shanyan_view_login_layout = 2131296925;
    public static final int shanyan_view_navigationbar_back = 2131296926;
    public static final int shanyan_view_navigationbar_back_root = 2131296927;
    public static final int shanyan_view_navigationbar_include = 2131296928;
    public static final int shanyan_view_navigationbar_title = 2131296929;
    public static final int shanyan_view_onkeylogin_loading = 2131296930;
    public static final int shanyan_view_privace_cancel = 2131296931;
    public static final int shanyan_view_privacy_checkbox = 2131296932;
    public static final int shanyan_view_privacy_checkbox_rootlayout = 2131296933;
    public static final int shanyan_view_privacy_ensure = 2131296934;
    public static final int shanyan_view_privacy_include = 2131296935;
    public static final int shanyan_view_privacy_layout = 2131296936;
    public static final int shanyan_view_privacy_text = 2131296937;
    public static final int shanyan_view_shanyan_navigationbar_root = 2131296938;
    public static final int shanyan_view_shanyan_privacy_rootlayout = 2131296939;
    public static final int shanyan_view_slogan = 2131296940;
    public static final int shanyan_view_tv_per_code = 2131296941;
    public static final int shareWeb = 2131296942;
    public static final int shortcut = 2131296943;
    public static final int showCustom = 2131296944;
    public static final int showHome = 2131296945;
    public static final int showTitle = 2131296946;
    public static final int sin = 2131296947;
    public static final int size_layout = 2131296948;
    public static final int skipCollapsed = 2131296949;
    public static final int slide = 2131296950;
    public static final int smallLabel = 2131296951;
    public static final int snackbar_action = 2131296952;
    public static final int snackbar_text = 2131296953;
    public static final int snap = 2131296954;
    public static final int snapMargins = 2131296955;
    public static final int socialize_image_view = 2131296956;
    public static final int socialize_text_view = 2131296957;
    public static final int software = 2131296958;
    public static final int space = 2131296959;
    public static final int spacer = 2131296960;
    public static final int special_effects_controller_view_tag = 2131296961;
    public static final int spline = 2131296962;
    public static final int split_action_bar = 2131296963;
    public static final int spread = 2131296964;
    public static final int spread_inside = 2131296965;
    public static final int square = 2131296966;
    public static final int src_atop = 2131296967;
    public static final int src_in = 2131296968;
    public static final int src_over = 2131296969;
    public static final int srl_tag = 2131296970;
    public static final int standard = 2131296971;
    public static final int start = 2131296972;
    public static final int startHorizontal = 2131296973;
    public static final int startToEnd = 2131296974;
    public static final int startVertical = 2131296975;
    public static final int stateLayout = 2131296976;
    public static final int staticLayout = 2131296977;
    public static final int staticPostLayout = 2131296978;
    public static final int statusBar = 2131296979;
    public static final int statusBarView = 2131296980;
    public static final int status_bar_latest_event_content = 2131296981;
    public static final int stop = 2131296982;
    public static final int stretch = 2131296983;
    public static final int subStateLayout = 2131296984;
    public static final int subTitleText = 2131296985;
    public static final int submenuarrow = 2131296986;
    public static final int submit_area = 2131296987;
    public static final int sweep = 2131296988;
    public static final int tabLayout = 2131296989;
    public static final int tabMode = 2131296990;
    public static final int tabs = 2131296991;
    public static final int tabs2 = 2131296992;
    /**
     * The thirteen tag_ constants span 2131296993 to 2131297005, with the tag_accessibility_ names
     * first.
     */
    public static final int tag_accessibility_actions = 2131296993;
    public static final int tag_accessibility_clickable_spans = 2131296994;
    public static final int tag_accessibility_heading = 2131296995;
    public static final int tag_accessibility_pane_title = 2131296996;
    public static final int tag_on_apply_window_listener = 2131296997;
    public static final int tag_on_receive_content_listener = 2131296998;
    public static final int tag_on_receive_content_mime_types = 2131296999;
    public static final int tag_screen_reader_focusable = 2131297000;
    public static final int tag_state_description = 2131297001;
    public static final int tag_transition_group = 2131297002;
    public static final int tag_unhandled_key_event_manager = 2131297003;
    public static final int tag_unhandled_key_listeners = 2131297004;
    public static final int tag_window_insets_animation_callback = 2131297005;
    /**
     * test (2131297006) comes directly before the four test_ constants (2131297007 to 2131297010).
     */
    public static final int test = 2131297006;
    public static final int test_checkbox_android_button_tint = 2131297007;
    public static final int test_checkbox_app_button_tint = 2131297008;
    public static final int test_radiobutton_android_button_tint = 2131297009;
    public static final int test_radiobutton_app_button_tint = 2131297010;
    public static final int text = 2131297011;
    public static final int text2 = 2131297012;
    public static final int textEnd = 2131297013;
    public static final int textSpacerNoButtons = 2131297014;
    public static final int textSpacerNoTitle = 2131297015;
    public static final int textStart = 2131297016;
    public static final int textTop = 2131297017;
    public static final int textWatcher = 2131297018;
    /**
     * text_input_end_icon and its two neighbours sort before the textinput_ names at 2131297022
     * onward. At the fifth character underscore (95) is below i (105), so the two spellings form
     * separate, non-adjacent runs.
     */
    public static final int text_input_end_icon = 2131297019;
    public static final int text_input_error_icon = 2131297020;
    public static final int text_input_start_icon = 2131297021;
    public static final int textinput_counter = 2131297022;
    public static final int textinput_error = 2131297023;
    public static final int textinput_helper_text = 2131297024;
    public static final int textinput_placeholder = 2131297025;
    public static final int textinput_prefix_text = 2131297026;
    public static final int textinput_suffix_text = 2131297027;
    public static final int thirdTierList = 2131297028;
    public static final int third_app_dl_progress_text = 2131297029;
    public static final int third_app_dl_progressbar = 2131297030;
    public static final int third_app_warn_text = 2131297031;
    public static final int tierTree = 2131297032;
    public static final int time = 2131297033;
    public static final int timeList = 2131297034;
    public static final int timeSelectorContainer = 2131297035;
    public static final int timeText = 2131297036;
    public static final int tip = 2131297037;
    public static final int tipLayout = 2131297038;
    public static final int tipText = 2131297039;
    public static final int title = 2131297040;
    public static final int titleBar = 2131297041;
    public static final int titleDividerNoCustom = 2131297042;
    public static final int titleImg = 2131297043;
    public static final int titleText = 2131297044;
    public static final int title_template = 2131297045;
    public static final int tocText = 2131297046;
    public static final int toggle = 2131297047;
    public static final int top = 2131297048;
    public static final int topImage = 2131297049;
    public static final int topPanel = 2131297050;
    public static final int touch_outside = 2131297051;
    public static final int transitionToEnd = 2131297052;
    public static final int transitionToStart = 2131297053;
    public static final int transition_current_scene = 2131297054;
    public static final int transition_layout_save = 2131297055;
    public static final int transition_position = 2131297056;
    public static final int transition_scene_layoutid_cache = 2131297057;
    public static final int transition_transform = 2131297058;
    public static final int triangle = 2131297059;
    /**
     * The largest group, 84 tv_ constants, runs from tv_action (2131297060) to tv_word
     * (2131297143). Within it, tv_nickName comes after tv_next because e is below i.
     */
    public static final int tv_action = 2131297060;
    public static final int tv_agree = 2131297061;
    public static final int tv_answer_empty = 2131297062;
    public static final int tv_answer_error = 2131297063;
    public static final int tv_answer_hard = 2131297064;
    public static final int tv_answer_other = 2131297065;
    public static final int tv_author = 2131297066;
    public static final int tv_average = 2131297067;
    public static final int tv_back = 2131297068;
    public static final int tv_camera = 2131297069;
    public static final int tv_cancel = 2131297070;
    public static final int tv_center_kd = 2131297071;
    public static final int tv_center_zt = 2131297072;
    public static final int tv_collect = 2131297073;
    public static final int tv_company = 2131297074;
    public static final int tv_complete_num = 2131297075;
    public static final int tv_content = 2131297076;
    public static final int tv_correct_zt = 2131297077;
    public static final int tv_count = 2131297078;
    public static final int tv_cover_title = 2131297079;
    public static final int tv_date = 2131297080;
    public static final int tv_default_action = 2131297081;
    public static final int tv_default_desc = 2131297082;
    public static final int tv_disagree = 2131297083;
    public static final int tv_domain_1 = 2131297084;
    public static final int tv_domain_2 = 2131297085;
    public static final int tv_download = 2131297086;
    public static final int tv_error_analyse = 2131297087;
    public static final int tv_error_zt = 2131297088;
    public static final int tv_footer_message = 2131297089;
    public static final int tv_forget_pwd = 2131297090;
    public static final int tv_from = 2131297091;
    public static final int tv_gallery = 2131297092;
    public static final int tv_get_verify_code = 2131297093;
    public static final int tv_grade = 2131297094;
    public static final int tv_group_title = 2131297095;
    public static final int tv_jump = 2131297096;
    public static final int tv_left = 2131297097;
    public static final int tv_left_kd = 2131297098;
    public static final int tv_left_zt = 2131297099;
    public static final int tv_login = 2131297100;
    public static final int tv_login_pwd = 2131297101;
    public static final int tv_login_verifycode = 2131297102;
    public static final int tv_logout = 2131297103;
    public static final int tv_menu = 2131297104;
    public static final int tv_message = 2131297105;
    public static final int tv_more = 2131297106;
    public static final int tv_msg = 2131297107;
    public static final int tv_name = 2131297108;
    public static final int tv_next = 2131297109;
    public static final int tv_nickName = 2131297110;
    public static final int tv_notify_action = 2131297111;
    public static final int tv_phone = 2131297112;
    public static final int tv_precent = 2131297113;
    /**
     * tv_precent (2131297113) precedes tv_precent_kd (2131297114), which precedes tv_progress
     * (2131297115). Names are used exactly as spelled.
     */
    public static final int tv_precent_kd = 2131297114;
    public static final int tv_progress = 2131297115;
    public static final int tv_prompt = 2131297116;
    public static final int tv_protocol = 2131297117;
    public static final int tv_refuse_desc = 2131297118;
    public static final int tv_right = 2131297119;
    public static final int tv_right_kd = 2131297120;
    public static final int tv_right_zt = 2131297121;
    public static final int tv_score = 2131297122;
    public static final int tv_score_total = 2131297123;
    public static final int tv_select = 2131297124;
    public static final int tv_state = 2131297125;
    public static final int tv_status = 2131297126;
    public static final int tv_subject = 2131297127;
    public static final int tv_subject_time = 2131297128;
    public static final int tv_submit = 2131297129;
    public static final int tv_subtitle = 2131297130;
    public static final int tv_sure = 2131297131;
    public static final int tv_tab_title = 2131297132;
    public static final int tv_takephoto = 2131297133;
    public static final int tv_time = 2131297134;
    public static final int tv_tip = 2131297135;
    public static final int tv_title = 2131297136;
    public static final int tv_totalScore = 2131297137;
    public static final int tv_unfinish_zt = 2131297138;
    public static final int tv_update_content = 2131297139;
    public static final int tv_update_hint = 2131297140;
    public static final int tv_update_title = 2131297141;
    public static final int tv_version = 2131297142;
    /**
     * tv_word's value minus the base, 2131297143 - 2131296256, is 887. It is therefore the 888th
     * constant, which checks the one-step rule over the span.
     */
    public static final int tv_word = 2131297143;
    /**
     * The fourteen umeng_ constants fill 2131297144 to 2131297157. umeng_socialize_ names sort
     * after umeng_share_ because o is above h.
     */
    public static final int umeng_back = 2131297144;
    public static final int umeng_del = 2131297145;
    public static final int umeng_image_edge = 2131297146;
    public static final int umeng_share_btn = 2131297147;
    public static final int umeng_share_icon = 2131297148;
    public static final int umeng_socialize_follow = 2131297149;
    public static final int umeng_socialize_follow_check = 2131297150;
    public static final int umeng_socialize_share_bottom_area = 2131297151;
    public static final int umeng_socialize_share_edittext = 2131297152;
    public static final int umeng_socialize_share_titlebar = 2131297153;
    public static final int umeng_socialize_share_word_num = 2131297154;
    public static final int umeng_socialize_titlebar = 2131297155;
    public static final int umeng_title = 2131297156;
    public static final int umeng_web_title = 2131297157;
    public static final int unchecked = 2131297158;
    public static final int uniform = 2131297159;
    public static final int unlabeled = 2131297160;
    public static final int up = 2131297161;
    public static final int useLogo = 2131297162;
    public static final int version_layout = 2131297163;
    public static final int version_textview = 2131297164;
    public static final int vertical = 2131297165;
    /**
     * viewPage (2131297166) and viewPager (2131297167) are adjacent values that differ only by the
     * final letter. Picking the wrong one compiles and yields a value off by one.
     */
    public static final int viewPage = 2131297166;
    public static final int viewPager = 2131297167;
    public static final int view_divider = 2131297168;
    public static final int view_line = 2131297169;
    public static final int view_offset_helper = 2131297170;
    public static final int view_tree_lifecycle_owner = 2131297171;
    public static final int view_tree_saved_state_registry_owner = 2131297172;
    public static final int view_tree_view_model_store_owner = 2131297173;
    public static final int visible = 2131297174;
    public static final int visible_removing_fragment_view_tag = 2131297175;
    public static final int vs_kd = 2131297176;
    public static final int vs_progressbar = 2131297177;
    public static final int vs_unlogin = 2131297178;
    public static final int vs_zt = 2131297179;
    public static final int webView = 2131297180;
    public static final int withText = 2131297181;
    public static final int withinBounds = 2131297182;
    /**
     * wrap (2131297183) precedes wrap_content (2131297184) under the prefix rule. wrongCollection
     * follows because the second letter o is above r? No: r (114) is below o? The comparison is
     * w-r-a against w-r-o, and a (97) is below o (111), so wrap and wrap_content come first.
     */
    public static final int wrap = 2131297183;
    public static final int wrap_content = 2131297184;
    public static final int wrongCollection = 2131297185;
    public static final int zero_corner_chip = 2131297186;
    /**
     * Thirteen zxing_ constants close the list at 2131296187 through 2131297199;
     * zxing_prewiew_size_ready is spelled as written and must be referenced that way.
     */
    public static final int zxing_back_button = 2131297187;
    public static final int zxing_barcode_scanner = 2131297188;
    public static final int zxing_barcode_surface = 2131297189;
    public static final int zxing_camera_closed = 2131297190;
    public static final int zxing_camera_error = 2131297191;
    public static final int zxing_decode = 2131297192;
    public static final int zxing_decode_failed = 2131297193;
    public static final int zxing_decode_succeeded = 2131297194;
    public static final int zxing_possible_result_points = 2131297195;
    public static final int zxing_preview_failed = 2131297196;
    public static final int zxing_prewiew_size_ready = 2131297197;
    public static final int zxing_status_view = 2131297198;
    /**
     * zxing_viewfinder_view holds the largest value, 2131297199. That is 943 above ALT, which
     * confirms 944 constants with no gaps or repeats. Because all values are distinct constant
     * expressions, any set of them can serve as case labels in one switch. The largest value sits
     * 16186448 below the int maximum of 2147483647.
     */
    public static final int zxing_viewfinder_view = 2131297199;
}
