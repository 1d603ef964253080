// Stand-in for the AnyThink (TopOn) ad SDK: info about a shown ad (nothing in it here).
package com.anythink.core.api;

public class ATAdInfo {
}
