// Stand-in for the second ad SDK's load types (plain stand-in of an ad service).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
