/*
 * Holds one int constant per theme attribute name, with no state and no behaviour. Values rise
 * strictly as the names sort by character code, from 2130968576 for actionBarDivider to 2130969040
 * for windowNoTitle. Many values in between are skipped, so a value must be read from its field
 * and cannot be worked out by counting. Being static final ints with constant initializers, they
 * can serve as switch case labels and annotation arguments.
 */
package unnamed;

public final class ThemeAttrs
{
  /**
   * Private and empty so the class cannot be instantiated; all fields are static.
   */
  private ThemeAttrs()
  {
  }

  /**
   * Lowest value in the table; each following field is larger than the one before it.
   */
  public static final int actionBarDivider = 2130968576;

  public static final int actionBarItemBackground = 2130968577;

  public static final int actionBarPopupTheme = 2130968578;

  public static final int actionBarSize = 2130968579;

  public static final int actionBarSplitStyle = 2130968580;

  public static final int actionBarStyle = 2130968581;

  public static final int actionBarTabBarStyle = 2130968582;

  public static final int actionBarTabStyle = 2130968583;

  public static final int actionBarTabTextStyle = 2130968584;

  public static final int actionBarTheme = 2130968585;

  public static final int actionBarWidgetTheme = 2130968586;

  public static final int actionButtonStyle = 2130968587;

  /**
   * 2130968588 is skipped after actionButtonStyle, the first break in the sequence.
   */
  public static final int actionDropDownStyle = 2130968589;

  public static final int actionLayout = 2130968590;

  public static final int actionMenuTextAppearance = 2130968591;

  public static final int actionMenuTextColor = 2130968592;

  public static final int actionModeBackground = 2130968593;

  public static final int actionModeCloseButtonStyle = 2130968594;

  public static final int actionModeCloseDrawable = 2130968595;

  public static final int actionModeCopyDrawable = 2130968596;

  public static final int actionModeCutDrawable = 2130968597;

  public static final int actionModeFindDrawable = 2130968598;

  public static final int actionModePasteDrawable = 2130968599;

  public static final int actionModePopupWindowStyle = 2130968600;

  public static final int actionModeSelectAllDrawable = 2130968601;

  public static final int actionModeShareDrawable = 2130968602;

  public static final int actionModeSplitBackground = 2130968603;

  public static final int actionModeStyle = 2130968604;

  public static final int actionModeWebSearchDrawable = 2130968605;

  public static final int actionOverflowButtonStyle = 2130968606;

  public static final int actionOverflowMenuStyle = 2130968607;

  public static final int actionProviderClass = 2130968608;

  public static final int actionViewClass = 2130968609;

  public static final int activityChooserViewStyle = 2130968610;

  /**
   * One value, 2130968611, is unused before this field.
   */
  public static final int alertDialogButtonGroupStyle = 2130968612;

  public static final int alertDialogCenterButtons = 2130968613;

  public static final int alertDialogStyle = 2130968614;

  public static final int alertDialogTheme = 2130968615;

  /**
   * Three values, 2130968616 to 2130968618, fall between alertDialogTheme and allowStacking.
   */
  public static final int allowStacking = 2130968619;

  public static final int alpha = 2130968620;

  public static final int alphabeticModifiers = 2130968621;

  public static final int arrowHeadLength = 2130968622;

  public static final int arrowShaftLength = 2130968623;

  public static final int autoCompleteTextViewStyle = 2130968624;

  public static final int autoSizeMaxTextSize = 2130968625;

  public static final int autoSizeMinTextSize = 2130968626;

  public static final int autoSizePresetSizes = 2130968627;

  public static final int autoSizeStepGranularity = 2130968628;

  public static final int autoSizeTextType = 2130968629;

  public static final int background = 2130968630;

  public static final int backgroundSplit = 2130968631;

  public static final int backgroundStacked = 2130968632;

  public static final int backgroundTint = 2130968633;

  public static final int backgroundTintMode = 2130968634;

  public static final int barLength = 2130968637;

  /**
   * Six values, 2130968638 to 2130968643, are skipped after barLength.
   */
  public static final int borderlessButtonStyle = 2130968644;

  public static final int buttonBarButtonStyle = 2130968647;

  public static final int buttonBarNegativeButtonStyle = 2130968648;

  public static final int buttonBarNeutralButtonStyle = 2130968649;

  public static final int buttonBarPositiveButtonStyle = 2130968650;

  public static final int buttonBarStyle = 2130968651;

  public static final int buttonGravity = 2130968652;

  public static final int buttonIconDimen = 2130968653;

  public static final int buttonPanelSideLayout = 2130968654;

