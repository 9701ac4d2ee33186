/*
 * Extends BaseEntry with the IsSetPwd value that PhoneCheckRequest fills, kept as a string.
 */
package com.baidu.gamesdk.account;

public class PhoneUpdateEntry extends BaseEntry{
    private String isSetPwd;

    public String getIsSetPwd() {
        return isSetPwd;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    /**
     * Shows only isSetPwd; the inherited code and result are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PhoneUpdateEntry [IsSetPwd=");
        builder.append(isSetPwd);
        builder.append("]");
        return builder.toString();
    }
}
