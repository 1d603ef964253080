// Small working replacement for the maker's library: the screen events sent to the record server.
package com.xy.httpreq;

public enum Action {
    activity, gamemain, splash
}
