// Stand-in for the second ad SDK's constants (plain stand-in of an ad service).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
