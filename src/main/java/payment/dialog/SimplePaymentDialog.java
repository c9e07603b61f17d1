/*
 * Shows the same full-screen picker layout as PaymentDialog but only reports the choice. A tap on
 * Alipay or WeChat passes 1 or 2 to the listener and closes the dialog; any other tap just closes
 * it.
 */
package payment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.payment.sdk.widget.IPayDialog;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StyleIds;

/**
 * 选择支付方式的对话框:微信支付或者支付宝。
 * 交互方式同 {@link PaymentDialog}
 */
public class SimplePaymentDialog extends Dialog implements View.OnClickListener, IPayDialog {

  private String money;
  private String title;
  private View alipayOption;
  private View wechatOption;
  private TextView titleView;
  private TextView moneyView;
  private Context context;
  /**
   * Set through setListener; while it is null, every click only dismisses the dialog.
   */
  private Listener listener;

  public SimplePaymentDialog(Context ctx, String money, String title) {
    super(ctx, StyleIds.SolvilixBase_Dialog_NoTitle);
    this.title = title;
    this.money = money;
    this.context = ctx;
  }

  @Override
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    if (listener == null) {
      dismiss();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }

    // Unlike PaymentDialog, there is no WeChat install check here; the listener receives 2 either
    // way.
    if (v == alipayOption) {
      listener.onPayTypeSelected(1);
    } else if (v == wechatOption) {
      listener.onPayTypeSelected(2);
    }
    dismiss();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.biz_payment_layout_payment_common_dialog);
    // Clicks on the content frame outside the options reach onClick, which only dismisses.
    findViewById(android.R.id.content).setOnClickListener(this);
    alipayOption = findViewById(ViewIds.container_payment_alipay);
    alipayOption.setOnClickListener(this);
    wechatOption = findViewById(ViewIds.container_payment_wechat);
    wechatOption.setOnClickListener(this);
    titleView = (TextView) findViewById(ViewIds.title);
    moneyView = (TextView) findViewById(ViewIds.money);
  }

  @Override
  public void show() {
    if (getWindow() == null) {
      return;
    }
    // super.show() runs onCreate on the first show, so the text views exist only after this call.
    // The amount gets a prefix, for example "¥ 8".
    super.show();
    titleView.setText(title);
    moneyView.setText(String.format("¥ %s", money));
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }
  
}
