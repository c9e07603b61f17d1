/*
 * Shows one sentence review in a panel with two tabs: the user's own and shared notes, or its
 * translation behind a trial and purchase check. TranslationPanel owns the widgets and reports
 * taps through the listener built in the constructor. This class keeps the loaded data (the
 * translation text, the user's own note id and content, the combined note list and a bit mask of
 * finished note loads) and makes ListenApiService calls whose callbacks update that data and
 * redraw the panel. setInfo must run before anything that reads the review id, mode or session id.
 * Each network callback except the shared-notes success first checks isActive.
 */
package speak.instruction;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.model.Author;
import com.solvilix.biz.common.utils.KeyboardUtils;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.Review;
import com.solvilix.speak.common.model.ReviewWrapper;
import com.solvilix.speak.common.model.SentenceNote;
import com.solvilix.speak.common.model.Translation;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import payment.listen.TranslationPurchaseDialog;

import org.apache.commons.lang.StringUtils;

import speak.TrialHelper;

import rx.schedulers.Schedulers;

import event.bus.BusUtils;
import event2.ReviewEvent;
import cookies.TranslationPanel;

public class NoteTranslationPresenter {

    /**
     * Used for the API service, toasts, resources and the fragment manager, and to tie every
     * request to its DESTROY event so responses stop once the activity is destroyed.
     */
    private ListenActivity activity;
    private View view;
    private TranslationPanel translationPanel;
    private NoteActionListener actionListener;
    /**
     * Null until setInfo runs; getReviewId, getSessionId and getMode all dereference it.
     */
    private ReviewInfo2 info;

    /**
     * Cached translation text. Blank means nothing is cached yet, so showTranslation fetches it;
     * it is filled either by bindReviewData from the info or by loadTranslation.
     */
    private String translation;
    /**
     * -1 means the user has no note of their own for this review. Otherwise that note sits at
     * index 0 of notes, and submitNote updates it instead of creating one.
     */
    private long noteId = -1;
    private String noteContent = "";
    /**
     * The user's own note, when present, is at index 0, followed by the shared notes.
     */
    private List<SentenceNote> notes = new ArrayList<>();

    /**
     * Bit mask of finished note loads; 0 means no note load has reported back since the last
     * clearState.
     */
    private int state;

    public NoteTranslationPresenter(ListenActivity activity) {
        // Inflates with no parent view, so the caller has to attach getView() itself.
        this(activity, LayoutInflater.from(activity).inflate(R.layout.layout_note_translation, null));
    }

    public NoteTranslationPresenter(ListenActivity activity, View view) {
        this.activity = activity;
        this.view = view;
        translationPanel = new TranslationPanel(activity, view, new TranslationPanel.Listener() {
            @Override
            public void onAuthorClick(Author author) {
                // The author passed in may be null; openAuthorHomepage then does nothing.
                openAuthorHomepage(author);
            }

            @Override
            public void onNotesTabClick() {
                // Each tab toggles: tapping the tab whose content is already shown hides
                // everything.
                if (isNotesShown()) {
                    hideAll();
                } else {
                    showNotes();
                }
            }

            @Override
            public void onEditCancel() {
                if (!isActive()) {
                    return;
                }
                // The keyboard is hidden before the list is redrawn, because the editor was the
                // focused input.
                KeyboardUtils.hideKeyboard(NoteTranslationPresenter.this.activity, NoteTranslationPresenter.this.view);
                showNotes();
            }

            @Override
            public void onClose() {
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }

            @Override
            public void onTranslationTabClick() {
                if (isTranslationShown()) {
                    hideAll();
                } else {
                    showTranslation();
                }
            }

            @Override
            public void onSubmitNote(String anotation) {
                if (!isActive()) {
                    return;
                }
                // Blank or whitespace-only text is rejected with a toast, and no request is sent.
                if (StringUtils.isBlank(anotation)) {
                    showToast("请输入你的笔记");
                    return;
                }
                KeyboardUtils.hideKeyboard(NoteTranslationPresenter.this.activity, NoteTranslationPresenter.this.view);
                submitNote(anotation);
            }

            @Override
            public void onEditNoteClick() {
                showNoteEditor();
            }

            @Override
            public void onAddNoteClick() {
                showNoteEditor();
            }
        });
    }

