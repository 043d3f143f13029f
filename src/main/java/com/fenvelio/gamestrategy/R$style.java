/*
 * Maps style and theme names to int constants, one field per name, each a compile-time constant
 * with no methods or mutable state, so nothing here depends on call order. The 111 fields hold 111
 * distinct values that together fill every integer from 2131296256 to 2131296366 with no gaps. A
 * name therefore picks out exactly one value, and no two names share one, which keeps equality
 * checks and switch labels on these fields unambiguous.
 */
package com.fenvelio.gamestrategy;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one, but
 * an instance carries no state; all use goes through the static fields.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131296256;
    public static final int AppTheme = 2131296257;
    public static final int Sherlock___TextAppearance_Small = 2131296332;
    public static final int Sherlock___Theme = 2131296336;
    public static final int Sherlock___Theme_DarkActionBar = 2131296338;
    public static final int Sherlock___Theme_Light = 2131296337;
    public static final int Sherlock___Theme_Dialog = 2131296339;
    public static final int Widget = 2131296258;
    /**
     * From here the ActionBar group rises by one per line, 2131296259 through 2131296264, matching
     * declaration order.
     */
    public static final int Sherlock___Widget_ActionBar = 2131296259;
    public static final int Widget_Sherlock_ActionBar = 2131296260;
    public static final int Widget_Sherlock_ActionBar_Solid = 2131296261;
    public static final int Widget_Sherlock_Light_ActionBar = 2131296262;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 2131296263;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131296264;
    /**
     * Each Light/base pair in this stretch gives the base name the lower value even though Light
     * is declared first: TabView 265/266, TabBar 268/269, TabText 271/272, ActionButton 274/275,
     * CloseMode 276/277, Overflow 278/279.
     */
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 2131296266;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131296267;
    public static final int Widget_Sherlock_ActionBar_TabView = 2131296265;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 2131296269;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131296270;
    public static final int Widget_Sherlock_ActionBar_TabBar = 2131296268;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 2131296272;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131296273;
    public static final int Widget_Sherlock_ActionBar_TabText = 2131296271;
    public static final int Widget_Sherlock_Light_ActionButton = 2131296275;
    public static final int Widget_Sherlock_ActionButton = 2131296274;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 2131296277;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 2131296276;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 2131296279;
    public static final int Widget_Sherlock_ActionButton_Overflow = 2131296278;
    public static final int Sherlock___Widget_ActionMode = 2131296280;
    public static final int Widget_Sherlock_ActionMode = 2131296281;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 2131296283;
    public static final int Widget_Sherlock_Light_ActionMode = 2131296282;
    /**
     * The ActivityChooserView trio runs 288, 289, 290 with the base form at 289 and Light at 290,
     * while the Sherlock___ prefix holds the lowest of the three.
     */
    public static final int Sherlock___Widget_ActivityChooserView = 2131296288;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 2131296290;
    public static final int Widget_Sherlock_ActivityChooserView = 2131296289;
    public static final int Widget_Sherlock_Button_Small = 2131296291;
    public static final int Widget_Sherlock_Light_Button_Small = 2131296292;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 2131296301;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 2131296300;
    public static final int Sherlock___Widget_Holo_DropDownItem = 2131296299;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 2131296298;
    public static final int Widget_Sherlock_ListView_DropDown = 2131296297;
    public static final int Sherlock___Widget_Holo_ListView = 2131296296;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 2131296285;
    public static final int Widget_Sherlock_ListPopupWindow = 2131296284;
    public static final int Widget_Sherlock_Light_PopupMenu = 2131296287;
    public static final int Widget_Sherlock_PopupMenu = 2131296286;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131296303;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 2131296302;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131296307;
    public static final int Widget_Sherlock_Light_ProgressBar = 2131296305;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 2131296306;
    public static final int Widget_Sherlock_ProgressBar = 2131296304;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 2131296311;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 2131296310;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 2131296308;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 2131296309;
    /**
     * The Spinner group counts down in declaration order, 295, 294, 293, the reverse of its
     * numeric order.
     */
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131296295;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131296294;
    public static final int Sherlock___Widget_Holo_Spinner = 2131296293;
    public static final int DialogWindowTitle_Sherlock_Light = 2131296313;
    public static final int DialogWindowTitle_Sherlock = 2131296312;
    public static final int TextAppearance_Sherlock_DialogWindowTitle = 2131296330;
    public static final int TextAppearance_Sherlock_Light_DialogWindowTitle = 2131296331;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131296314;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131296315;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131296316;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131296317;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131296318;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131296319;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131296320;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131296321;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131296322;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 2131296323;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131296325;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131296324;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131296327;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131296326;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131296329;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131296328;
    public static final int TextAppearance_Sherlock_Light_Small = 2131296334;
    public static final int TextAppearance_Sherlock_Small = 2131296333;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 2131296335;
    /**
     * The seven Theme_Sherlock fields, 2131296340 through 2131296346, are the one run longer than
     * two where values rise by exactly one down the lines.
     */
    public static final int Theme_Sherlock = 2131296340;
    public static final int Theme_Sherlock_Light = 2131296341;
    public static final int Theme_Sherlock_Light_DarkActionBar = 2131296342;
    public static final int Theme_Sherlock_NoActionBar = 2131296343;
    public static final int Theme_Sherlock_Light_NoActionBar = 2131296344;
    public static final int Theme_Sherlock_Dialog = 2131296345;
    public static final int Theme_Sherlock_Light_Dialog = 2131296346;
    /**
     * ButtonBar (348) and ButtonBarButton (349) come before FullscreenTheme (347), so the next
     * line fills the value just below them.
     */
    public static final int ButtonBar = 2131296348;
    public static final int ButtonBarButton = 2131296349;
    public static final int FullscreenTheme = 2131296347;
    /**
     * FullscreenActionBarStyle at 2131296366 is the highest value in the class, though it is
     * declared well before the end.
     */
    public static final int FullscreenActionBarStyle = 2131296366;
    public static final int Transparent = 2131296358;
    /**
     * The dialog and loading styles from here take 350 through 355 in scrambled order:
     * Style_Dialog_Loading 350, progressBar_loading 351, pullrefresh_loading 352,
     * Anim_Loading_Dialog 353.
     */
    public static final int Anim_Loading_Dialog = 2131296353;
    public static final int Style_Dialog_Loading = 2131296350;
    public static final int progressBar_loading = 2131296351;
    public static final int pullrefresh_loading = 2131296352;
    public static final int my_rating_bar = 2131296355;
    public static final int bottom_bar_item_style = 2131296354;
    public static final int login_EditText_style = 2131296357;
    public static final int Table_Shot_Transparent = 2131296359;
    /**
     * The drop_down_list fields use 361 to 365, with the header progress bar at 361, footer
     * progress bar at 362 and the three font styles on 363, 364 and 365.
     */
    public static final int drop_down_list_header_progress_bar_style = 2131296361;
    public static final int drop_down_list_header_font_style = 2131296363;
    public static final int drop_down_list_header_second_font_style = 2131296364;
    public static final int drop_down_list_footer_progress_bar_style = 2131296362;
    public static final int drop_down_list_footer_font_style = 2131296365;
    /**
     * commonDialog (356) and the next field (360) fill the last two gaps left by the fields above,
     * completing the unbroken range up to 366.
     */
    public static final int commonDialog = 2131296356;
    public static final int Theme_UMDialog = 2131296360;
}
