/*
 * Confirms a paid reset of the sentence level. loadItems offers one fixed item, performReset sends
 * the reset request on an IO thread and hands the outcome to the base dialog's handlers, and
 * onResetComplete shows a toast, dismisses the dialog and sends the activity home. The activity
 * comes from onAttach.
 */
package payment.listen;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.model.PurchaseItem;
import com.solvilix.biz.payment.PaymentConfirmDialog;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class ResetListenDialog extends PaymentConfirmDialog {

    private ListenActivity activity;

    @Override
    public void loadItems() {
        // The price of 500 is fixed here rather than fetched from the server.
        PurchaseItem item = new PurchaseItem("句子重听", 500);
        List<PurchaseItem> items = new ArrayList<>();
        items.add(item);
        setItems(items);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host is not a ListenActivity.
        this.activity = (ListenActivity) activity;
    }

    @Override
    public void performReset(PurchaseItem item) {
        ListenApiService.getInstance(activity).resetSentenceLevel()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement element) {
                        // The JsonElement body is ignored; only success matters.
                        handleResetSuccess();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        handleResetFailure(e);
                    }
                });
    }

    @Override
    public void onResetComplete() {
        // The toast is shown before dismissing, while the fragment still holds its activity.
        activity.showToast("重置成功");
        dismissAllowingStateLoss();
        // home runs after the dismiss, so the dialog is already going away when the activity
        // navigates.
        activity.home();
    }
}
