// Stand-in for the statistics SDK (plain stand-in): it collects nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void start(Context context) {
    }
}
