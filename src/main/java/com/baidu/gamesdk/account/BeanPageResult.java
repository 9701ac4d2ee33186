/*
 * Holds the records parsed from one page by BeanRecordPageRequest; the list is null until set.
 */
package com.baidu.gamesdk.account;

import java.util.List;

/** One page of bean records. */
public class BeanPageResult {

    private List<BeanRecord> records;

    public List<BeanRecord> getRecords() {
        return records;
    }

    public void setRecords(List<BeanRecord> records) {
        this.records = records;
    }
}
