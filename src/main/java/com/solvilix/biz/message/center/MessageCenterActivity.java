/*
 * Shows the user's announcement messages in a paged list that loads from MessageApi, and lets the
 * user open, swipe-delete or mark them read. The activity keeps two parallel lists. `messages`
 * holds the server models, and the adapter holds view items built from them by toAdapterItems.
 * Open and delete use one position on both lists, and mark-all-read walks both lists. Each request
 * runs on the io scheduler, is delivered on the main thread and is collected in one
 * CompositeSubscription that onDestroy cancels. Two PopupWindows, a stepped first-visit hint and
 * an overflow menu, share dimWindow and restoreWindowAlpha, and the menu's choices call back into
 * markAllRead and openNotificationSetting.
 */
package com.solvilix.biz.message.center;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import prefs.PrefStore;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.loading.PageLoadingListener;
import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.message.center.helper.SwipeHelper;
import com.solvilix.biz.message.common.api.model.AnnounceUserMessage;
import com.solvilix.biz.message.common.api.model.AnnounceUserMessagePage;
import com.solvilix.biz.message.detail.MessageDetailActivity;
import com.solvilix.biz.notification.NotificationSettingActivity;
import com.solvilix.biz.op.R;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

import dialog.DialogFactory;
import listadapter.AdapterItem;
import messageapi.MessageApi;
import messagelist.MessageAdapter;
import messagelist.MessageViewItems.MessageItem;
import messagelist.OnItemClickListener;
import com.solvilix.biz.message.common.utils.NotificationTracker;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import schedulers.UiSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method brackets its body with MethodTrace.enter and MethodTrace.exit using one matching id,
 * and every early return calls exit first, so any new return path must keep that pair.
 */
public class MessageCenterActivity extends BizActivity {
    private LoadingRecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * Holds every request subscription, including the page loader's requests handed in through
     * addSubscription, so onDestroy can cancel all of them at once.
     */
    private CompositeSubscription subscriptions;
    private MoreMenu moreMenu;
    /**
     * Server models in display order, kept index-aligned with the adapter's items so a click or
     * swipe position can be used on both lists.
     */
    private List<AnnounceUserMessage> messages;
    private HintPopup hintPopup;
    private SwipeHelper swipeHelper;

