// Stand-in for the sign-in SDK's entry point (plain sign-in stand-in).
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void setEnableAuthTag(boolean enable) {
    }
}
