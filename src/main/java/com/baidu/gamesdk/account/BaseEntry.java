/*
 * Holds the result code and result strings that every account response here carries; request
 * parsers fill it through the setters, and subclasses each add one field.
 */
package com.baidu.gamesdk.account;

public class BaseEntry {

    private String resultCode;
    private String result;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        StringBuilder sb = new StringBuilder("BaseEntry [ResultCode=");
        sb.append(resultCode);
        sb.append(", Result=");
        sb.append(result);
        sb.append("]");
        return sb.toString();
    }
}
