// A plain stand-in for the maker's own account library (com.baidu.sapi2), which is not served here.
// onEvent records nothing: the statistics it would send have no place here.
package com.baidu.sapi2.utils;

public class StatService {
    public static void onEvent(StatEvent event) {
    }
}
