/*
 * Holds the feature switches and service details the SDK reads after initialisation, in one lazily
 * created instance. Defaults come from the constructor and are later replaced through the setters.
 * Two setters also push their interval into KeepAliveAlarm, so a stored interval affects the next
 * scheduled alarm, while getServicePhone may answer from GameConfig instead of the stored number.
 * Fields are plain and unsynchronized, like GameConfig.
 */
package com.baidu.gamesdk.account;

import android.text.TextUtils;

import com.baidu.gamesdk.init.LogoInfo;

import java.util.ArrayList;

/** SDK 开关配置选项 */
public final class SdkSettings {
    /**
     * Has no default, so getUpdateUrl returns null until setUpdateUrl is called.
     */
    private String updateUrl;

    private String servicePhone;
    private String serviceHours;
    private String smsNumber;

    /**
     * Kept as text exactly as given; only the setters read it as milliseconds.
     */
    private String heartbeatInterval;
    private String keepAliveInterval;

    /**
     * Starts as an empty list so callers can iterate before any logo data arrives; setLogoList
     * stores the given list itself, including null.
     */
    private ArrayList<LogoInfo> logoList;

    private boolean enabled;
    private boolean reportEnabled;
    private boolean vibrateEnabled;
    private boolean soundEnabled;
    private boolean realNameForced;
    private boolean exitEnabled;
    private boolean updateAvailable;
    private boolean forceUpdate;
    private boolean guestLoginEnabled;
    private boolean realNameOpen;

    private SdkSettings() {
        this.enabled = true;
        this.reportEnabled = false;
        this.vibrateEnabled = true;
        this.soundEnabled = true;
        this.servicePhone = "800555000";
        this.serviceHours = "8:00-23:00";
        this.smsNumber = "106900000000";
        this.guestLoginEnabled = false;
        this.logoList = new ArrayList<LogoInfo>();
        this.updateAvailable = false;
        this.forceUpdate = false;
        this.realNameOpen = false;
        this.realNameForced = false;
        this.exitEnabled = true;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation guarantees a single instance across threads.
     */
    private static class SettingsHolder {
        static final SdkSettings INSTANCE = new SdkSettings();
    }

    public static SdkSettings getInstance()  {
        return SettingsHolder.INSTANCE;
    }

    public boolean isEnabled()  {
        return this.enabled;
    }

    public void setEnabled(boolean enabled)  {
        this.enabled = enabled;
    }

    public boolean isReportEnabled()  {
        return this.reportEnabled;
    }

    public void setReportEnabled(boolean report)  {
        this.reportEnabled = report;
    }

    public boolean isVibrateEnabled()  {
        return this.vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrate) {
        this.vibrateEnabled = vibrate;
    }

    public boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    public void setRealNameOpen(boolean enabled)  {
        this.realNameOpen = enabled;
    }

    public boolean isRealNameForced()  {
        return this.realNameForced;
    }

    public void setRealNameForced(boolean enabled) {
        this.realNameForced = enabled;
    }

    public boolean isExitEnabled()  {
        return this.exitEnabled;
    }

    public void setExitEnabled(boolean enabled) {
        this.exitEnabled = enabled;
    }

    public boolean isUpdateAvailable()  {
        return this.updateAvailable;
    }

    public void setUpdateAvailable(boolean enabled) {
        this.updateAvailable = enabled;
    }

    public boolean isForceUpdate()  {
        return this.forceUpdate;
    }

    public void setForceUpdate(boolean force) {
        this.forceUpdate = force;
    }

    public String getUpdateUrl() {
        return this.updateUrl;
    }

    public void setUpdateUrl(String url) {
        this.updateUrl = url;
    }

    public ArrayList<LogoInfo> getLogoList() {
        // Returns the live list, so changes by one caller are seen by every other reader.
        return this.logoList;
    }

    public void setLogoList(ArrayList<LogoInfo> logoList) {
        this.logoList = logoList;
    }

    public String getServicePhone()  {
        // In sandbox mode with a non-empty channel id, that id is returned in place of the stored
        // phone number.
        if (GameConfig.sandboxEnabled && !TextUtils.isEmpty(GameConfig.channelId)) {
            return GameConfig.channelId;
        }
        return this.servicePhone;
    }

    public void setServicePhone(String phone) {
        this.servicePhone = phone;
    }

    public String getServiceHours()  {
        return this.serviceHours;
    }

    public void setServiceHours(String hours) {
        this.serviceHours = hours;
    }

    public String getSmsNumber()  {
        return this.smsNumber;
    }

    public void setSmsNumber(String sms) {
        this.smsNumber = sms;
    }

    public String getHeartbeatInterval()  {
        return this.heartbeatInterval;
    }

    public void setHeartbeatInterval(String interval) {
        this.heartbeatInterval = interval;

        // config alarm interval
        if (!TextUtils.isEmpty(interval) && TextUtils.isDigitsOnly(interval)) {
            // A digit string beyond the long range, such as twenty nines, makes parseLong throw
            // NumberFormatException out of this setter after the field is already set.
            long millis = Long.parseLong(interval);
            // At least one minute: "60000" is applied, while "59999" is kept as text but ignored
            // by the alarm.
            if (millis >= 60000L) {
                KeepAliveAlarm.heartbeatIntervalMs = millis;
            }
        }
    }

    public String getKeepAliveInterval() {
        return this.keepAliveInterval;
    }

    public void setKeepAliveInterval(String interval) {
        this.keepAliveInterval = interval;

        // config alarm interval
        if (!TextUtils.isEmpty(interval) && TextUtils.isDigitsOnly(interval)) {
            long millis = Long.parseLong(interval);
            // Strictly above one minute here: "60000" is stored but the keep-alive alarm keeps its
            // previous interval, while "60001" is applied.
            if (millis > 60000L) {
                KeepAliveAlarm.keepAliveIntervalMs = millis;
            }
        }
    }

    public boolean isNotSupported()  {
        // Always false.
        return false;
    }

    public boolean isGuestLoginEnabled()  {
        return this.guestLoginEnabled;
    }

    public void setGuestLoginEnabled(boolean enabled) {
        this.guestLoginEnabled = enabled;
    }
}