  /**
   * 2130968655 is skipped after buttonPanelSideLayout.
   */
  public static final int buttonStyle = 2130968656;

  public static final int buttonStyleSmall = 2130968657;

  public static final int buttonTint = 2130968658;

  public static final int buttonTintMode = 2130968659;

  /**
   * Two values, 2130968660 and 2130968661, are skipped after buttonTintMode.
   */
  public static final int checkboxStyle = 2130968662;

  public static final int checkedTextViewStyle = 2130968663;

  public static final int closeIcon = 2130968666;

  public static final int closeItemLayout = 2130968667;

  public static final int collapseContentDescription = 2130968668;

  public static final int collapseIcon = 2130968669;

  /**
   * Sorting is by character code, so color comes before colorAccent and the shorter name takes the
   * smaller value, 2130968672.
   */
  public static final int color = 2130968672;

  public static final int colorAccent = 2130968673;

  public static final int colorBackgroundFloating = 2130968674;

  public static final int colorButtonNormal = 2130968675;

  public static final int colorControlActivated = 2130968676;

  public static final int colorControlHighlight = 2130968677;

  public static final int colorControlNormal = 2130968678;

  public static final int colorError = 2130968679;

  public static final int colorPrimary = 2130968680;

  public static final int colorPrimaryDark = 2130968681;

  /**
   * 2130968682 is unused between colorPrimaryDark and this field.
   */
  public static final int colorSwitchThumbNormal = 2130968683;

  public static final int commitIcon = 2130968684;

  public static final int contentDescription = 2130968685;

  public static final int contentInsetEnd = 2130968686;

  public static final int contentInsetEndWithActions = 2130968687;

  public static final int contentInsetLeft = 2130968688;

  public static final int contentInsetRight = 2130968689;

  public static final int contentInsetStart = 2130968690;

  public static final int contentInsetStartWithNavigation = 2130968691;

  public static final int controlBackground = 2130968693;

  public static final int coordinatorLayoutStyle = 2130968694;

  /**
   * Four values, 2130968695 to 2130968698, are skipped after coordinatorLayoutStyle.
   */
  public static final int customNavigationLayout = 2130968699;

  public static final int defaultQueryHint = 2130968700;

  /**
   * Six values, 2130968701 to 2130968706, are skipped after defaultQueryHint.
   */
  public static final int dialogPreferredPadding = 2130968707;

  public static final int dialogTheme = 2130968708;

  public static final int displayOptions = 2130968711;

  public static final int divider = 2130968712;

  public static final int dividerHorizontal = 2130968713;

  public static final int dividerPadding = 2130968714;

  public static final int dividerVertical = 2130968715;

  public static final int drawableSize = 2130968716;

  public static final int drawerArrowStyle = 2130968717;

  public static final int dropDownListViewStyle = 2130968718;

  /**
   * Uppercase letters sort before lowercase ones, so dropDownListViewStyle at 2130968718 precedes
   * this field at 2130968719.
   */
  public static final int dropdownListPreferredItemHeight = 2130968719;

  public static final int editTextBackground = 2130968721;

  public static final int editTextColor = 2130968722;

  public static final int editTextStyle = 2130968724;

  public static final int elevation = 2130968725;

  public static final int expandActivityOverflowButtonDrawable = 2130968731;

  /**
   * Nineteen values, 2130968732 through 2130968750, lie between
   * expandActivityOverflowButtonDrawable and font.
   */
  public static final int font = 2130968751;

  public static final int fontFamily = 2130968752;

  public static final int fontProviderAuthority = 2130968753;

  public static final int fontProviderCerts = 2130968754;

  public static final int fontProviderFetchStrategy = 2130968755;

  public static final int fontProviderFetchTimeout = 2130968756;

  public static final int fontProviderPackage = 2130968757;

  public static final int fontProviderQuery = 2130968758;

  public static final int fontStyle = 2130968759;

  public static final int fontWeight = 2130968760;

  /**
   * Eight values, 2130968761 to 2130968768, are skipped after fontWeight.
   */
  public static final int gapBetweenBars = 2130968769;

  public static final int goIcon = 2130968771;

  public static final int height = 2130968773;

  public static final int hideOnContentScroll = 2130968774;

  public static final int homeAsUpIndicator = 2130968778;

  public static final int homeLayout = 2130968779;

  public static final int icon = 2130968781;

  public static final int iconTint = 2130968783;

  public static final int iconTintMode = 2130968784;

  /**
   * iconTint and iconTintMode, with an uppercase T, sort before this name and so hold smaller
   * values.
   */
  public static final int iconifiedByDefault = 2130968785;

