/*
 * Shows a dialog listing the banks supported for one card type. onCreateView inflates the layout
 * and hands it to bindViews, which picks the title from the card type, sets the bank picture
 * through updateBankImage and makes the close icon dismiss the dialog. The picture depends on both
 * card type and orientation, so getOrientation re-reads the orientation from the base dialog and
 * redraws the picture each time it is called.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BankCardSupportDialog extends BaseDialog {

  public static final int PORTRAIT = 0;
  public static final int LANDSCAPE = 1;
  /**
   * Must not be null: bindViews switches on it, and a switch on a null enum throws
   * NullPointerException.
   */
  private BankCardType cardType;
  private int orientation;
  private ImageView closeButton;
  private TextView titleView;
  private ImageView bankImageView;

  public BankCardSupportDialog(Context context, BankCardType cardType, int orientation) {
    super(context);
    this.cardType = cardType;
    this.orientation =orientation;
  }

  private void bindViews(View root) {
    closeButton = (ImageView) root.findViewById(ResourceUtil.getViewId(context, "bdp_paycenter_dialog_iv_close"));
    titleView =  (TextView) root.findViewById(ResourceUtil.getViewId(context, "bdp_paycenter_tv_dialog_tip_title"));
    bankImageView = (ImageView) root.findViewById(ResourceUtil.getViewId(context, "support_bank_iv"));
    // Only the two listed types set a title; any other type keeps the layout's own text.
    switch (cardType ) {
      case creditCard:
        titleView.setText(ResourceUtil.getStringId(context,"bdp_paycenter_credit_support_bank_list"));
        break;
      case cashCard:
        titleView.setText(ResourceUtil.getStringId(context,"bdp_paycenter_yibao_cash_card_support_bank_list"));
        break;
    }
    updateBankImage();
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  private void updateBankImage() {
    switch (orientation ) {
      case PORTRAIT:
        // Any type other than creditCard gets a cash-card picture; for example, cashCard in
        // LANDSCAPE uses the _l cash picture.
        if(BankCardType.creditCard.equals(cardType))
          bankImageView.setImageResource(ResourceUtil.getDrawableId(context,"bdp_paycenter_ic_credit_card_bank_p"));
        else
          bankImageView.setImageResource(ResourceUtil.getDrawableId(context,"bdp_paycenter_ic_cash_card_bank_p"));
        break;
      case LANDSCAPE:
        if(BankCardType.creditCard.equals(cardType))
          bankImageView.setImageResource(ResourceUtil.getDrawableId(context,"bdp_paycenter_ic_credit_card_bank_l"));
        else
          bankImageView.setImageResource(ResourceUtil.getDrawableId(context,"bdp_paycenter_ic_cash_card_bank_l"));
        break;
    }
  }

  @Override
  public int getOrientation() {
    // Replaces the value given to the constructor, so from here on the picture follows the base
    // dialog's orientation; updateBankImage uses bankImageView, which bindViews sets during
    // onCreateView.
    orientation = super.getOrientation();
    updateBankImage();
    return orientation;
  }

  @Override
  protected View onCreateView(LayoutInflater inflater) {
    View root = inflater.inflate(ResourceUtil.getLayoutId(context, "bdp_paycenter_layout_dialog_bank_card_support"), null);
    bindViews(root);
    return root;
  }
}
