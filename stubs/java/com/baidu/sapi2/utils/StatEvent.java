// A plain stand-in for the maker's own account library (com.baidu.sapi2), which is not served here.
package com.baidu.sapi2.utils;

public enum StatEvent {
    PV_LOGIN, OP_LOGIN
}
