/*
 * Shows a QR code for paying, styled for one of two pay types. onCreateView inflates the layout,
 * finds its views and calls bindQrContent, which sets the hint text, top picture and bottom
 * colour, renders qrUrl into a bitmap and wires the back view. The dialog cannot be cancelled and
 * ignores the back key, so within this class the back view is what closes it: it dismisses the
 * dialog and then runs the listener given to the constructor.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 支付宝、微信二维码支付
 */
public class PayQrDialog extends BaseDialog {


  private ImageView qrImageView;
  private ImageView topImageView;
  private TextView tipTextView;
  private View bottomColorView;
  private View backView;
  private Activity activity;
  private String qrUrl;
  private String payType;
  private View.OnClickListener clickListener;

  public PayQrDialog(Activity activity, String payType,String qrUrl, View.OnClickListener onClickListener) {
    super(activity, ResourceUtil.getStyleId(activity, "bdp_pay_result_dialog_style"));
    this.activity = activity;
    this.qrUrl = qrUrl;
    this.payType = payType;
    this.clickListener = onClickListener;
    setCancelable(false);
  }

  @Override
  protected View onCreateView(LayoutInflater layoutInflater) {
    View root = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "bdp_dialog_pay_qr"), null);
      topImageView = (ImageView) root.findViewById(ResourceUtil.getViewId(context, "img_top"));
      tipTextView = (TextView) root.findViewById(ResourceUtil.getViewId(context, "txt_tip"));
      backView = root.findViewById(ResourceUtil.getViewId(context, "imgBack"));
      backView.setVisibility(View.VISIBLE);
      bottomColorView = root.findViewById(ResourceUtil.getViewId(context, "bdp_qrimg_bottom_color"));
      qrImageView = (ImageView) root.findViewById(ResourceUtil.getViewId(context, "bdp_img_qrpay"));
    backView.setOnClickListener(clickListener);
    bindQrContent();
      return root;
  }


  private void bindQrContent() {
    // Only the exact string "WeixinQrPay" selects the Weixin look, and any other value selects the
    // other look; payType must not be null, or equals throws.
    if(payType.equals("WeixinQrPay")) {
      tipTextView.setText(activity.getString(ResourceUtil.getStringId(activity,"bdp_paycenter_pay_qr_hint"), "微信"));
      topImageView.setImageResource(ResourceUtil.getDrawableId(context,"bdp_paycenter_img_weixin"));
      bottomColorView.setBackgroundColor(Color.parseColor("#ff00cd00"));
    } else {
      tipTextView.setText(activity.getString(ResourceUtil.getStringId(activity, "bdp_paycenter_pay_qr_hint"), "支付宝"));
      topImageView.setImageResource(ResourceUtil.getDrawableId(context,"bdp_paycenter_img_zhifubao"));
      bottomColorView.setBackgroundColor(Color.parseColor("#ff027aff"));

    }
    // If the bitmap cannot be built, the exception is only printed and the dialog still shows,
    // without a QR image.
    try {
      Bitmap bitmap = QrCodeUtil.createBitmap(qrUrl);
      if(qrImageView != null)
      qrImageView.setImageBitmap(bitmap);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Replaces the listener set in onCreateView: a tap first dismisses the dialog, then forwards
    // to clickListener when it is not null.
    backView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if(clickListener != null)
          clickListener.onClick(v);
      }
    });
  }



  @Override
  public void onBackPressed() {
      //去掉返回键
  }

  @Override
  public void adjustWindowSize() {
    // Fixes the width at 280 dp converted to pixels, while the height follows the content.
    getWindow().setLayout(DeviceInfoUtil.dpToPx(context, 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

  }
}
