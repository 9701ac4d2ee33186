/*
 * Holds process-wide SDK settings as static fields: fixed service endpoints and page links, plus
 * mutable values such as timeouts, app and channel identifiers, session data and third-party login
 * ids that other classes read and write directly. No access is synchronized, so writers and
 * readers must order themselves. resetDefaults restores only the domain, the environment and the
 * session code.
 */
package com.baidu.gamesdk.account;

import com.baidu.gamesdk.BDPlatformSetting;

import java.util.Locale;

/** SDK全局配置 */
public final class GameConfig {
    public static final String SDK_VERSION = "1.6.0";

    public static final String PASSPORT_URL = "https://passport.gameplatform.example/game/call";
    public static final String HB_URL = "https://hb.gameplatform.example/game/call";
    public static final String CASH_URL = "https://cash.gameplatform.example/game/call";
    /**
     * Unlike the other endpoints, ACT_URL and STATE_URL are not final and can be replaced at run
     * time.
     */
    public static String ACT_URL = "https://act.gameplatform.example/game/call";
    public static String STATE_URL = "https://state.gameplatform.example/bilog";

    public static final String CERT_PAGE_URL = "https://passport.gameplatform.example/a/toCertificationPage?";
    public static final String CERT_PLATFORM_URL =
            "https://passport.gameplatform.example/a/certificationPlatformIn?access=";
    public static final String CUSTOMER_SERVICE_URL =
            "https://passport.gameplatform.example/a/customerServiceIn?access=";

    public static final int DEFAULT_CODE = 0;
    public static final boolean strictMode = false;

    public static BDPlatformSetting.Domain domain = BDPlatformSetting.Domain.DOMAIN_ONLINE;
    public static int environment = 0;
    public static final Locale LOCALE = Locale.US;

    public static boolean debugMode;
    public static int connectTimeout;
    public static int readTimeout;
    public static String appKey;
    public static String channelId;
    public static boolean sandboxEnabled;
    public static String sandboxUrl;
    public static String gameIdentity;
    public static String sessionToken;
    public static String userName;
    public static String sessionCode;

    public static String regionCode;
    public static String loginHint;
    public static String payHint;

    public static String wechatAppId;
    public static String qqAppId;
    public static String tapClientId;
    public static String oneLoginAppId;
    public static String privacyPolicyUrl;
    public static String userAgreementUrl;

    private GameConfig() {
    }

    /**
     * Every other field, including appKey, sessionToken and userName, keeps its value across this
     * call.
     */
    public static void resetDefaults() {
        domain = BDPlatformSetting.Domain.DOMAIN_ONLINE;
        environment = 0;
        sessionCode = null;
    }
}
