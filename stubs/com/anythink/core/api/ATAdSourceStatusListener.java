// Stand-in for the AnyThink (TopOn) ad SDK: ad-source status listener (never called here).
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
}
