// Stand-in for the QQ sign-in platform's name (plain sign-in stand-in).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
