/*
 * Holds the Domain enum, whose only value is DOMAIN_ONLINE.
 */
package com.baidu.gamesdk;

public class BDPlatformSetting {
    public enum Domain {
        DOMAIN_ONLINE
    }
}
