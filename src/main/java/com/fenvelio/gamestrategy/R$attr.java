/*
 * Maps attribute names to the integer IDs that Android assigns to attributes this app declares,
 * which are used when reading custom values from layouts and themes. Every ID has the upper bytes
 * 0x7f01 for this package and the attribute type, plus a low entry index that tells the attributes
 * apart. Several families share one index space: the psts entries, the action bar and action mode
 * entries, the search view entries, and the behind and above entries, each named as it stands.
 */
package com.fenvelio.gamestrategy;

 public final class R$attr {
  /**
   * Names are listed alphabetically but IDs are not in order: actionBarDivider is 0x1a, then
   * actionBarItemBackground is 0x1b, then actionBarSize is 0x19 and actionBarSplitStyle is 0x17.
   */
  public static final int actionBarDivider=0x7f01001a;
  public static final int actionBarItemBackground=0x7f01001b;
  public static final int actionBarSize=0x7f010019;
  public static final int actionBarSplitStyle=0x7f010017;
  public static final int actionBarStyle=0x7f010016;
  public static final int actionBarTabBarStyle=0x7f010013;
  public static final int actionBarTabStyle=0x7f010012;
  public static final int actionBarTabTextStyle=0x7f010014;
  public static final int actionBarWidgetTheme=0x7f010018;
  /**
   * Each field is a compile-time constant, so its number is copied at build time into any class
   * that reads it. Changing a value here without rebuilding those readers leaves them holding the
   * old ID.
   */
  public static final int actionButtonStyle=0x7f010046;
  public static final int actionDropDownStyle=0x7f010045;
  public static final int actionMenuTextAppearance=0x7f01001c;
  public static final int actionMenuTextColor=0x7f01001d;
  public static final int actionModeBackground=0x7f010020;
  public static final int actionModeCloseButtonStyle=0x7f01001f;
  public static final int actionModeCloseDrawable=0x7f010022;
  public static final int actionModePopupWindowStyle=0x7f010024;
  public static final int actionModeShareDrawable=0x7f010023;
  public static final int actionModeSplitBackground=0x7f010021;
  public static final int actionModeStyle=0x7f01001e;
  public static final int actionOverflowButtonStyle=0x7f010015;
  public static final int actionSpinnerItemStyle=0x7f01004b;
  public static final int activatedBackgroundIndicator=0x7f010053;
  public static final int activityChooserViewStyle=0x7f010052;
  /**
   * Worked example: aspectRatioX 0x7f010086 splits into package byte 0x7f, type byte 0x01 and
   * entry 0x0086, so aspectRatioY at 0x0087 is the next entry.
   */
  public static final int aspectRatioX=0x7f010086;
  public static final int aspectRatioY=0x7f010087;
  public static final int assetName=0x7f01008d;
  /**
   * background and backgroundSplit sit at 0x0e and 0x0f, low in the index space, while
   * backgroundStacked on the next line jumps to 0x5a.
   */
  public static final int background=0x7f01000e;
  public static final int backgroundSplit=0x7f01000f;
  public static final int backgroundStacked=0x7f01005a;
  /**
   * behindFadeDegree is 0x77 and behindFadeEnabled is 0x76, which shows that within one family the
   * index can run opposite to the name order.
   */
  public static final int behindFadeDegree=0x7f010077;
  public static final int behindFadeEnabled=0x7f010076;
  public static final int behindOffset=0x7f010070;
  public static final int behindScrollScale=0x7f010072;
  public static final int behindWidth=0x7f010071;
  public static final int buttonBarButtonStyle=0x7f01007b;
  public static final int buttonBarStyle=0x7f01007a;
  public static final int buttonStyleSmall=0x7f010025;
  public static final int clipPadding=0x7f01007d;
  public static final int customNavigationLayout=0x7f01005b;
  public static final int displayOptions=0x7f010055;
  public static final int divider=0x7f010011;
  public static final int dividerVertical=0x7f010044;
  public static final int dropDownListViewStyle=0x7f010048;
  public static final int dropdownListPreferredItemHeight=0x7f01004a;
  public static final int expandActivityOverflowButtonDrawable=0x7f01006a;
  public static final int fixAspectRatio=0x7f010085;
  public static final int footerColor=0x7f010082;
  public static final int footerLineHeight=0x7f010081;
  public static final int footerTriangleHeight=0x7f010083;
  public static final int guidelines=0x7f010084;
  public static final int headerBackground=0x7f010064;
  /**
   * height at 0x10 and divider at 0x11 follow backgroundSplit directly, so 0x0e to 0x11 go to four
   * generic names among the low indices.
   */
  public static final int height=0x7f010010;
  public static final int homeAsUpIndicator=0x7f010047;
  public static final int homeLayout=0x7f01005c;
  public static final int horizontalDivider=0x7f010062;
  public static final int icon=0x7f010058;
  public static final int iconifiedByDefault=0x7f01006b;
  public static final int imageResource=0x7f010088;
  public static final int indeterminateProgressStyle=0x7f01005e;
  public static final int initialActivityCount=0x7f010069;
  public static final int isAutoLoadOnBottom=0x7f01008b;
  public static final int isDropDownStyle=0x7f010089;
  public static final int isOnBottomStyle=0x7f01008a;
  public static final int itemBackground=0x7f010065;
  public static final int itemIconDisabledAlpha=0x7f010067;
  public static final int itemPadding=0x7f010060;
  public static final int itemTextAppearance=0x7f010061;
  public static final int listPopupWindowStyle=0x7f010051;
  public static final int listPreferredItemHeightSmall=0x7f01003e;
  public static final int listPreferredItemPaddingLeft=0x7f01003f;
  public static final int listPreferredItemPaddingRight=0x7f010040;
  public static final int logo=0x7f010059;
  public static final int mode=0x7f01006d;
  public static final int navigationMode=0x7f010054;
  public static final int panEnabled=0x7f01008e;
  public static final int popupMenuStyle=0x7f010049;
  public static final int preserveIconSpacing=0x7f010068;
  public static final int progressBarPadding=0x7f01005f;
  public static final int progressBarStyle=0x7f01005d;
  /**
   * The psts group takes indices 0x00 through 0x0a, the lowest in this class. pstsIndicatorColor
   * is entry 0, pstsUnderlineColor is entry 1 and pstsDividerColor is entry 2, and
   * selectedTabTextColor follows at 0x0b.
   */
  public static final int pstsDividerColor=0x7f010002;
  public static final int pstsDividerPadding=0x7f010005;
  public static final int pstsIndicatorColor=0x7f010000;
  public static final int pstsIndicatorHeight=0x7f010003;
  public static final int pstsScrollOffset=0x7f010007;
  public static final int pstsShouldExpand=0x7f010009;
  public static final int pstsTabBackground=0x7f010008;
  public static final int pstsTabPaddingLeftRight=0x7f010006;
  public static final int pstsTextAllCaps=0x7f01000a;
  public static final int pstsUnderlineColor=0x7f010001;
  public static final int pstsUnderlineHeight=0x7f010004;
  public static final int queryHint=0x7f01006c;
  /**
   * The searchView entries form a block from 0x30 to 0x39, followed by textColorSearchUrl at 0x3a
   * and searchResultListItemHeight at 0x3b.
   */
  public static final int searchAutoCompleteTextView=0x7f010030;
  public static final int searchDropdownBackground=0x7f010031;
  public static final int searchResultListItemHeight=0x7f01003b;
  public static final int searchViewCloseIcon=0x7f010032;
  public static final int searchViewEditQuery=0x7f010036;
  public static final int searchViewEditQueryBackground=0x7f010037;
  public static final int searchViewGoIcon=0x7f010033;
  public static final int searchViewSearchIcon=0x7f010034;
  public static final int searchViewTextField=0x7f010038;
  public static final int searchViewTextFieldRight=0x7f010039;
  public static final int searchViewVoiceIcon=0x7f010035;
  public static final int selectableItemBackground=0x7f010026;
  public static final int selectedTabTextColor=0x7f01000b;
  public static final int selectorDrawable=0x7f010079;
  public static final int selectorEnabled=0x7f010078;
  public static final int shadowDrawable=0x7f010074;
  public static final int shadowWidth=0x7f010075;
  public static final int spinnerDropDownItemStyle=0x7f01002f;
  public static final int spinnerItemStyle=0x7f01002e;
  public static final int src=0x7f01008c;
  public static final int subtitle=0x7f010057;
  public static final int subtitleTextStyle=0x7f01000d;
  public static final int textAppearanceLargePopupMenu=0x7f010028;
  public static final int textAppearanceListItemSmall=0x7f010041;
  public static final int textAppearanceSearchResultSubtitle=0x7f01003d;
  public static final int textAppearanceSearchResultTitle=0x7f01003c;
  public static final int textAppearanceSmall=0x7f01002a;
  public static final int textAppearanceSmallPopupMenu=0x7f010029;
  public static final int textColor=0x7f01007e;
  public static final int textColorPrimary=0x7f01002b;
  public static final int textColorPrimaryDisableOnly=0x7f01002c;
  public static final int textColorPrimaryInverse=0x7f01002d;
  public static final int textColorSearchUrl=0x7f01003a;
  public static final int textSizeNormal=0x7f01007f;
  public static final int textSizeSelected=0x7f010080;
  /**
   * tileBackgroundColor holds the highest entry index in this class, 0x90. With 144 fields spread
   * over indices 0x00 to 0x90, at least one index in that range has no field here.
   */
  public static final int tileBackgroundColor=0x7f010090;
  public static final int title=0x7f010056;
  public static final int titlePadding=0x7f01007c;
  public static final int titleTextStyle=0x7f01000c;
  /**
   * touchModeAbove at 0x73, and the viewAbove and viewBehind pair at 0x6e and 0x6f, belong to the
   * run 0x6e to 0x77 that also holds the behind and shadow entries.
   */
  public static final int touchModeAbove=0x7f010073;
  public static final int verticalDivider=0x7f010063;
  public static final int viewAbove=0x7f01006e;
  public static final int viewBehind=0x7f01006f;
  /**
   * The window entries take 0x4c to 0x50: windowNoTitle 0x4c, windowActionBar 0x4d, the two
   * overlay entries 0x4e and 0x4f, and windowSplitActionBar 0x50. windowAnimationStyle,
   * windowContentOverlay and the windowMinWidth pair lie elsewhere.
   */
  public static final int windowActionBar=0x7f01004d;
  public static final int windowActionBarOverlay=0x7f01004e;
  public static final int windowActionModeOverlay=0x7f01004f;
  public static final int windowAnimationStyle=0x7f010066;
  public static final int windowContentOverlay=0x7f010027;
  public static final int windowMinWidthMajor=0x7f010042;
  public static final int windowMinWidthMinor=0x7f010043;
  public static final int windowNoTitle=0x7f01004c;
  public static final int windowSplitActionBar=0x7f010050;
 }
