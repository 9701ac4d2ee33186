// Compile-level stand-in (issue 4) so that LoginPanel compiles; its branch is issue 5's, which replaces it.
package com.baidu.sapi2.utils;

public class StatService {
    public static void onEvent(StatEvent event) {
    }
}
