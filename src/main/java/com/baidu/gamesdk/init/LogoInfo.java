/*
 * Holds one logo entry that is set field by field; only the URL can be read back, and toString
 * joins all six fields with |.
 */
package com.baidu.gamesdk.init;

public class LogoInfo {
    private String sdate;
    private String edate;
    private String url;
    private String des;
    private String clickUrl;
    private int level;

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // With url a.png, level 3 and the rest unset, this gives null|null|a.png|null|null|3.
        return sdate + "|" + edate + "|" + url + "|" + des + "|" + clickUrl + "|" + level;
    }
}
