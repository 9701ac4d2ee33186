/*
 * Lists the current month's bean transactions in pages, with one row at a time expandable to show
 * order details. loadPage sends a request through PayRequests. Its callback either hands the page
 * to showPage or shows a toast and calls onLoadFailed. The base adapter then drives hasPageItems,
 * getPageItems, createViewHolder and bindItem. selectedPosition is shared by toggleSelection and
 * bindItem, so only one row is ever expanded. Empty-view changes are passed on to whatever
 * LoadStateListener the controller sets.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamesdk.ICallback;

import java.util.Date;
import java.util.List;

public class BeanDetailAdapter extends PagedListAdapter<BeanRecord, BeanPageResult> {
    /**
     * Sent as the page size with every request; hasPageItems also uses it as the threshold for the
     * "no more pages" toast.
     */
    private static final int PAGE_SIZE = 20;
    private LoadStateListener listener;
    /**
     * Index of the single expanded row, or -1 when none is expanded. toggleSelection writes it and
     * bindItem reads it.
     */
    private int selectedPosition = -1;

    public BeanDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected List<BeanRecord> getPageItems(BeanPageResult pageResult) {
        return pageResult.getRecords();
    }

    @Override
    protected boolean hasPageItems(BeanPageResult pageResult) {
        // A null page, a null record list or an empty record list all mean the list has ended.
        boolean hasItems = pageResult != null && pageResult.getRecords() != null
                && pageResult.getRecords().size() > 0;
        // The toast shows only once more than one full page is on screen. For example, with
        // exactly 20 rows, 20 > 20 is false and the end is reached silently.
        if (!hasItems && getCount() > PAGE_SIZE) {
            ToastUtil.show(getContext(),
                    ResourceUtil.getStringId(getContext(), "bdp_amazing_loading_no_more_page"));
        }
        return hasItems;
    }

    @Override
    protected ViewHolderBase createViewHolder(View convertView) {
        BeanDetailViewHolder holder = new BeanDetailViewHolder();
        holder.findViews(convertView);
        holder.init(convertView, this);
        return holder;
    }

    @Override
    protected void recycleViewHolder(ViewHolderBase viewHolder) {

    }

    @Override
    public void toggleSelection(int position) {
        // Tapping the expanded row collapses it. Tapping any other row moves the expansion there,
        // and the previous row collapses because only one index is kept.
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
        // Rebinds every visible row so that both the old and the new expanded rows redraw.
        notifyDataSetChanged();
        super.toggleSelection(position);
    }

    @Override
    protected void bindItem(int position, BeanRecord item, ViewHolderBase viewHolder) {
        // A null item leaves the reused view showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        BeanDetailViewHolder bean = (BeanDetailViewHolder) viewHolder;

        bean.nameText.setText(item.getName());
        // The record time is reparsed with the server pattern. If it fails to parse, the field is
        // blanked so a recycled row does not keep stale text.
        Date date = DateUtil.parse(item.getTime(), "yyyyMMdd HH:mm:ss");
        if (date != null) {
            bean.timeText.setText(DateUtil.format(date, "yyyy.M.d HH:mm"));
        } else {
            bean.timeText.setText("");
        }
        bean.orderNoText.setText(item.getOrderNo());

        // Stays empty for types other than 1, 2, 4 and 8, so their amount shows without a sign.
        String plusOrMinus = "";
        // Types 1 and 8 show the money value formatted into the recharge string and get a leading
        // plus.
        if (item.getType() == 1
                || item.getType() == 8) {
            bean.moneyLabel.setText(
                    ResourceUtil.getStringId(getContext(), "bdp_paycenter_order_list_recharge_money_label"));
            bean.moneyText.setText(getContext()
                    .getString(ResourceUtil.getStringId(getContext(), "bdp_paycenter_order_list_recharge_money"), item.getMoney()));
            plusOrMinus = "+";
        } else if (item.getType() == 2
                || item.getType() == 4) {
            // Types 2 and 4 show the consume detail text and get a leading minus.
            bean.moneyLabel.setText(
                    ResourceUtil.getStringId(getContext(), "bdp_paycenter_order_list_consume_content"));
            bean.moneyText.setText(item.getConsumeDetail());
            plusOrMinus = "-";
        } else {
            // Both money fields are cleared explicitly because the holder's views are reused
            // across rows.
            bean.moneyLabel.setText("");
            bean.moneyText.setText("");
        }
        bean.beanText.setText(plusOrMinus + item.getAmount());

        // Each branch sets all three views, so a recycled row is fully reset whichever state it
        // had before.
        if (position == selectedPosition) {
            bean.detailLayout.setVisibility(View.VISIBLE);
            bean.moreIcon.setVisibility(View.INVISIBLE);
            bean.triangleIcon.setVisibility(View.VISIBLE);
        } else {
            bean.detailLayout.setVisibility(View.GONE);
            bean.moreIcon.setVisibility(View.VISIBLE);
            bean.triangleIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected View createItemView() {
        return LayoutInflater.from(getContext())
                .inflate(ResourceUtil.getLayoutId(getContext(), "bdp_adapter_pay_baidu_bean_detail"),
                        null);
    }

    @Override
    protected void onStateChanged(boolean emptyViewShown) {
        if (listener != null) {
            listener.onStateChanged(emptyViewShown);
        }
    }

    @Override
    protected void loadPage(int pageIndex) {
        String month = DateUtil.format(new Date(), "yyyyMM");
        // send returning false means the request never went out. That case gets the same failure
        // handling as an error reply, plus its own toast.
        if (!PayRequests.send(getContext(),
                "15",
                month, PAGE_SIZE, pageIndex, new ICallback<BeanPageResult>() {
                    @Override
                    public void onCallback(int resultCode, String resultDesc, BeanPageResult pageResult) {
                        onPageLoaded(resultCode, resultDesc, pageResult);
                    }

                    public void onPageLoaded(int resultCode, String resultDesc, BeanPageResult result) {
                        // Result code 0 is success; any other code shows the server's description
                        // before signalling failure.
                        if (resultCode == 0) {
                            showPage(result);
                        } else {
                            ToastUtil.show(getContext(), resultDesc);

                            onLoadFailed();
                        }
                    }
                })) {
            ToastUtil.show(getContext(), ResourceUtil.getStringId(getContext(), "bdp_error_token_invalid"));

            onLoadFailed();
        }
    }

    public void setListener(LoadStateListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each row's child views once per inflated row so bindItem only sets values.
     */
    class BeanDetailViewHolder extends ViewHolderBase {
        private TextView nameText;
        private TextView timeText;
        private TextView beanText;
        private LinearLayout detailLayout;
        private ImageView moreIcon;
        private ImageView triangleIcon;
        private TextView moneyLabel;
        private TextView moneyText;
        private TextView orderNoText;

        private BeanDetailViewHolder() {
        }

        @Override
        public void findViews(View convertView) {
            nameText = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "txt_name"));
            beanText = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "txt_bean"));
            timeText = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "txt_time"));
            detailLayout = (LinearLayout) convertView.findViewById(ResourceUtil.getViewId(getContext(), "lin_detail"));
            moneyLabel = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "txt_money_label"));
            moneyText = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "txt_money"));
            orderNoText = (TextView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "txt_order_no"));
            triangleIcon = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "img_triangle"));
            moreIcon = (ImageView) convertView.findViewById(ResourceUtil.getViewId(getContext(), "img_have_more"));

        }
    }
}
