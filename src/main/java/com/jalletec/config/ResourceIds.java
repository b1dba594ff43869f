package com.jalletec.config;

// Resource ids of the app; unnamed entries are named by resource type and entry index.
public class ResourceIds {
    /**
     * Each value must equal the id generated for the matching resource in this build. A stale
     * value resolves to another resource or throws Resources.NotFoundException. The fields are not
     * final, so they cannot serve as switch case labels.
     */
    public static int id0080 = 2131165312;
    public static int id00a5 = 2131165349;
    public static int integer0013 = 2131230739;
    public static int drawable0076 = 2131099766;
    public static int layout0020 = 2131361824;
    public static int integer0008 = 2131230728;
    public static int drawable0075 = 2131099765;
    public static int id0077 = 2131165303;
    public static int integer000a = 2131230730;
    public static int drawable0074 = 2131099764;
    public static int id0076 = 2131165302;
    public static int integer000c = 2131230732;
    public static int drawable0073 = 2131099763;
    public static int id0078 = 2131165304;
    public static int integer0004 = 2131230724;
    public static int drawable006c = 2131099756;
    public static int id0075 = 2131165301;
    public static int integer0005 = 2131230725;
    public static int drawable006b = 2131099755;
    public static int string003a = 2131492922;
    public static int integer0002 = 2131230722;
    public static int drawable0071 = 2131099761;
    /**
     * Appended after the site root of the Facebook URL, so it holds a path part, not a full link.
     */
    public static int facebookPage = 2131492893;
    public static int integer0003 = 2131230723;
    public static int drawable0070 = 2131099760;
    /**
     * Parsed directly as a URI, so it must be a full link.
     */
    public static int youtubeUrl = 2131492896;
    public static int integer000d = 2131230733;
    public static int drawable006d = 2131099757;
    public static int string001f = 2131492895;
    public static int integer000e = 2131230734;
    /**
     * Same id as drawable006d; both fields name one drawable.
     */
    public static int drawable006dAlias = 2131099757;
    public static int string003b = 2131492923;
    public static int integer0010 = 2131230736;
    public static int layout001e = 2131361822;
    public static int string0037 = 2131492919;
    public static int integer0012 = 2131230738;
    public static int id0061 = 2131165281;
    public static int string0032 = 2131492914;
    public static int integer0006 = 2131230726;
    public static int id0060 = 2131165280;
    public static int string0034 = 2131492916;
    public static int integer0007 = 2131230727;
    public static int id0063 = 2131165283;
    public static int string0036 = 2131492918;
    public static int integer0009 = 2131230729;
    public static int id0067 = 2131165287;
    public static int string0038 = 2131492920;
    public static int integer000b = 2131230731;
    public static int id0064 = 2131165284;
    public static int string0033 = 2131492915;
    public static int integer0014 = 2131230740;
    public static int id0065 = 2131165285;
    public static int string0030 = 2131492912;
    public static int integer0015 = 2131230741;
    public static int id0066 = 2131165286;
    public static int string002f = 2131492911;
    public static int integer0017 = 2131230743;
    public static int layout001d = 2131361821;
    public static int string0035 = 2131492917;
    public static int integer0019 = 2131230745;
    public static int id0050 = 2131165264;
    public static int layout0029 = 2131361833;
    public static int id0054 = 2131165268;
    public static int id0090 = 2131165328;
    public static int id0053 = 2131165267;
    public static int id008e = 2131165326;
    public static int id0052 = 2131165266;
    public static int id0095 = 2131165333;
    public static int layout0032 = 2131361842;
    public static int id0094 = 2131165332;
    public static int id00c0 = 2131165376;
    public static int id008f = 2131165327;
    public static int string001b = 2131492891;
    public static int layout0033 = 2131361843;
    public static int layout0022 = 2131361826;
    /**
     * Unlike its neighbours, this value lies far outside the id ranges used here.
     */
    public static int fixedValue = 91;
    public static int id00c2 = 2131165378;
    public static int id007a = 2131165306;
    /**
     * Read with getBoolean, so it must name a bool resource.
     */
    public static int settingsEnabled = 2130903043;
    public static int id00c3 = 2131165379;
    public static int id007b = 2131165307;
    public static int drawable007f = 2131099775;
    public static int id00c1 = 2131165377;
    public static int id007c = 2131165308;
    public static int drawable008b = 2131099787;
    public static int id00be = 2131165374;
    public static int layout0027 = 2131361831;
    public static int drawable0062 = 2131099746;
    public static int id00bf = 2131165375;
    public static int layout0028 = 2131361832;
    public static int drawable0063 = 2131099747;
    public static int layout0031 = 2131361841;
    public static int id0085 = 2131165317;
    public static int drawable0066 = 2131099750;
    public static int id00b7 = 2131165367;
    public static int id0086 = 2131165318;
    public static int style00a3 = 2131558563;
    public static int id00b8 = 2131165368;
    public static int id0087 = 2131165319;
    public static int drawable0078 = 2131099768;
    public static int layout002f = 2131361839;
    /**
     * Inflated and cast to LinearLayout, so the root must be one. It must also contain the seek
     * bar and both icon ids below.
     */
    public static int sliderPanelLayout = 2131361836;
    public static int drawable0077 = 2131099767;
    public static int id00af = 2131165359;
    public static int sliderSeekBar = 2131165331;
    /**
     * Read with getInteger as the fallback for the stored w2 value.
     */
    public static int wallpaperRequiredDefault = 2131230750;
    public static int id00b5 = 2131165365;
    public static int sliderStartIcon = 2131165329;
    /**
     * Used as the pub: search term on the store.
     */
    public static int publisherName = 2131492892;
    public static int id00b0 = 2131165360;
    public static int sliderEndIcon = 2131165330;
    public static int layout001f = 2131361823;
    public static int id00a3 = 2131165347;
    public static int layout002a = 2131361834;
    public static int id0079 = 2131165305;
    public static int id00b1 = 2131165361;
    public static int id0096 = 2131165334;
    public static int id00b9 = 2131165369;
    public static int id00a2 = 2131165346;
    public static int layout002b = 2131361835;
    public static int id0098 = 2131165336;
    public static int id00b2 = 2131165362;
    public static int id008c = 2131165324;
    public static int id0082 = 2131165314;
    public static int id00b6 = 2131165366;
    public static int id0089 = 2131165321;
    public static int id0097 = 2131165335;
    public static int id00ae = 2131165358;
    public static int id008a = 2131165322;
    public static int id00ba = 2131165370;
    public static int id00b3 = 2131165363;
    public static int id008b = 2131165323;
    public static int id0081 = 2131165313;
    public static int id00b4 = 2131165364;
    public static int id0088 = 2131165320;
    public static int layout0023 = 2131361827;
    public static int layout0030 = 2131361840;
    public static int integer0016 = 2131230742;
    public static int id007d = 2131165309;
    public static int id00a4 = 2131165348;
    public static int integer0018 = 2131230744;
    public static int id007e = 2131165310;
    public static int id00ab = 2131165355;
    public static int integer001a = 2131230746;
    public static int layout0024 = 2131361828;
    public static int id00ac = 2131165356;
    public static int integer000f = 2131230735;
    public static int id007f = 2131165311;
    public static int id00ad = 2131165357;
    public static int integer0011 = 2131230737;
}
