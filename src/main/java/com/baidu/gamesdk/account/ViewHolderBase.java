/*
 * Caches a row's views and ties a tap on the row to the adapter's selection.
 */
package com.baidu.gamesdk.account;

import android.view.View;

/**
 * The views of one PagedListAdapter row, kept as the row's tag. A tap on the row toggles its selection.
 */
public abstract class ViewHolderBase {

    int position;

    public abstract void findViews(View convertView);

    public void init(View convertView, final PagedListAdapter<?, ?> adapter) {
        convertView.setTag(this);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is read at tap time, so a recycled row toggles the position it was last
                // bound to.
                adapter.toggleSelection(position);
            }
        });
    }
}
