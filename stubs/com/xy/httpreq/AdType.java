// Small working replacement for the maker's library: the ad record kinds, actions and locations.
package com.xy.httpreq;

public enum AdType {
    unknown, first, onRestart, request, show, onclick, splash, toponspot, toponbanner,
    nativetopon, nativetoponsplash, nativetoponbanner, nativetoponcustom
}
