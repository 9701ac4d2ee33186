/*
 * PagedListAdapter calls it with items.isEmpty() after every page answer or failure.
 */
package com.baidu.gamesdk.account;

/** Told after each page load whether the list is empty (the empty text shows instead). */
public interface LoadStateListener {
    void onStateChanged(boolean emptyViewShown);
}
