/*
 * Holds integer id constants in one class that cannot be instantiated. The values strictly
 * increase in field order, and several stretches, such as action_bar through add, rise in steps of
 * exactly one. Each field is a compile-time constant, so Java copies its value into any class that
 * reads it, and a changed number here reaches those classes only when they are rebuilt.
 */
package unnamed;

public final class IdResources {
    /**
     * Because the values strictly increase, no two fields share a number, so any id can be matched
     * back to exactly one field.
     */
    public static final int action_bar = 2131296266;
    public static final int action_bar_activity_content = 2131296267;
    public static final int action_bar_container = 2131296268;
    public static final int action_bar_root = 2131296269;
    public static final int action_bar_spinner = 2131296270;
    public static final int action_bar_subtitle = 2131296271;
    public static final int action_bar_title = 2131296272;
    public static final int action_container = 2131296273;
    public static final int action_context_bar = 2131296274;
    public static final int action_divider = 2131296275;
    public static final int action_image = 2131296276;
    public static final int action_menu_divider = 2131296277;
    public static final int action_menu_presenter = 2131296278;
    public static final int action_mode_bar = 2131296279;
    public static final int action_mode_bar_stub = 2131296280;
    public static final int action_mode_close_button = 2131296281;
    public static final int action_text = 2131296282;
    public static final int actions = 2131296283;
    public static final int activity_chooser_view_content = 2131296284;
    public static final int add = 2131296285;
    public static final int alertTitle = 2131296290;
    public static final int async = 2131296307;
    public static final int blocking = 2131296312;
    public static final int bottom = 2131296314;
    public static final int buttonPanel = 2131296348;
    public static final int checkbox = 2131296364;
    public static final int chronometer = 2131296374;
    public static final int contentPanel = 2131296396;
    public static final int custom = 2131296407;
    public static final int customPanel = 2131296408;
    public static final int decor_content_parent = 2131296412;
    public static final int default_activity_button = 2131296413;
    public static final int edit_query = 2131296447;
    public static final int end = 2131296453;
    public static final int expand_activities_button = 2131296479;
    public static final int expanded_menu = 2131296480;
    public static final int forever = 2131296498;
    public static final int home = 2131296508;
    public static final int icon = 2131296513;
    public static final int icon_group = 2131296515;
    public static final int image = 2131296520;
    public static final int info = 2131296530;
    public static final int italic = 2131296533;
    public static final int left = 2131296539;
    public static final int line1 = 2131296542;
    public static final int line3 = 2131296543;
    public static final int listMode = 2131296546;
    public static final int list_item = 2131296547;
    public static final int message = 2131296559;
    public static final int multiply = 2131296571;
    public static final int none = 2131296579;
    public static final int normal = 2131296580;
    public static final int notification_background = 2131296581;
    public static final int notification_main_column = 2131296582;
    public static final int notification_main_column_container = 2131296583;
    public static final int parentPanel = 2131296593;
    public static final int progress_circular = 2131296618;
    public static final int progress_horizontal = 2131296619;
    public static final int radio = 2131296632;
    public static final int right = 2131296651;
    public static final int right_icon = 2131296652;
    public static final int right_side = 2131296653;
    public static final int screen = 2131296661;
    public static final int scrollIndicatorDown = 2131296663;
    public static final int scrollIndicatorUp = 2131296664;
    public static final int scrollView = 2131296665;
    public static final int search_badge = 2131296667;
    public static final int search_bar = 2131296668;
    public static final int search_button = 2131296669;
    public static final int search_close_btn = 2131296670;
    public static final int search_edit_frame = 2131296671;
    public static final int search_go_btn = 2131296672;
    public static final int search_mag_icon = 2131296673;
    public static final int search_plate = 2131296674;
    public static final int search_src_text = 2131296675;
    public static final int search_voice_btn = 2131296676;
    public static final int select_dialog_listview = 2131296693;
    public static final int shortcut = 2131296708;
    public static final int spacer = 2131296723;
    public static final int split_action_bar = 2131296725;
    public static final int src_atop = 2131296726;
    public static final int src_in = 2131296727;
    public static final int src_over = 2131296728;
    public static final int start = 2131296730;
    public static final int submenuarrow = 2131296734;
    public static final int submit_area = 2131296735;
    public static final int tabMode = 2131296744;
    public static final int tag_transition_group = 2131296745;
    public static final int text = 2131296750;
    public static final int text2 = 2131296752;
    public static final int textSpacerNoButtons = 2131296753;
    public static final int textSpacerNoTitle = 2131296754;
    public static final int time = 2131296759;
    public static final int title = 2131296770;
    public static final int titleDividerNoCustom = 2131296771;
    public static final int title_template = 2131296773;
    public static final int top = 2131296775;
    public static final int topPanel = 2131296776;
    public static final int uniform = 2131296820;
    public static final int up = 2131296821;
    public static final int wrap_content = 2131296832;

    /**
     * The private constructor leaves the class usable only through its static fields.
     */
    private IdResources() {
    }
}