    private void openAuthorHomepage(Author author) {
        if (!isActive()) {
            return;
        }
        if (author != null) {
            // Opens the author's homepage in the app's web page activity, with the author id
            // placed in the path.
            Intent intent = new WebPageIntentBuilder(activity)
                    .setUrl("https://web.app.example/op/users/homepage/" + author.id + "?solvilix_immersive_mode=true")
                    .setHandler(DefaultWebViewListener.class)
                    .build();
            activity.startActivity(intent);
        }
    }

    // 1：我的笔记已加载，16：共享笔记已加载，两者都完成后再显示
    private void onNotesLoaded(int flag) {
        // Flags are ORed, so either request may finish first: 1 then 16, or 16 then 1, both give
        // 17. Failure callbacks set their flag too, so one failed request still lets the list
        // appear once the other finishes.
        state |= flag;
        if (state != 17) {
            return;
        }
        hideNoteLoading();
        showNotes();
    }

    private void hideNoteLoading() {
        if (translationPanel != null) translationPanel.hideNoteLoading();
    }

    private void hideTranslationLoading() {
        if (translationPanel != null) translationPanel.hideTranslationLoading();
    }

    private boolean isNotesShown() {
        return translationPanel != null && translationPanel.isNotesShown();
    }

    private boolean isTranslationShown() {
        return translationPanel != null && translationPanel.isTranslationShown();
    }


    private void clearState() {
        // Setting state back to 0 makes the next showNotes reload from the server instead of
        // reusing the old list.
        translation = "";
        noteId = -1;
        noteContent = "";
        notes.clear();
        state = 0;
    }

    public void resetPanel() {
        if (translationPanel != null) translationPanel.reset();
    }

    public View getView() {
        return view;
    }

    private void hideAll() {
        if (translationPanel != null) translationPanel.hideAll();
    }

    private void showNoteEditor() {
        if (translationPanel == null) {
            return;
        }
        // The editor is prefilled with the user's own note, or left empty when none has been
        // loaded, so the same editor both creates and edits.
        translationPanel.hideAll();
        translationPanel.showNoteEditor(noteContent);
    }

    private void showNoteLoading() {
        if (translationPanel != null) {
            translationPanel.hideAll();
            translationPanel.showNoteLoading();
        }
    }

    private void showNotes() {
        if (translationPanel == null) {
            return;
        }
        translationPanel.hideAll();
        // State 0 means no note load has reported back since clearState, so a fetch starts.
        // Otherwise the cached list is drawn, and the second argument tells the panel whether the
        // user has no note of their own yet.
        if (state == 0) {
            loadNotes();
        } else {
            translationPanel.showNotes(notes, noteId == -1);
        }
    }

    private long getReviewId() {
        return info.getReviewId();
    }

    public long getSessionId() {
        return info.getTimestamp();
    }

    public int getMode() {
        return info.getType();
    }

