// Stand-in for the sign-in and share SDK's consent call (plain stand-in): it only remembers the answer.
package com.mob;

public class MobSDK {
    private static boolean granted;

    public static void submitPolicyGrantResult(boolean grant) {
        granted = grant;
    }

    public static void submitPolicyGrantResult(boolean grant, Object callback) {
        granted = grant;
    }
}
