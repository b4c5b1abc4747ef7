/*
 * Holds int constants named like string resource entries, each fixed to a hexadecimal value, so
 * code can refer to them by name instead of by number.
 */
package unnamed;

public final class StringResources
{
    /**
     * Private and empty, so the class cannot be instantiated and serves only as a holder for its
     * static constants.
     */
    private StringResources()
    {
    }
    /**
     * From here through abc_toolbar_collapse_description, each constant's value is one higher than
     * the previous one.
     */
    public static final int abc_action_bar_home_description = 0x7f0f0000;

    public static final int abc_action_bar_up_description = 0x7f0f0001;

    public static final int abc_action_menu_overflow_description = 0x7f0f0002;

    public static final int abc_action_mode_done = 0x7f0f0003;

    public static final int abc_activity_chooser_view_see_all = 0x7f0f0004;

    public static final int abc_activitychooserview_choose_application = 0x7f0f0005;

    public static final int abc_capital_off = 0x7f0f0006;

    public static final int abc_capital_on = 0x7f0f0007;

    public static final int abc_font_family_body_1_material = 0x7f0f0008;

    public static final int abc_font_family_body_2_material = 0x7f0f0009;

    public static final int abc_font_family_button_material = 0x7f0f000a;

    public static final int abc_font_family_caption_material = 0x7f0f000b;

    public static final int abc_font_family_display_1_material = 0x7f0f000c;

    public static final int abc_font_family_display_2_material = 0x7f0f000d;

    public static final int abc_font_family_display_3_material = 0x7f0f000e;

    public static final int abc_font_family_display_4_material = 0x7f0f000f;

    public static final int abc_font_family_headline_material = 0x7f0f0010;

    public static final int abc_font_family_menu_material = 0x7f0f0011;

    public static final int abc_font_family_subhead_material = 0x7f0f0012;

    public static final int abc_font_family_title_material = 0x7f0f0013;

    public static final int abc_search_hint = 0x7f0f0014;

    public static final int abc_searchview_description_clear = 0x7f0f0015;

    public static final int abc_searchview_description_query = 0x7f0f0016;

    public static final int abc_searchview_description_search = 0x7f0f0017;

    public static final int abc_searchview_description_submit = 0x7f0f0018;

    public static final int abc_searchview_description_voice = 0x7f0f0019;

    public static final int abc_shareactionprovider_share_with = 0x7f0f001a;

    public static final int abc_shareactionprovider_share_with_application = 0x7f0f001b;

    public static final int abc_toolbar_collapse_description = 0x7f0f001c;

    /**
     * The last two constants break that run, so a value cannot be worked out from its place in the
     * list.
     */
    public static final int search_menu_title = 0x7f0f01f7;

    public static final int status_bar_notification_info_overflow = 0x7f0f020d;
}