    public MessageCenterActivity() {
        MethodTrace.enter(14810);
        // Created in the constructor so both are non-null before onCreate builds the anonymous
        // listeners that read them.
        subscriptions = new CompositeSubscription();
        messages = new ArrayList<>();
        MethodTrace.exit(14810);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(14811);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_message_activity_message_center);
        // Must run before refresh below, because resetPage calls attachSwipe or detachSwipe on the
        // swipeHelper created here.
        initRecyclerView();
        initMoreMenu();
        // dispatchTouchEvent dereferences hintPopup on every touch, so it has to be assigned
        // during onCreate before any touch arrives.
        showFirstEnterHint();
        // A missing intent or a missing extra both give null, which is tracked as an empty source
        // string.
        String from = getIntent() != null ? getIntent().getStringExtra("INTENT_KEY_FROM") : null;
        NotificationTracker.INSTANCE.trackPageView(from != null ? from : "");
        // Starts the first load; its result comes back through the listener's resetPage, which
        // fills both lists.
        recyclerView.refresh();
        MethodTrace.exit(14811);
    }

    private void initRecyclerView() {
        MethodTrace.enter(14812);
        recyclerView = findViewById(R.id.lrv_message_center);
        adapter = new MessageAdapter(this);
        // Gives the loading view its page fetch, readers for page size and total, and callbacks
        // that replace or extend both lists; the view decides when each one is called.
        recyclerView.setListener(new PageLoadingListener<AnnounceUserMessagePage>(this) {
            {
                MethodTrace.enter(14748);
                MethodTrace.exit(14748);
            }

            @Override
            public Observable<AnnounceUserMessagePage> fetchPage(int page) {
                MethodTrace.enter(14750);
                Observable<AnnounceUserMessagePage> ret = MessageApi.getInstance(MessageCenterActivity.this).fetchMessages(page);
                MethodTrace.exit(14750);
                return ret;
            }

            @Override
            public int itemsPerPage(AnnounceUserMessagePage msgPage) {
                MethodTrace.enter(14753);
                // Page size comes from the response's ipp field rather than from a local constant.
                int ret = msgPage.ipp;
                MethodTrace.exit(14753);
                return ret;
            }

            @Override
            public int totalCount(AnnounceUserMessagePage msgPage) {
                MethodTrace.enter(14754);
                int ret = msgPage.total;
                MethodTrace.exit(14754);
                return ret;
            }

            @Override
            public void appendPage(AnnounceUserMessagePage msgPage) {
                MethodTrace.enter(14752);
                // Appends to messages and to the adapter in the same order, so the new rows keep
                // matching indexes.
                messages.addAll(msgPage.objects);
                adapter.addItems(toAdapterItems(msgPage.objects));
                MethodTrace.exit(14752);
            }

            @Override
            public void resetPage(AnnounceUserMessagePage msgPage) {
                MethodTrace.enter(14751);
                messages.clear();
                messages.addAll(msgPage.objects);
                // A total of zero shows a single AdapterItem of type 1 in place of messages and
                // turns swiping off, so that row cannot be swiped into deleteMessage; any other
                // total rebuilds the rows and turns swiping back on.
                if (msgPage.total == 0) {
                    List<AdapterItem> items = new ArrayList<>();
                    items.add(new AdapterItem(1));
                    adapter.setItems(items);
                    swipeHelper.detachSwipe();
                } else {
                    adapter.setItems(toAdapterItems(msgPage.objects));
                    swipeHelper.attachSwipe();
                }
                MethodTrace.exit(14751);
            }

            @Override
            public void addSubscription(Subscription sub) {
                MethodTrace.enter(14749);
                // Loader requests join the shared set so that onDestroy cancels them as well.
                subscriptions.add(sub);
                MethodTrace.exit(14749);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.getView().addItemDecoration(new RecyclerView.ItemDecoration() {
            {
                MethodTrace.enter(14759);
                MethodTrace.exit(14759);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                MethodTrace.enter(14760);
                // Example: if height8 resolves to 8 pixels, the first row gets 8 above and 8 below
                // and every later row only 8 below, giving even gaps plus top padding. The
                // dimension is resolved on every call.
                int spacingVertical = getResources().getDimensionPixelSize(R.dimen.height8);
                // getChildAdapterPosition returns RecyclerView.NO_POSITION for a view whose
                // position is unknown, and such a view falls to the else branch.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, spacingVertical, 0, spacingVertical);
                } else {
                    outRect.set(0, 0, 0, spacingVertical);
                }
                MethodTrace.exit(14760);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            {
                MethodTrace.enter(14761);
                MethodTrace.exit(14761);
            }

            @Override
            public void onItemClick(int position) {
                MethodTrace.enter(14762);
                // The adapter position is passed on unchecked; openMessage does the bounds check
                // against messages.
                openMessage(position);
                MethodTrace.exit(14762);
            }
        });
        // The helper works on the inner RecyclerView, and instantiateUnderlayButton adds the
        // buttons revealed when a row is swiped.
        swipeHelper = new SwipeHelper(this, recyclerView.getView(), getResources().getDimensionPixelSize(R.dimen.width23)) {
            {
                MethodTrace.enter(14765);
                MethodTrace.exit(14765);
            }

            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<SwipeHelper.UnderlayButton> underlayButtons) {
                MethodTrace.enter(14766);
                // Adds exactly one delete button per swiped row, colored with the red color
                // resource and sized by textsize12; its click passes the swiped position to
                // deleteMessage, which validates it.
                underlayButtons.add(new SwipeHelper.UnderlayButton("\u5220\u9664",
                        0,
                        ContextCompat.getColor(MessageCenterActivity.this, R.color.biz_message_ff3b30_880600),
                        MessageCenterActivity.this.getResources().getDimensionPixelSize(R.dimen.textsize12),
                        new SwipeHelper.UnderlayButtonClickListener() {
                            {
                                MethodTrace.enter(14763);
                                MethodTrace.exit(14763);
                            }

                            @Override
                            public void onClick(int pos) {
                                MethodTrace.enter(14764);

                                deleteMessage(pos);
                                MethodTrace.exit(14764);
                            }
                        }));
                MethodTrace.exit(14766);
            }
        };
        // Swiping starts enabled, and resetPage switches it off or on depending on whether the
        // list is empty.
        swipeHelper.attachSwipe();
        MethodTrace.exit(14812);
    }

    private void initMoreMenu() {
        MethodTrace.enter(14814);
        hintPopup = new HintPopup(this);
        // MoreMenu is static and reaches this activity only through this listener, which forwards
        // the two choices to openNotificationSetting and markAllRead.
        moreMenu = new MoreMenu(this,
                new MoreMenu.MoreMenuListener() {
                    {
                        MethodTrace.enter(14767);
                        MethodTrace.exit(14767);
                    }

                    @Override
                    public void onSettingSelected() {
                        MethodTrace.enter(14769);
                        openNotificationSetting();
                        MethodTrace.exit(14769);
                    }

                    @Override
                    public void onMarkAllReadSelected() {
                        MethodTrace.enter(14768);
                        markAllRead();
                        MethodTrace.exit(14768);
                    }
                });
        MethodTrace.exit(14814);
    }

    private void showFirstEnterHint() {
        MethodTrace.enter(14815);
        hintPopup = new HintPopup(this);
        // Defaults to true so a first visit shows the hint. The flag is written false right after
        // posting, so the hint is scheduled at most once even if the activity closes before it
        // appears.
        boolean isFirstEnter = PrefStore.getBoolean(this, "SP_KEY_IS_FIRST_ENTER_MESSAGE_CENTER", true);
        if (isFirstEnter) {
            // Posted to the decor view so the popup is shown after the window is attached;
            // PopupWindow.showAtLocation needs a window token that does not exist yet during
            // onCreate.
            getWindow().getDecorView().post(new Runnable() {
                {
                    MethodTrace.enter(14770);
                    MethodTrace.exit(14770);
                }

                @Override
                public void run() {
                    MethodTrace.enter(14771);
                    hintPopup.show();
                    MethodTrace.exit(14771);
                }
            });
            PrefStore.putBoolean(this, "SP_KEY_IS_FIRST_ENTER_MESSAGE_CENTER", false);
        }
        MethodTrace.exit(14815);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(14816);
        // Cancels pending list, delete, open and mark-all-read requests so their handlers do not
        // touch views after destruction.
        subscriptions.unsubscribe();
        super.onDestroy();
        MethodTrace.exit(14816);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MethodTrace.enter(14817);
        getMenuInflater().inflate(R.menu.biz_message_menu_message_center, menu);
        MethodTrace.exit(14817);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        MethodTrace.enter(14818);
        // The more item opens the custom popup instead of a system submenu, and both paths record
        // the menu tap before returning.
        if (item.getItemId() == R.id.more) {
            moreMenu.show();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            MethodTrace.exit(14818);
            return true;
        }
        boolean ret = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        MethodTrace.exit(14818);
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodTrace.enter(14819);
        // Swallow touches while the first-enter hint is on screen
        if (hintPopup.isShowing()) {
            MethodTrace.exit(14819);
            // The hint sits in its own PopupWindow window, so its OK button still gets touches
            // while this activity window drops them.
            return false;
        }
        boolean ret = super.dispatchTouchEvent(ev);
        MethodTrace.exit(14819);
        return ret;
    }

    private void markAllRead() {
        MethodTrace.enter(14820);
        subscriptions.add(MessageApi.getInstance(this).markAllRead()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    {
                        MethodTrace.enter(14772);
                        MethodTrace.exit(14772);
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        MethodTrace.enter(14773);
                        // Local state changes only on success. Both the models and the adapter's
                        // MessageItems are marked read so the two lists agree, and then the whole
                        // list is redrawn.
                        for (AnnounceUserMessage msg : messages) {
                            msg.markRead();
                        }
                        // The instanceof check skips adapter items that are not MessageItem, such
                        // as the empty-list row.
                        for (AdapterItem item : adapter.getItems()) {
                            if (item instanceof MessageItem) {
                                ((MessageItem) item).markRead();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        MethodTrace.exit(14773);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        MethodTrace.enter(14774);
                        // handleCommonException gets the error first, and the raw message is
                        // toasted only when it returns false.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                        MethodTrace.exit(14774);
                    }
                }));
        MethodTrace.exit(14820);
    }

    private void openNotificationSetting() {
        MethodTrace.enter(14821);
        startActivity(NotificationSettingActivity.newIntent(this));
        MethodTrace.exit(14821);
    }

    private void deleteMessage(final int position) {
        MethodTrace.enter(14822);
        // Rejects out-of-range positions and null entries before any request is sent, so no
        // progress dialog appears for them.
        if (position < 0 || position >= messages.size() || messages.get(position) == null) {
            MethodTrace.exit(14822);
            return;
        }
        AnnounceUserMessage message = messages.get(position);

        // The dialog is dismissed in both onSuccess and onFailure, so every path that shows it
        // also hides it.
        showProgressDialog();
        subscriptions.add(MessageApi.getInstance(this).deleteMessage(message.id)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    {
                        MethodTrace.enter(14776);
                        MethodTrace.exit(14776);
                    }

                    @Override
                    public void onSuccess(JsonElement element) {
                        MethodTrace.enter(14777);
                        dismissProgressDialog();
                        // Removes the entry at the captured position from both lists together and
                        // then redraws. Example: deleting position 2 of 5 leaves 4 in each list,
                        // with the old rows 3 and 4 now at 2 and 3.
                        messages.remove(position);
                        adapter.getItems().remove(position);
                        adapter.notifyDataSetChanged();
                        MethodTrace.exit(14777);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        MethodTrace.enter(14778);
                        dismissProgressDialog();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                        MethodTrace.exit(14778);
                    }
                }));
        MethodTrace.exit(14822);
    }

    private void openMessage(final int position) {
        MethodTrace.enter(14823);
        // Bounds and null checks come before the mark-read request and before navigation, so a bad
        // position does nothing at all.
        if (position < 0 || position >= messages.size()) {
            MethodTrace.exit(14823);
            return;
        }

        final AnnounceUserMessage message = messages.get(position);
        if (message == null) {
            MethodTrace.exit(14823);
            return;
        }
        // The mark-read request and the navigation below run independently, so the detail opens
        // without waiting for the server. With no onFailure override, failures go to
        // SBRespHandler's own handling.
        subscriptions.add(MessageApi.getInstance(this).markRead(message.id)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<AnnounceUserMessage>() {
                    {
                        MethodTrace.enter(14780);
                        MethodTrace.exit(14780);
                    }

                    @Override
                    public void onSuccess(AnnounceUserMessage response) {
                        MethodTrace.enter(14781);
                        super.onSuccess(response);

                        // The row is looked up by position again when the response arrives, and
                        // only that one row is redrawn.
                        messages.get(position).markRead();
                        AdapterItem item = adapter.getItem(position);
                        if (item instanceof MessageItem) {
                            ((MessageItem) item).markRead();
                            adapter.notifyItemChanged(position);
                        }
                        MethodTrace.exit(14781);
                    }
                }));
        // A null or empty created-at or title is tracked as an empty string.
        NotificationTracker.INSTANCE.trackMessageDetailClick(TextUtils.isEmpty(message.messageCreatedAt) ? "" : message.messageCreatedAt, TextUtils.isEmpty(message.title) ? "" : message.title);
        // A non-empty redirect URL takes priority over the in-app detail screen; otherwise the
        // detail activity opens with the message id.
        if (!TextUtils.isEmpty(message.redirectUrl)) {
            WebLinkHandler.openLink(this, message.redirectUrl);
        } else {
            startActivity(MessageDetailActivity.newIntent(this, message.id));
        }
        MethodTrace.exit(14823);
    }

    /**
     * Builds one MessageItem(2) per model with four display fields copied, keeping the order so
     * indexes match messages. The id and redirectUrl stay only on the models, which is where
     * openMessage and deleteMessage read them. An empty list gives an empty result.
     */
    private List<AdapterItem> toAdapterItems(List<AnnounceUserMessage> modelList) {
        MethodTrace.enter(14813);
        List<AdapterItem> adapterItems = new ArrayList<>();
        for (int i = 0; i < modelList.size(); i++) {
            AnnounceUserMessage model = modelList.get(i);
            MessageItem msg = new MessageItem(2);
            msg.contentHtml = model.contentHtml;
            msg.createdAt = model.messageCreatedAt;
            msg.status = model.status;
            msg.title = model.title;
            adapterItems.add(msg);
        }
        MethodTrace.exit(14813);
        return adapterItems;
    }

    /**
     * A guided walkthrough in a non-focusable, full-width PopupWindow at the top of the screen.
     * Each OK press advances step and changes which arrow and text are shown, and the last press
     * dismisses the popup, which undims the activity.
     */
    private static class HintPopup {
        // Hint steps; the "com.codetime" package skips the settings step
        private static final int STEP_ONE = 0;
        private static final int STEP_TWO = 1;
        private static final int STEP_MARK_ALL_READ = 3;
        /**
         * In the full flow the step moves through 0, 1, 2 and 3; in the shortened flow it moves
         * through 0, 1 and 3. nextStep reads the current value to pick the next screen.
         */
        private int step = STEP_ONE;

        private PopupWindow popupWindow;
        private View arrowOne;
        private View arrowTwo;
        private View arrowThree;
        private View arrowStub;
        private TextView contentText;
        private View fakeMenuView;
        private Activity activity;

        HintPopup(Activity activity) {
            MethodTrace.enter(14787);
            this.activity = activity;
            popupWindow = new PopupWindow(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.biz_message_layout_message_center_hint, null);

            // Hides the settings entry and its divider for the matching package name, which goes
            // with the shortened flow in nextStep.
            if ("com.codetime".equals(activity.getPackageName())) {
                view.findViewById(R.id.v_hint_divider).setVisibility(View.GONE);
                view.findViewById(R.id.v_hint_setting).setVisibility(View.GONE);
            }

            fakeMenuView = view.findViewById(R.id.ll_message_center_hint_fake_menu);
            contentText = view.findViewById(R.id.tv_message_center_hint_content);
            TextView okText = view.findViewById(R.id.tv_message_center_hint_ok);
            okText.setOnClickListener(new View.OnClickListener() {
                {
                    MethodTrace.enter(14783);
                    MethodTrace.exit(14783);
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodTrace.enter(14784);
                    nextStep();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodTrace.exit(14784);
                }
            });
            arrowOne = view.findViewById(R.id.ll_message_center_hint_arrow_1);
            arrowTwo = view.findViewById(R.id.ll_message_center_hint_arrow_2);
            arrowThree = view.findViewById(R.id.ll_message_center_hint_arrow_3);
            arrowStub = view.findViewById(R.id.view_message_center_hint_arrow_stub);
            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Not focusable and not outside-touchable, so tapping elsewhere does not close it; the
            // OK press on the last step is what dismisses it.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                {
                    MethodTrace.enter(14785);
                    MethodTrace.exit(14785);
                }

                @Override
                public void onDismiss() {
                    MethodTrace.enter(14786);
                    // Dismissal restores the alpha that show dimmed, whatever step the popup was
                    // on.
                    restoreWindowAlpha(HintPopup.this.activity);
                    MethodTrace.exit(14786);
                }
            });
            MethodTrace.exit(14787);
        }

        boolean isShowing() {
            MethodTrace.enter(14790);
            boolean ret = popupWindow.isShowing();
            MethodTrace.exit(14790);
            return ret;
        }

        /**
         * Each call first draws the screen for the current step and then advances it. Full flow:
         * show draws the arrowOne screen (step becomes 1), OK draws arrowTwo (2), OK draws
         * arrowThree (3), and OK dismisses.
         */
        void nextStep() {
            MethodTrace.enter(14789);
            // Shortened flow for the matching package: after the arrowTwo screen it moves straight
            // to STEP_MARK_ALL_READ, so the next OK dismisses without the arrowThree screen.
            if ("com.codetime".equals(activity.getPackageName())) {
                if (step == STEP_ONE) {
                    fakeMenuView.setVisibility(View.GONE);
                    arrowOne.setVisibility(View.VISIBLE);
                    arrowTwo.setVisibility(View.GONE);
                    arrowThree.setVisibility(View.GONE);
                    arrowStub.setVisibility(View.GONE);
                    contentText.setText("欢迎来到“消息中心”，\n获取学习通知、活动资讯~");
                    step = STEP_TWO;
                } else if (step == STEP_TWO) {
                    fakeMenuView.setVisibility(View.VISIBLE);
                    arrowOne.setVisibility(View.GONE);
                    arrowTwo.setVisibility(View.VISIBLE);
                    arrowThree.setVisibility(View.GONE);
                    arrowStub.setVisibility(View.VISIBLE);
                    contentText.setText("点击右上角 -「全部已读」，\n将所有消息标记为已读。");
                    step = STEP_MARK_ALL_READ;
                } else if (step == STEP_MARK_ALL_READ) {
                    popupWindow.dismiss();
                }
                MethodTrace.exit(14789);
                return;
            }
            if (step == STEP_ONE) {
                fakeMenuView.setVisibility(View.GONE);
                arrowOne.setVisibility(View.VISIBLE);
                arrowTwo.setVisibility(View.GONE);
                arrowThree.setVisibility(View.GONE);
                arrowStub.setVisibility(View.GONE);
                contentText.setText("欢迎来到“消息中心”，\n获取学习通知、活动资讯~");
                step = STEP_TWO;
            } else if (step == STEP_TWO) {
                fakeMenuView.setVisibility(View.VISIBLE);
                arrowOne.setVisibility(View.GONE);
                arrowTwo.setVisibility(View.VISIBLE);
                arrowThree.setVisibility(View.GONE);
                arrowStub.setVisibility(View.VISIBLE);
                contentText.setText("点击右上角 -「全部已读」，\n将所有消息标记为已读。");
                // The unnamed value 2 is the step between STEP_TWO and STEP_MARK_ALL_READ that
                // draws the arrowThree screen.
                step = 2;
            } else if (step == 2) {
                fakeMenuView.setVisibility(View.VISIBLE);
                arrowOne.setVisibility(View.GONE);
                arrowTwo.setVisibility(View.GONE);
                arrowThree.setVisibility(View.VISIBLE);
                arrowStub.setVisibility(View.VISIBLE);
                contentText.setText("点击右上角 -「消息设置」，\n设置可收到的消息类型。");
                step = STEP_MARK_ALL_READ;
            } else if (step == STEP_MARK_ALL_READ) {
                popupWindow.dismiss();
            }
            MethodTrace.exit(14789);
        }

        void show() {
            MethodTrace.enter(14788);
            // Resetting the step lets a later show restart the walkthrough from the first screen
            // instead of dismissing at once.
            step = STEP_ONE;
            nextStep();
            // Anchored to the decor view at the top edge. dimWindow runs after the popup is shown,
            // and the dismiss listener undoes it.
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
            dimWindow(activity);
            MethodTrace.exit(14788);
        }
    }

    /**
     * Dropdown menu anchored under the more toolbar item. Each entry dismisses the popup before
     * acting, which runs restoreWindowAlpha through the dismiss listener.
     */
    private static class MoreMenu {
        private PopupWindow popupWindow;
        private Activity activity;
        private MoreMenuListener listener;

        MoreMenu(Activity activity, MoreMenuListener listener) {
            MethodTrace.enter(14804);
            this.activity = activity;
            this.listener = listener;
            popupWindow = new PopupWindow(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.biz_message_layout_message_center_more_menu, null);
            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Unlike the hint, this popup closes on an outside tap, and its dismiss listener still
            // restores the alpha.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                {
                    MethodTrace.enter(14792);
                    MethodTrace.exit(14792);
                }

                @Override
                public void onDismiss() {
                    MethodTrace.enter(14793);
                    restoreWindowAlpha(MoreMenu.this.activity);
                    MethodTrace.exit(14793);
                }
            });

            TextView markAllReadText = view.findViewById(R.id.tv_message_center_more_menu_mark_all_read);
            markAllReadText.setOnClickListener(new View.OnClickListener() {
                {
                    MethodTrace.enter(14794);
                    MethodTrace.exit(14794);
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodTrace.enter(14795);
                    showMarkAllReadDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodTrace.exit(14795);
                }
            });

            TextView settingText = view.findViewById(R.id.tv_message_center_more_menu_setting);
            settingText.setOnClickListener(new View.OnClickListener() {
                {
                    MethodTrace.enter(14796);
                    MethodTrace.exit(14796);
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodTrace.enter(14797);
                    onSettingClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodTrace.exit(14797);
                }
            });
            View divider = view.findViewById(R.id.v_divider);

            // Same package-name check as HintPopup, so the settings entry and its divider
            // disappear together for that package.
            if ("com.codetime".equals(activity.getPackageName())) {
                settingText.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            MethodTrace.exit(14804);
        }

        void onSettingClick() {
            MethodTrace.enter(14807);
            NotificationTracker.INSTANCE.trackMessageSettingsClick();
            // Dismissed before the listener runs, so the window is undimmed before the settings
            // screen starts.
            popupWindow.dismiss();
            listener.onSettingSelected();
            MethodTrace.exit(14807);
        }

        /**
         * Mark-all-read needs confirmation. Only the positive button reaches the listener and the
         * request; the negative button just closes the dialog.
         */
        void showMarkAllReadDialog() {
            MethodTrace.enter(14806);
            NotificationTracker.INSTANCE.trackReadAllClick();
            // The menu is dismissed before the dialog is built, so the dim is cleared and the
            // dialog appears over the full-opacity window.
            popupWindow.dismiss();
            DialogFactory.createBuilder(activity)
                    .setTitle("标记全部消息为已读？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        {
                            MethodTrace.enter(14800);
                            MethodTrace.exit(14800);
                        }

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            MethodTrace.enter(14801);
                            dialog.dismiss();
                            listener.onMarkAllReadSelected();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            MethodTrace.exit(14801);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        {
                            MethodTrace.enter(14798);
                            MethodTrace.exit(14798);
                        }

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            MethodTrace.enter(14799);
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            MethodTrace.exit(14799);
                        }
                    }).show();
            MethodTrace.exit(14806);
        }

        void show() {
            MethodTrace.enter(14805);
            // Called only from onOptionsItemSelected for this same id, so the toolbar item has
            // been inflated by onCreateOptionsMenu.
            View v = activity.findViewById(R.id.more);
            popupWindow.showAsDropDown(v);
            dimWindow(activity);
            MethodTrace.exit(14805);
        }

        interface MoreMenuListener {
            void onSettingSelected();
            void onMarkAllReadSelected();
        }
    }

    /**
     * onCreate reads the from value back and passes it to trackPageView, where null becomes an
     * empty string.
     */
    public static Intent newIntent(Context context, String from) {
        MethodTrace.enter(14826);
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra("INTENT_KEY_FROM", from);
        MethodTrace.exit(14826);
        return intent;
    }

    /**
     * Undoes dimWindow by setting full alpha and clearing the dim-behind flag; setAttributes is
     * what applies the changed params to the window.
     */
    private static void restoreWindowAlpha(Activity activity) {
        MethodTrace.enter(14825);
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        MethodTrace.exit(14825);
    }

    /**
     * Sets the whole activity window to half opacity and adds dim-behind. Each popup pairs this
     * with a dismiss listener that calls restoreWindowAlpha.
     */
    private static void dimWindow(Activity activity) {
        MethodTrace.enter(14824);
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        MethodTrace.exit(14824);
    }
}
