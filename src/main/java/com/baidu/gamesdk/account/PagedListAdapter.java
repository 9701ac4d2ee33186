/*
 * A BaseAdapter whose rows arrive page by page through loadPage, which subclasses implement and
 * answer with showPage or onLoadFailed. Three fields shared by these methods decide when the next
 * page is asked for: pageIndex, loading and hasMore. getView asks for page pageIndex + 1 when it
 * binds the last row. Every loadPage must end in showPage or onLoadFailed, or loading stays true
 * and no later page is ever asked for.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list filled page by page (T = row, P = one page's answer). The first page is 1; the next page is
 * asked for when the last row is shown, until a page comes back empty or a load fails.
 */
public abstract class PagedListAdapter<T, P> extends BaseAdapter {

    private final Context context;
    private final List<T> items = new ArrayList<T>();
    /**
     * The last page asked for; reload resets it to 1.
     */
    private int pageIndex;
    /**
     * True while a page is out, so repeated getView calls for the last row ask for the next page
     * only once.
     */
    private boolean loading;
    /**
     * False after an empty page or a failure, which stops further loads until reload.
     */
    private boolean hasMore;

    public PagedListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract List<T> getPageItems(P page);

    protected abstract boolean hasPageItems(P page);

    protected abstract ViewHolderBase createViewHolder(View convertView);

    protected abstract void recycleViewHolder(ViewHolderBase viewHolder);

    protected abstract void bindItem(int position, T item, ViewHolderBase viewHolder);

    protected abstract View createItemView();

    protected abstract void onStateChanged(boolean emptyViewShown);

    protected abstract void loadPage(int pageIndex);

    public void toggleSelection(int position) {
    }

    public void reload() {
        // Rows are cleared and the view told before loading, so stale rows do not stay on screen
        // while page 1 loads.
        items.clear();
        notifyDataSetChanged();
        pageIndex = 1;
        hasMore = true;
        // Set before loadPage so a getView during the load does not ask for page 2.
        loading = true;
        loadPage(pageIndex);
    }

    protected void showPage(P page) {
        loading = false;
        // Example: page 1 brings 20 rows and page 2 brings none; hasMore becomes false and the
        // list stays at 20 with no further loads.
        hasMore = hasPageItems(page);
        if (hasMore) {
            items.addAll(getPageItems(page));
            notifyDataSetChanged();
        }
        // Also runs after an empty page, so a first page with no rows reports true.
        onStateChanged(items.isEmpty());
    }

    protected void onLoadFailed() {
        loading = false;
        hasMore = false;
        // Rows already shown are kept; only further loading stops.
        onStateChanged(items.isEmpty());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase holder;
        if (convertView == null) {
            convertView = createItemView();
            holder = createViewHolder(convertView);
        } else {
            // A recycled view must carry its ViewHolderBase as its tag, or this cast fails.
            holder = (ViewHolderBase) convertView.getTag();
            recycleViewHolder(holder);
        }
        holder.position = position;
        bindItem(position, getItem(position), holder);
        // Example: with 20 rows and pageIndex 1, binding position 19 sets loading and asks for
        // page 2.
        if (position == items.size() - 1 && hasMore && !loading) {
            loading = true;
            loadPage(++pageIndex);
        }
        return convertView;
    }
}
