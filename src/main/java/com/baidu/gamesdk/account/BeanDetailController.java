/*
 * Hosts the bean-detail screen: a title bar, a paged list backed by BeanDetailAdapter, and an
 * empty-state text. onCreateView inflates the layout and assigns the fields that onInitView and
 * updateTitleBar rely on, so it must run first. onInitView attaches the adapter, installs a
 * listener that switches between the list and the empty text, and then starts loading. On an
 * orientation change the title bar is rebuilt, and clicks on its back or close button end the
 * activity.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamesdk.controller.ViewController;
import com.baidu.gamesdk.controller.ViewControllerManager;
import com.baidu.gamesdk.widget.AmazingListView;

public class BeanDetailController extends ViewController implements View.OnClickListener {
    /**
     * Used by updateTitleBar, so it has to be assigned before the first call there.
     */
    protected LayoutInflater inflater;

    private AmazingListView listView;
    private BeanDetailAdapter adapter;
    private TextView emptyText;

    private FrameLayout titleFrame;
    private TextView titleText;
    private ImageView backButton;
    private ImageView closeButton;

    public BeanDetailController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    public View onCreateView(Activity activity) {
        View contentView = LayoutInflater.from(activity)
                .inflate(ResourceUtil.getLayoutId(getContext(), "bdp_view_controller_pay_baidu_bean_detail"), null);

        // Assigned before the updateTitleBar call below, which inflates the title layout with it.
        inflater = LayoutInflater.from(getContext());
        titleFrame = (FrameLayout) contentView
                .findViewById(ResourceUtil.getViewId(getContext(), "bdp_paycenter_title_frame"));
        this.listView = (AmazingListView) contentView
                .findViewById(ResourceUtil.getViewId(getContext(), "alsv_baidu_bean"));
        this.emptyText = (TextView) contentView
                .findViewById(ResourceUtil.getViewId(getContext(), "txt_empty"));

        updateTitleBar();

        return contentView;
    }

    @Override
    public void onInitView(Activity activity, View contentView) {
        adapter = new BeanDetailAdapter(getContext());
        listView.setAdapter(adapter);
        // The listener is set before reload so that the first load's empty or non-empty state
        // already reaches the views.
        adapter.setListener(new LoadStateListener() {
            @Override
            public void onStateChanged(boolean emptyViewShown) {
                // Exactly one of the empty text and the list is visible at any time.
                if (emptyViewShown) {
                    BeanDetailController.this.emptyText.setVisibility(View.VISIBLE);
                    BeanDetailController.this.listView.setVisibility(View.GONE);
                } else {
                    BeanDetailController.this.emptyText.setVisibility(View.GONE);
                    BeanDetailController.this.listView.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.reload();
        super.onInitView(activity, contentView);
    }

    @Override
    public void onScreenOrientationChanged() {
        updateTitleBar();
        super.onScreenOrientationChanged();
    }

    /**
     * Each call clears the frame, inflates the title layout chosen by the current orientation, and
     * looks up its views again. The title fields therefore point at the latest views, and the
     * click listeners must be re-registered every time.
     */
    private void updateTitleBar() {
        int layout = -1;
        if (DeviceInfoUtil.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            layout = (ResourceUtil.getLayoutId(getContext(), "bdp_paycenter_title_land"));
        } else {
            layout = (ResourceUtil.getLayoutId(getContext(), "bdp_paycenter_title"));
        }
        titleFrame.removeAllViews();
        titleFrame.addView(inflater.inflate(layout, null),
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        titleText = (TextView) titleFrame.findViewById(ResourceUtil.getViewId(getContext(), "bdp_paycenter_tv_title"));
        backButton = (ImageView) titleFrame.findViewById(ResourceUtil.getViewId(getContext(), "bdp_paycenter_btn_back"));
        closeButton = (ImageView) titleFrame.findViewById(ResourceUtil.getViewId(getContext(), "bdp_paycenter_iv_close"));

        titleText.setText(ResourceUtil.getStringId(getContext(), "bdp_paycenter_order_list_title_baidu_bean"));
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity against the buttons from the latest updateTitleBar. Views from a
        // discarded title bar no longer match.
        if (v == backButton || v == closeButton) {
            finishActivityFromController();
        }
    }

}
