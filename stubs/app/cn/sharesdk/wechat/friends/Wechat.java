// Stand-in for the WeChat sign-in platform's name (plain sign-in stand-in).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
