/*
 * Holds numeric Android resource ids as public static int fields that other classes pass to
 * inflate, findViewById and the getResources lookups. The fields are not final, so any code can
 * reassign one at runtime and every later lookup will use the new value. Each number must match
 * the app's generated resources; a wrong value makes a lookup fail or return a different resource
 * of the same kind. The fields follow no order.
 */
package com.jalletec.config;

// Resource ids of the app; unnamed entries are named by resource type and entry index.
public class ResourceIds {
    public static int EFFECTS_TITLE = 2131165312;
    public static int adIconImage = 2131165349;
    public static int SPARKS_SPEED_MAX = 2131230739;
    public static int CHOICE_ITEM_BG_PRESSED = 2131099766;
    public static int main = 2131361824;
    public static int firstValue3 = 2131230728;
    public static int CHOICE_ITEM_BG_NORMAL = 2131099765;
    public static int wallpaperSelectButtonArrow = 2131165303;
    public static int secondValue1 = 2131230730;
    public static int tab5SelectedIcon = 2131099764;
    public static int wallpaperSelectButtonText = 2131165302;
    public static int secondValue3 = 2131230732;
    public static int tab4SelectedIcon = 2131099763;
    public static int wallpaperSelectButtonSubText = 2131165304;
    public static int mainValue2 = 2131230724;
    public static int tab5Icon = 2131099756;
    public static int wallpaperSelectButton = 2131165301;
    public static int firstCount = 2131230725;
    public static int tab4Icon = 2131099755;
    public static int channelNameRes = 2131492922;
    public static int defaultBackground = 2131230722;
    public static int tab3SelectedIcon = 2131099761;
    public static int facebookPage = 2131492893;
    public static int mainValue1 = 2131230723;
    public static int tab2SelectedIcon = 2131099760;
    /**
     * Parsed as a URI by AppHelper.openYouTube, which offers it first to the YouTube app and then
     * to any viewer.
     */
    public static int youtubeUrl = 2131492896;
    public static int thirdCount = 2131230733;
    public static int smallIconRes = 2131099757;
    public static int wallpaperOptionSlideshow = 2131492895;
    public static int thirdValue1 = 2131230734;
    /**
     * Same id as smallIconRes; both fields name one drawable.
     */
    public static int reminderIconRes = 2131099757;
    public static int adsConfigUrl = 2131492923;
    public static int thirdValue3 = 2131230736;
    public static int tabItemSelectedLayout = 2131361822;
    public static int LAUNCHER_SPARKS_COUNT = 2131492919;
    public static int SPARKS_SIZE_MAX = 2131230738;
    public static int adContainer = 2131165281;
    public static int STRING_CHOOSE_LIGHTS = 2131492914;
    public static int firstValue1 = 2131230726;
    public static int homeTabLayout = 2131165280;
    public static int STRING_COUNT = 2131492916;
    public static int firstValue2 = 2131230727;
    public static int paddingNav = 2131165283;
    public static int STRING_SPEED = 2131492918;
    public static int secondCount = 2131230729;
    public static int tabItemSelectedText = 2131165287;
    public static int LAUNCHER_SPARKS_SPEED = 2131492920;
    public static int secondValue2 = 2131230731;
    public static int tabItemIcon = 2131165284;
    public static int LAUNCHER_SPARKS_TYPE = 2131492915;
    public static int INTEGER_LIGHTS_MAX_COUNT = 2131230740;
    public static int tabItemText = 2131165285;
    public static int STRING_CHOOSE_MAGIC_TOUCH = 2131492912;
    public static int INTEGER_LIGHTS_MAX_SIZE = 2131230741;
    public static int tabItemSelectedIcon = 2131165286;
    public static int wallpaperOptionSingle = 2131492911;
    public static int INTEGER_MAGIC_TOUCH_MAX_COUNT = 2131230743;
    public static int tabItemLayout = 2131361821;
    public static int STRING_SIZE = 2131492917;
    public static int INTEGER_MAGIC_TOUCH_MAX_SPEED = 2131230745;
    public static int paddingStat = 2131165264;
    public static int OPTION_POPUP_LIST = 2131361833;
    public static int homeViewPager = 2131165268;
    public static int OPTION_POPUP_ITEM_ICON = 2131165328;
    public static int viewPager = 2131165267;
    public static int CHOICE_ITEM_OFF_BORDER = 2131165326;
    public static int toolbarText = 2131165266;
    public static int OPTION_POPUP_ITEM_LABEL = 2131165333;
    public static int layout0032 = 2131361842;
    public static int OPTION_POPUP_ITEM_SELECTED_ICON = 2131165332;
    public static int id00c0 = 2131165376;
    public static int CHOICE_ITEM_ON_BORDER = 2131165327;
    public static int wallpaperOptionRandom = 2131492891;
    public static int layout0033 = 2131361843;
    public static int LAYOUT_EFFECT_PANEL = 2131361826;
    /**
     * Not a resource id, since app resource ids are large package-prefixed numbers; it is a plain
     * int kept in this table.
     */
    public static int backgroundsVersion = 91;
    public static int id00c2 = 2131165378;
    public static int ID_OPTION_SELECTOR = 2131165306;
    /**
     * Read with getBoolean in the SettingsStore constructor, so it must name a boolean resource.
     */
    public static int settingsEnabled = 2130903043;
    public static int id00c3 = 2131165379;
    public static int ID_PANEL_TITLE = 2131165307;
    public static int error_small = 2131099775;
    public static int id00c1 = 2131165377;
    public static int ID_OPTION_ARROW = 2131165308;
    public static int tab1SelectedIcon = 2131099787;
    public static int id00be = 2131165374;
    public static int CHOICE_STRIP_LAYOUT = 2131361831;
    public static int tab1Icon = 2131099746;
    public static int id00bf = 2131165375;
    public static int CHOICE_ITEM_LAYOUT = 2131361832;
    public static int tab2Icon = 2131099747;
    public static int layout_ad_entry = 2131361841;
    public static int EFFECTS_STRIP_CONTAINER = 2131165317;
    public static int tab3Icon = 2131099750;
    public static int id00b7 = 2131165367;
    public static int ID_LOADING_SHIMMER = 2131165318;
    public static int adDialogAnimation = 2131558563;
    public static int id00b8 = 2131165368;
    public static int ID_LOADING_TITLE = 2131165319;
    public static int placeholder_small = 2131099768;
    public static int adLayout = 2131361839;
    /**
     * SeekBarPanel inflates this layout and casts its root to LinearLayout, so the root must be a
     * LinearLayout that contains sliderSeekBar, sliderStartIcon and sliderEndIcon.
     */
    public static int sliderPanelLayout = 2131361836;
    public static int CHOICE_ITEM_BG_SELECTED = 2131099767;
    public static int main_liquid_shimmer = 2131165359;
    /**
     * Looked up as a SeekBar inside sliderPanelLayout; the two ids below are looked up there as
     * ImageViews.
     */
    public static int sliderSeekBar = 2131165331;
    /**
     * Read with getInteger by PrefsStore as the fallback for the "w2" key.
     */
    public static int wallpaperRequiredDefault = 2131230750;
    public static int id00b5 = 2131165365;
    public static int sliderStartIcon = 2131165329;
    /**
     * Inserted after "pub:" in the Play Store search built by AppHelper.openDeveloperPage.
     */
    public static int publisherName = 2131492892;
    public static int main_liquid_header = 2131165360;
    public static int sliderEndIcon = 2131165330;
    public static int effects_wallpaper_layout = 2131361823;
    public static int adBigImage = 2131165347;
    public static int OPTION_POPUP_ITEM_LAYOUT = 2131361834;
    public static int wallpaperContainer = 2131165305;
    public static int main_liquid_mpeer = 2131165361;
    public static int rateDialogRatingBar = 2131165334;
    public static int id00b9 = 2131165369;
    public static int rateDialogNoButton = 2131165346;
    public static int rateDialogLayout = 2131361835;
    public static int rateDialogLaterButton = 2131165336;
    public static int main_ad_listview = 2131165362;
    public static int CHOICE_ITEM_ON_ICON = 2131165324;
    public static int EFFECTS_HELP_TEXT = 2131165314;
    public static int id00b6 = 2131165366;
    public static int CHOICE_STRIP_CONTAINER = 2131165321;
    public static int rateDialogRateButton = 2131165335;
    public static int adPreviewImage3 = 2131165358;
    public static int CHOICE_ITEM_BACKGROUND = 2131165322;
    public static int id00ba = 2131165370;
    public static int house_ad_icon = 2131165363;
    public static int CHOICE_ITEM_OFF_ICON = 2131165323;
    public static int EFFECTS_ARROW = 2131165313;
    public static int house_ad_banner = 2131165364;
    public static int ID_LOADING_DEVELOPER = 2131165320;
    public static int EFFECTS_LAYOUT = 2131361827;
    public static int layout_ad_list = 2131361840;
    public static int INTEGER_LIGHTS_MAX_SPEED = 2131230742;
    public static int ID_HELP_BUTTON = 2131165309;
    public static int adCloseButton = 2131165348;
    public static int INTEGER_MAGIC_TOUCH_MAX_SIZE = 2131230744;
    public static int ID_CONTENT_CONTAINER = 2131165310;
    public static int adShimmerLayout = 2131165355;
    public static int lwp_SubscriptionSingleMax = 2131230746;
    public static int LAYOUT_LOADING = 2131361828;
    public static int adPreviewImage1 = 2131165356;
    public static int thirdValue2 = 2131230735;
    public static int EFFECTS_OPTION_BUTTON = 2131165311;
    public static int adPreviewImage2 = 2131165357;
    public static int SPARKS_COUNT_MAX = 2131230737;
}