  public static final int imageButtonStyle = 2130968788;

  public static final int indeterminateProgressStyle = 2130968789;

  public static final int initialActivityCount = 2130968791;

  /**
   * Two values, 2130968792 and 2130968793, are skipped after initialActivityCount.
   */
  public static final int isLightTheme = 2130968794;

  public static final int itemPadding = 2130968798;

  public static final int keylines = 2130968802;

  public static final int layout = 2130968803;

  /**
   * 2130968804 is skipped between layout and layout_anchor.
   */
  public static final int layout_anchor = 2130968805;

  public static final int layout_anchorGravity = 2130968806;

  public static final int layout_behavior = 2130968807;

  public static final int layout_dodgeInsetEdges = 2130968810;

  public static final int layout_insetEdge = 2130968811;

  public static final int layout_keyline = 2130968812;

  /**
   * Four values, 2130968813 to 2130968816, are skipped after layout_keyline.
   */
  public static final int listChoiceBackgroundIndicator = 2130968817;

  public static final int listDividerAlertDialog = 2130968818;

  public static final int listItemLayout = 2130968819;

  public static final int listLayout = 2130968820;

  public static final int listMenuViewStyle = 2130968821;

  public static final int listPopupWindowStyle = 2130968822;

  public static final int listPreferredItemHeight = 2130968823;

  public static final int listPreferredItemHeightLarge = 2130968824;

  public static final int listPreferredItemHeightSmall = 2130968825;

  public static final int listPreferredItemPaddingLeft = 2130968826;

  public static final int listPreferredItemPaddingRight = 2130968827;

  public static final int logo = 2130968829;

  public static final int logoDescription = 2130968830;

  public static final int maxButtonHeight = 2130968832;

  public static final int measureWithLargestChild = 2130968835;

  /**
   * Three values, 2130968836 to 2130968838, are skipped after measureWithLargestChild.
   */
  public static final int multiChoiceItemLayout = 2130968839;

  public static final int navigationContentDescription = 2130968840;

  public static final int navigationIcon = 2130968841;

  public static final int navigationMode = 2130968842;

  public static final int numericModifiers = 2130968844;

  public static final int overlapAnchor = 2130968847;

  public static final int paddingBottomNoButtons = 2130968848;

  public static final int paddingEnd = 2130968849;

  public static final int paddingStart = 2130968850;

  public static final int paddingTopNoTitle = 2130968851;

  public static final int panelBackground = 2130968853;

  public static final int panelMenuListTheme = 2130968854;

  public static final int panelMenuListWidth = 2130968855;

  /**
   * Six values, 2130968856 to 2130968861, are skipped after panelMenuListWidth.
   */
  public static final int popupMenuStyle = 2130968862;

  public static final int popupTheme = 2130968863;

  public static final int popupWindowStyle = 2130968864;

  /**
   * Fifteen values, 2130968865 to 2130968879, lie between popupWindowStyle and this field.
   */
  public static final int preserveIconSpacing = 2130968880;

  public static final int progressBarPadding = 2130968882;

  public static final int progressBarStyle = 2130968883;

  public static final int queryBackground = 2130968884;

  public static final int queryHint = 2130968885;

  public static final int radioButtonStyle = 2130968886;

  /**
   * Seven values, 2130968887 to 2130968893, are skipped after radioButtonStyle.
   */
  public static final int ratingBarStyle = 2130968894;

  public static final int ratingBarStyleIndicator = 2130968895;

  public static final int ratingBarStyleSmall = 2130968896;

  /**
   * Six values, 2130968897 to 2130968902, are skipped after ratingBarStyleSmall.
   */
  public static final int searchHintIcon = 2130968903;

  public static final int searchIcon = 2130968904;

  public static final int searchViewStyle = 2130968905;

  public static final int seekBarStyle = 2130968909;

  public static final int selectableItemBackground = 2130968911;

  public static final int selectableItemBackgroundBorderless = 2130968912;

  /**
   * Three values, 2130968913 to 2130968915, are skipped after selectableItemBackgroundBorderless.
   */
  public static final int showAsAction = 2130968916;

  public static final int showDividers = 2130968917;

  public static final int showText = 2130968919;

  public static final int showTitle = 2130968920;

  public static final int singleChoiceItemLayout = 2130968921;

  public static final int spinBars = 2130968925;

  public static final int spinnerDropDownItemStyle = 2130968926;

  public static final int spinnerStyle = 2130968927;

  public static final int splitTrack = 2130968928;

  public static final int srcCompat = 2130968929;

