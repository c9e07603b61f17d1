/*
 * Sells timed access to listening translations for one learning object. newInstance puts the
 * learning type and object id in the fragment arguments, and onCreate copies them into fields that
 * createPurchaseItems uses to fetch prices. Trial prices are dropped, and each remaining price
 * becomes a TranslationPurchaseItem. After a purchase, the returned translation is saved through
 * TrialHelper before the base success handler runs. onPurchaseDone then dismisses the dialog and
 * notifies the optional listener.
 */
package payment.listen;

import android.app.Activity;
import android.os.Bundle;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.model.PurchaseItem;
import com.solvilix.biz.payment.PurchaseListDialog;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.Translation;
import com.solvilix.speak.common.model.TranslationPrice;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import speak.TrialHelper;

public class TranslationPurchaseDialog extends PurchaseListDialog {

    /**
     * Both stay -1 until onCreate reads the arguments.
     */
    private int learningType = -1;
    private long objectId = -1;
    private ListenActivity activity;

    /**
     * Keeping the values in the arguments bundle lets them survive when the fragment is recreated,
     * since onCreate reads them back.
     */
    public static TranslationPurchaseDialog newInstance(int learningType, long objectId) {
        TranslationPurchaseDialog dialog = new TranslationPurchaseDialog();
        dialog.setDialogTitle("购买听力翻译");
        Bundle args = new Bundle();
        args.putInt("learning_type", learningType);
        args.putLong("object_id", objectId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Observable<List<PurchaseItem>> createPurchaseItems() {
        // The one emitted list is split, filtered and regathered. For example, prices [trial, 30
        // days, 90 days] yield two items.
        return ListenApiService.getInstance(activity).getTranslationPrices(learningType, objectId)
                              .flatMap(new Func1<List<TranslationPrice>, Observable<TranslationPrice>>() {
                                  @Override
                                  public Observable<TranslationPrice> call(List<TranslationPrice> prices) {
                                      return Observable.from(prices);
                                  }
                              })
                              .filter(new Func1<TranslationPrice, Boolean>() {
                                  @Override
                                  public Boolean call(TranslationPrice translationPrice) {
                                      // Trial prices are never offered for purchase.
                                      return !translationPrice.isTrial;
                                  }
                              })
                              .map(new Func1<TranslationPrice, PurchaseItem>() {
                                  @Override
                                  public PurchaseItem call(TranslationPrice price) {
                                      return new TranslationPurchaseItem(price);
                                  }
                              })
                              .toList();
    }

    @Override
    public void purchaseItem(PurchaseItem purchaseItem) {
        TranslationPurchaseItem item = (TranslationPurchaseItem) purchaseItem;
        // Takes the service from getActivity() rather than the field; after onAttach both are the
        // same host.
        ListenApiService.getInstance(getActivity())
                        .buyTranslation(item.getLearningType(), item.getId(), objectId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(UiSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new SBRespHandler<Translation>() {
                            @Override
                            public void onSuccess(Translation translation) {
                                // Saving before handlePurchaseSuccess means the translation is
                                // already stored when the listener is notified.
                                TrialHelper.saveTranslation(activity, translation);
                                handlePurchaseSuccess();
                            }

                            @Override
                            public void onFailure(RespException e) {
                                handlePurchaseFailure(e);
                            }
                        });
    }

    @Override
    public void onPurchaseDone() {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onPurchased();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ListenActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments is used unguarded, so the dialog must be built through newInstance; a
        // missing key falls back to -1.
        learningType = arguments.getInt("learning_type", -1);
        objectId = arguments.getLong("object_id", -1);
    }

    class TranslationPurchaseItem extends PurchaseItem {
        long id;
        int learningType;

        public TranslationPurchaseItem(TranslationPrice price) {
            // The label is the duration as text with the unit "天", priced at the item's coins.
            super(price.duration + "", "天", price.coins);
            this.id = price.id;
            this.learningType = price.learningType;
        }

        public int getLearningType() {
            return learningType;
        }

        public long getId() {
            return id;
        }
    }

    private OnPurchasedListener listener;

    public void setListener(OnPurchasedListener listener) {
        this.listener = listener;
    }

    public interface OnPurchasedListener {
        void onPurchased();
    }
}
