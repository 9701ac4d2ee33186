/*
 * Only the AttributeSet constructor exists, so the list is created by layout inflation rather than
 * in code.
 */
package com.baidu.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the bean record screen, declared in its layout.
 */
public class AmazingListView extends ListView {

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