  public static final int state_above_anchor = 2130968931;

  /**
   * The underscore sorts before lowercase letters, so state_above_anchor at 2130968931 precedes
   * this field at 2130968934.
   */
  public static final int statusBarBackground = 2130968934;

  /**
   * Uppercase M sorts before lowercase m, so subMenuArrow at 2130968938 comes just before
   * submitBackground at 2130968939.
   */
  public static final int subMenuArrow = 2130968938;

  public static final int submitBackground = 2130968939;

  public static final int subtitle = 2130968940;

  public static final int subtitleTextAppearance = 2130968941;

  public static final int subtitleTextColor = 2130968942;

  public static final int subtitleTextStyle = 2130968943;

  public static final int suggestionRowLayout = 2130968944;

  /**
   * Three values, 2130968945 to 2130968947, are skipped after suggestionRowLayout.
   */
  public static final int switchMinWidth = 2130968948;

  public static final int switchPadding = 2130968949;

  public static final int switchStyle = 2130968952;

  public static final int switchTextAppearance = 2130968953;

  /**
   * Nineteen values, 2130968954 to 2130968972, lie between switchTextAppearance and textAllCaps.
   */
  public static final int textAllCaps = 2130968973;

  public static final int textAppearanceLargePopupMenu = 2130968974;

  public static final int textAppearanceListItem = 2130968975;

  public static final int textAppearanceListItemSecondary = 2130968976;

  public static final int textAppearanceListItemSmall = 2130968977;

  public static final int textAppearancePopupMenuHeader = 2130968978;

  public static final int textAppearanceSearchResultSubtitle = 2130968979;

  public static final int textAppearanceSearchResultTitle = 2130968980;

  public static final int textAppearanceSmallPopupMenu = 2130968981;

  public static final int textColorAlertDialogListItem = 2130968982;

  public static final int textColorSearchUrl = 2130968984;

  public static final int theme = 2130968985;

  public static final int thickness = 2130968986;

  /**
   * Two values, 2130968987 and 2130968988, are skipped after thickness.
   */
  public static final int thumbTextPadding = 2130968989;

  public static final int thumbTint = 2130968990;

  public static final int thumbTintMode = 2130968991;

  public static final int tickMark = 2130968993;

  public static final int tickMarkTint = 2130968994;

  public static final int tickMarkTintMode = 2130968995;

  public static final int tint = 2130968996;

  public static final int tintMode = 2130968997;

  public static final int title = 2130968998;

  /**
   * 2130968999 is skipped after title. The titleMargin names then run from 2130969000 to
   * 2130969005, with titleMargins last because a lowercase s sorts after the uppercase initials of
   * the other suffixes.
   */
  public static final int titleMargin = 2130969000;

  public static final int titleMarginBottom = 2130969001;

  public static final int titleMarginEnd = 2130969002;

  public static final int titleMarginStart = 2130969003;

  public static final int titleMarginTop = 2130969004;

  public static final int titleMargins = 2130969005;

  /**
   * 2130969006 is unused between titleMargins and this field.
   */
  public static final int titleTextAppearance = 2130969007;

  public static final int titleTextColor = 2130969008;

  public static final int titleTextStyle = 2130969009;

  public static final int toolbarNavigationButtonStyle = 2130969011;

  public static final int toolbarStyle = 2130969012;

  public static final int tooltipForegroundColor = 2130969013;

  public static final int tooltipFrameBackground = 2130969014;

  public static final int tooltipText = 2130969015;

  public static final int track = 2130969017;

  public static final int trackTint = 2130969018;

  public static final int trackTintMode = 2130969019;

  /**
   * Two values, 2130969020 and 2130969021, are skipped after trackTintMode.
   */
  public static final int viewInflaterClass = 2130969022;

  public static final int voiceIcon = 2130969023;

  /**
   * Seven values, 2130969024 to 2130969030, are skipped after voiceIcon.
   */
  public static final int windowActionBar = 2130969031;

  public static final int windowActionBarOverlay = 2130969032;

  public static final int windowActionModeOverlay = 2130969033;

  public static final int windowFixedHeightMajor = 2130969034;

  public static final int windowFixedHeightMinor = 2130969035;

  public static final int windowFixedWidthMajor = 2130969036;

  public static final int windowFixedWidthMinor = 2130969037;

  public static final int windowMinWidthMajor = 2130969038;

  public static final int windowMinWidthMinor = 2130969039;

  /**
   * Highest value in the table at 2130969040, which is 464 above actionBarDivider and still below
   * the int limit of 2147483647.
   */
  public static final int windowNoTitle = 2130969040;
}
