/*
 * Groups integer view identifiers as public constants named after layout elements; the private
 * constructor keeps the class from being instantiated, so it is used only through its static
 * fields.
 */
package unnamed;

public final class ViewIds {
    private ViewIds() {
    }

    public static final int action_container = 2131296273;
    public static final int action_divider = 2131296275;
    public static final int action_image = 2131296276;
    public static final int action_text = 2131296282;
    public static final int actions = 2131296283;
    public static final int async = 2131296307;
    public static final int blocking = 2131296312;
    public static final int bottom = 2131296314;
    public static final int chronometer = 2131296374;
    public static final int end = 2131296453;
    public static final int forever = 2131296498;
    public static final int icon = 2131296513;
    public static final int icon_group = 2131296515;
    public static final int info = 2131296530;
    public static final int italic = 2131296533;
    /**
     * Unlike the others, this field is assigned in the static initializer, so it is not a
     * compile-time constant: code using it reads the field at run time instead of having the value
     * inlined.
     */
    public static final int item_touch_helper_previous_elevation;
    public static final int left = 2131296539;
    public static final int line1 = 2131296542;
    public static final int line3 = 2131296543;
    public static final int none = 2131296579;
    public static final int normal = 2131296580;
    public static final int notification_background = 2131296581;
    public static final int notification_main_column = 2131296582;
    public static final int notification_main_column_container = 2131296583;
    public static final int right = 2131296651;
    public static final int right_icon = 2131296652;
    public static final int right_side = 2131296653;
    public static final int start = 2131296730;
    public static final int tag_transition_group = 2131296745;
    public static final int text = 2131296750;
    public static final int text2 = 2131296752;
    public static final int time = 2131296759;
    public static final int title = 2131296770;
    public static final int top = 2131296775;

    static {
        // Runs once when the class initializes; as a blank final, the field must be assigned
        // exactly once here.
        item_touch_helper_previous_elevation = 2131296536;
    }
}