    private void showPurchaseDialog() {
        if (!isActive()) {
            return;
        }

        // A fragment already registered under the "dialog" tag is looked up and passed to the
        // transaction before the new dialog is shown under that same tag.
        FragmentTransaction ft = activity.getSupportFragmentManager().p();
        Fragment prev = activity.getSupportFragmentManager().k0("dialog");
        if (prev != null) ft.q(prev);

        ft.g(null);

        // The dialog gets the same mode and session id that TrialHelper uses. After a purchase,
        // showTranslation runs again and re-evaluates the unlock state, so the purchase hint gives
        // way to the translation.
        TranslationPurchaseDialog dialog = TranslationPurchaseDialog.newInstance(getMode(), getSessionId());
        dialog.setListener(new TranslationPurchaseDialog.OnPurchasedListener() {
            @Override
            public void onPurchased() {
                showTranslation();
            }
        });
        dialog.show(ft, "dialog");
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    private void showTranslation() {
        if (translationPanel == null) {
            return;
        }
        // The panel is cleared before the activity check, so a finishing activity is left with an
        // empty panel.
        translationPanel.hideAll();
        if (!isActive()) {
            return;
        }
        boolean isUnlocked = TrialHelper.isUnlocked(activity, getMode(), getSessionId());

        SpannableStringBuilder span = null;
        int spanEnd = 0;
        int spanStart = 0;
        if (isUnlocked) {
            // 可查看译文，剩余天数不多时提示购买或续费
            int remainDay = TrialHelper.getRemainingDays(activity, getMode(), getSessionId());
            // The renewal hint only appears with 1 to 5 days left. At 0 days, or above 5, span
            // stays null and the translation is shown without a hint.
            if (remainDay <= 5 && remainDay > 0) {
                int trialType = TrialHelper.getTrialState(activity, getMode(), getSessionId());
                switch (trialType) {
                    case 1: {
                        // With 3 days left the message has 11 characters. spanStart is 11 - 4 = 7,
                        // so only the last four characters, the purchase prompt, can be tapped.
                        String msg = "剩余" + remainDay + "天试用，立即购买";
                        span = new SpannableStringBuilder(msg);
                        spanStart = msg.length() - 4;
                        spanEnd = msg.length();
                        break;
                    }

                    case 2: {
                        // With 3 days left this message has 10 characters, and the last 3
                        // (positions 7 to 10) become the renewal link.
                        String msg = "剩余" + remainDay + "天使用，去续费";
                        span = new SpannableStringBuilder(msg);
                        spanStart = msg.length() - 3;
                        spanEnd = msg.length();
                        break;
                    }

                    default: {
                        break;
                    }
                }
                // Any other trial state leaves span null, so no link is attached.
                if (span != null) {
                    span.setSpan(new ClickableSpan() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View widget) {
                            showPurchaseDialog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(activity.getResources().getColor(R.color.color_298_green));
                        }
                    }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // A blank cached translation triggers a fetch. loadTranslation stores the result and,
            // when it is not blank, calls this method again to render it.
            if (StringUtils.isBlank(translation)) {
                loadTranslation();
            } else {
                translationPanel.showTranslation(translation, span);
            }

        } else {
            // 不可查看译文，提示试用或购买
            int trialType = TrialHelper.getTrialState(activity, getMode(), getSessionId());
            switch (trialType) {
                case 0: {
                    // The message is 12 characters long. The trial link covers characters 0 to 4,
                    // and the purchase link added below covers the last four.
                    String msg = "点击试用 或者 前往购买";
                    span = new SpannableStringBuilder(msg);
                    span.setSpan(new ClickableSpan() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View widget) {
                            startTrial();
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(activity.getResources().getColor(R.color.color_298_green));
                        }
                    }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // In this branch the names are swapped: spanEnd holds the start and spanStart
                    // holds the end. The purchase span below is therefore set from 8 to 12.
                    spanStart = msg.length();
                    spanEnd = 8;
                    break;
                }

                case 3: {
                    String msg = "已过期，前往购买";
                    span = new SpannableStringBuilder(msg);
                    // The message has 8 characters, so the purchase span runs from 4 to 8.
                    spanStart = msg.length();
                    spanEnd = 4;
                    break;
                }

                default: {
                    break;
                }
            }

            if (span != null) {
                span.setSpan(new ClickableSpan() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View widget) {
                        showPurchaseDialog();
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(activity.getResources().getColor(R.color.color_298_green));
                    }
                }, spanEnd, spanStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            translationPanel.showPurchaseHint(span);
        }
    }

    private void showTranslationLoading() {
        if (translationPanel != null) {
            translationPanel.hideAll();
            translationPanel.showTranslationLoading();
        }
    }

    private void submitNote(String content) {
        // The loading view replaces the editor before the request starts. Both request paths hide
        // it again in success and in failure.
        showNoteLoading();
        // noteId is -1 unless a note of the user's own was loaded or created, so the first
        // submission creates a note and later ones edit it.
        if (noteId == -1) {
            createNote(content);
        } else {
            updateNote(noteId, content);
        }
    }

    private void startTrial() {
        if (!isActive()) {
            return;
        }
        activity.showProgressDialog();
        // The trial product id comes from TrialHelper for this mode and session. A successful
        // purchase is saved through TrialHelper and then showTranslation runs again, so the
        // unlocked view reflects the new trial.
        long partner = TrialHelper.getTrialProductId(activity, getMode(), getSessionId());
        ListenApiService.getInstance(activity)
                .buyTranslation(getMode(), partner, getSessionId())
                .c0(Schedulers.c())
                .J(du.a_2.a())
                .d(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a0(new SBRespHandler<Translation>() {
                    @Override
                    public void onSuccess(Translation translationVO_Speech) {
                        if (!isActive()) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        TrialHelper.saveTranslation(activity, translationVO_Speech);
                        showToast("已试用");
                        showTranslation();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (!isActive()) {
                            return;
                        }
                        if (!activity.handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Relies on the rule that a non-negative noteId means the user's own note is at index 0. That
     * entry is swapped for the server's copy and the cached id and content are refreshed.
     */
    private void updateNote(long id, String content) {
        if (!isActive()) {
            return;
        }
        ListenApiService.getInstance(activity)
                .updateSentenceNote(id, content)
                .c0(Schedulers.c())
                .J(du.a_2.a())
                .d(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a0(new SBRespHandler<SentenceNote>() {
                    @Override
                    public void onSuccess(SentenceNote note) {
                        if (!isActive()) {
                            return;
                        }
                        hideNoteLoading();
                        if (note != null) {
                            // The server's copy is marked as the user's own, so the panel treats
                            // it like the note it replaces.
                            note.isMine = true;
                            notes.remove(0);
                            notes.add(0, note);
                            noteId = note.id;
                            noteContent = note.content;
                        }
                        showNotes();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (!isActive()) {
                            return;
                        }
                        hideNoteLoading();
                        if (!activity.handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });

    }

    private void loadTranslation() {
        if (!isActive()) {
            return;
        }
        BusUtils.register(new ReviewEvent());
        showTranslationLoading();
        ListenApiService.getInstance(activity)
                .getSentence(getReviewId())
                .c0(Schedulers.c())
                .J(du.a_2.a())
                .d(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a0(new SBRespHandler<Review>() {
                    @Override
                    public void onSuccess(Review review) {
                        if (!isActive()) {
                            return;
                        }
                        hideTranslationLoading();
                        // The fetched text replaces the cache even when blank, so a later tab tap
                        // will request it again.
                        translation = review.translationZh;
                        if (!StringUtils.isBlank(translation)) {
                            showTranslation();
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (!isActive()) {
                            return;
                        }
                        hideTranslationLoading();
                        if (!activity.handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * The activity is null-checked, and callbacks use this to drop results that arrive after the
     * activity has started finishing.
     */
    public boolean isActive() {
        return activity != null && !activity.isFinishing();
    }

    /**
     * The new note goes to index 0 and its id is recorded, keeping the rule that a set noteId
     * means the user's own note leads the list.
     */
    private void createNote(String content) {
        if (!isActive()) {
            return;
        }
        ListenApiService.getInstance(activity)
                .publishSentenceNote(getReviewId(), content)
                .c0(Schedulers.c())
                .J(du.a_2.a())
                .d(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a0(new SBRespHandler<SentenceNote>() {
                    @Override
                    public void onSuccess(SentenceNote note) {
                        if (!isActive()) {
                            return;
                        }
                        hideNoteLoading();
                        if (note != null) {
                            note.isMine = true;
                            notes.add(0, note);
                            noteId = note.id;
                            noteContent = note.content;
                        }
                        showNotes();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (!isActive()) {
                            return;
                        }
                        hideNoteLoading();
                        if (!activity.handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }


    /**
     * Sets flag 1 in every outcome: empty response, success or failure. Only the first element of
     * the response is used, as the user's current note.
     */
    private void loadLatestNote() {
        if (!isActive()) {
            return;
        }
        ListenApiService.getInstance(activity)
                .fetchMyNotes(getReviewId())
                .c0(Schedulers.c())
                .J(du.a_2.a())
                .d(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a0(new SBRespHandler<List<SentenceNote>>() {
                    @Override
                    public void onSuccess(List<SentenceNote> response) {
                        if (!isActive()) {
                            return;
                        }
                        if (response == null || response.isEmpty()) {
                            onNotesLoaded(1);
                            return;
                        }
                        SentenceNote note = response.get(0);
                        // A null first element is skipped, but the flag is still set so the
                        // loading view can close.
                        if (notes != null && note != null) {
                            noteId = note.id;
                            noteContent = note.content;
                            note.isMine = true;
                            notes.add(0, note);
                        }
                        onNotesLoaded(1);
                    }

                    @Override
                    public void onFailure(RespException reason) {
                        if (!isActive()) {
                            return;
                        }
                        onNotesLoaded(1);
                        if (!activity.handleCommonException(reason)) {
                            showToast(reason.getMessage());
                        }
                    }
                });
    }

    public void setActionListener(NoteActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Both requests start at once and finish in any order. The user's note is always inserted at
     * index 0 and shared notes are appended, so the list order does not depend on which response
     * arrives first.
     */
    private void loadNotes() {
        showNoteLoading();
        loadLatestNote();
        loadHistoryNotes();
    }

    /**
     * Sets flag 16 in every outcome. Shared notes are appended after whatever is already in the
     * list.
     */
    private void loadHistoryNotes() {
        if (!isActive()) {
            return;
        }
        ListenApiService.getInstance(activity)
                .getSharedNotes(getReviewId())
                .c0(Schedulers.c())
                .J(du.a_2.a())
                .d(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a0(new SBRespHandler<List<SentenceNote>>() {
                    @Override
                    public void onSuccess(List<SentenceNote> response) {
                        if (response == null || response.isEmpty()) {
                            onNotesLoaded(0x10);
                            return;
                        }
                        if (notes != null) {
                            notes.addAll(response);
                        }
                        onNotesLoaded(0x10);
                    }

                    @Override
                    public void onFailure(RespException reason) {
                        if (!isActive()) {
                            return;
                        }
                        onNotesLoaded(0x10);
                        if (!activity.handleCommonException(reason)) {
                            showToast(reason.getMessage());
                        }
                    }
                });
    }

    public void setInfo(ReviewInfo2 info) {
        // Clearing before the new info is stored drops the previous review's cached translation,
        // notes and load bits, so nothing from it shows for the new review.
        clearState();
        this.info = info;
    }


    public void bindReviewData() {
        if (!isActive()) {
            return;
        }
        // Uses the mode and session id from the info that setInfo stored, so setInfo must have run
        // first.
        boolean isTrial = TrialHelper.isTrial(activity, getMode(), getSessionId());
        // Seeds the translation cache from the wrapped review. When that text is already present,
        // showTranslation draws it without a network request.
        translation = info.getTranslation();
        if (translationPanel != null) {
            translationPanel.reset();
            translationPanel.setTrial(isTrial);
        }
    }

    public interface NoteActionListener {
        void onAction();
    }

    /**
     * Holds the review wrapper together with the type and timestamp. The type serves as the mode
     * and the timestamp as the session id in every TrialHelper and purchase call.
     */
    public static class ReviewInfo2 {

        private int type;
        private long timestamp;
        private ReviewWrapper review;

        public ReviewInfo2(ReviewWrapper review, int type, long timestamp) {
            this.review = review;
            this.type = type;
            this.timestamp = timestamp;
        }

        public int getType() {
            return type;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public long getReviewId() {
            // Both this and getTranslation read through the wrapper's review data at call time
            // rather than copying values in the constructor.
            return review.getReviewData().getId();
        }

        public String getTranslation() {
            return review.getReviewData().getTranslationZh();
        }
    }
}
