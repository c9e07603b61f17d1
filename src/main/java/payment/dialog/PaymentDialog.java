/*
 * Shows a full-screen payment picker with a title and an amount. Tapping Alipay or WeChat asks the
 * subclass for an order through createPaymentRequest and sends it on the io scheduler. On success,
 * the host starts the matching payment activity. The host Renderable, not the dialog, owns the
 * progress dialog, the toasts and the subscription, so a request keeps running after the dialog is
 * dismissed. WeChat is refused with a toast when SharingService reports it is not installed.
 */
package payment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.payment.activity.AliPaymentActivity;
import com.solvilix.biz.payment.activity.WechatPaymentActivity;
import com.solvilix.lib.runtime.ui.Renderable;

import app.registry.ObjectRegistry;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StyleIds;
import lifecycle.ActivityHost;
import pay.PaymentDialogView;
import rx.Observable;
import rx.schedulers.Schedulers;
import share.api.SharingService;
import schedulers.UiSchedulers;

/**
 * 选择支付工具的对话框:微信支付或者支付宝
 */
public abstract class PaymentDialog extends Dialog implements View.OnClickListener, PaymentDialogView {

  private final String money;
  private final String title;
  private View alipayOption;
  private View wechatOption;
  private TextView titleView;
  private TextView moneyView;
  private final Renderable renderable;
  private final SharingService sharingService;

  public PaymentDialog(ActivityHost ctx, String money, String title) {
    super(ctx.getContext(), StyleIds.SolvilixBase_Dialog_NoTitle);
    this.title = title;
    this.money = money;
    this.renderable = ctx;
    this.sharingService = ObjectRegistry.getInstance().get(SharingService.class);
  }

  /**
   * type is 1 for Alipay and 2 for WeChat, and is passed on to startPaymentActivity once the order
   * arrives.
   */
  private void requestPayment(final int type) {
    renderable.showProgressDialog();
    Observable<JsonObject> observable = createPaymentRequest();
    // Binding to the host's DESTROY state ties the request's subscription to the host rather than
    // to this dialog.
    renderable.bindState(Renderable.State.DESTROY, new Renderable.SubscriptionAction(
      observable
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.main())
        .subscribe(new SBRespHandler<JsonObject>() {

          @Override
          public void onSuccess(JsonObject data) {
            // The payment activity is started before the progress dialog is hidden. On failure,
            // the error message is shown as a toast.
            startPaymentActivity(type, data);
            renderable.dismissProgressDialog();
          }

          @Override
          public void onFailure(RespException error) {
            renderable.dismissProgressDialog();
            renderable.showToast(error.getMessage());
          }
        })
      )
    );
  }

  /**
   * Subclasses build the order request. It is called again on each tap and subscribed on the io
   * scheduler.
   */
  protected abstract Observable<JsonObject> createPaymentRequest();

  // type 2 是微信支付，其余走支付宝
  private void startPaymentActivity(int type, JsonObject data) {
    Intent intent = (type == 2 ? WechatPaymentActivity.newOrderInfoIntent(renderable.getContext(), data) :
      AliPaymentActivity.newOrderInfoIntent(renderable.getContext(), data));
    renderable.startActivity(intent);
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    if (v == alipayOption) {
      requestPayment(1);
    } else if (v == wechatOption) {
      // Without WeChat the method returns before dismiss(), so the dialog stays open for choosing
      // Alipay.
      if (!sharingService.isWechatInstalled(renderable.getContext())) {
        renderable.showToast("请先安装微信");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      requestPayment(2);
    }
    // Runs after a payment request has started. Any other click, such as one on the content
    // background, only closes the dialog.
    dismiss();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.biz_payment_layout_payment_common_dialog);
    // The content frame takes clicks that miss both options, and onClick turns them into a
    // dismiss.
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
    super.show();
    // Views are found in onCreate, which Dialog runs during the first show(), so the texts can
    // only be set after super.show(). For example, money "12.50" reads "¥ 12.50".
    titleView.setText(title);
    moneyView.setText(String.format("¥ %s", money));
    // Filling the screen lets the content background catch taps outside the two options.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }
}
