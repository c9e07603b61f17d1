/*
 * Lets a user report a problem with a listening practice item from a bottom dialog. When the views
 * are bound, the reason list is fetched on an io thread, delivered on the main thread and turned
 * into one radio button per reason; the request is dropped once the fragment is destroyed. Picking
 * a reason enables the commit button and stores the reason's id. A reason that needs typed input
 * instead closes the dialog and opens ListenPracticeFeedbackActivity. Committing posts lessonId,
 * sequence, mode and the reason id, then swaps the report view for the completed view.
 */
package listen;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.arialyy.aria.R;
import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.learning.extensive.practice.activity.ListenPracticeFeedbackActivity;
import com.solvilix.speak.misc.cview.BaseBottomDialog;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class ListenPracticeFeedbackDialog extends BaseBottomDialog {

    /**
     * lessonId, sequence and mode are fixed for each dialog and are sent unchanged with the submit
     * request and to the input activity.
     */
    private final String lessonId;
    private final int sequence;
    private final int mode;

    private RadioGroup reasonGroup;
    /**
     * Null until the reasons response arrives. The checked-change listener indexes into its
     * objects list to turn a button id back into a reason.
     */
    private ListenV3Api.ReportReasons reasons;
    private View reportContainer;
    private View completedContainer;

    /**
     * Set by the checked-change listener. The commit button stays unclickable until then, so a
     * submit normally carries a chosen id.
     */
    private String reasonId;

    public ListenPracticeFeedbackDialog(String lessonId, int sequence, int mode) {
        this.lessonId = lessonId;
        this.sequence = sequence;
        this.mode = mode;
    }

    private void loadReasons() {
        ListenService.getInstance(getContext())
                .fetchFeedbackReasons()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<ListenV3Api.ReportReasons>() {
                    @Override
                    public void onSuccess(ListenV3Api.ReportReasons respBody) {
                        // The response is kept so the checked-change listener can map a button id
                        // back to its reason after the buttons are built.
                        reasons = respBody;
                        populateReasons();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // Failure is left to the base handler. The group stays empty and the
                        // commit button stays unclickable, so nothing can be submitted.
                        super.onFailure(error);
                    }
                });
    }

    private void populateReasons() {
        // Clearing first means a second call rebuilds the list rather than appending duplicate
        // buttons. With no reasons the group is simply left empty.
        reasonGroup.removeAllViews();
        if (reasons == null) {
            return;
        }
        int i = 0;
        for (ListenV3Api.ReportReason reason : reasons.objects) {
            RadioButton radioButton = new RadioButton(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.margin4);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setBackgroundColor(Color.TRANSPARENT);
            // The default radio circle is removed and the selector drawable is placed left of the
            // text instead, so the checked state shows through that drawable.
            radioButton.setButtonDrawable(null);

            radioButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),
                    com.solvilix.speak.R.drawable.selector_listen_practice_radio), null, null, null);

            radioButton.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.padding4));
            radioButton.setText(reason.text);
            radioButton.setTextColor(ContextCompat.getColor(getContext(), com.solvilix.speak.R.color.color_222222));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                    .getDimension(R.dimen.textsize14));
            radioButton.setTypeface(null, Typeface.BOLD);
            // Ids are the positions 0, 1, 2 and so on in reasons.objects, which is what lets
            // onCheckedChanged call reasons.objects.get(id). For example, the third reason's
            // button gets id 2.
            radioButton.setId(i++);
            reasonGroup.addView(radioButton);
        }
    }

    private void submitFeedback() {
        ListenV3Api.ListenFeedbackReqV2 req = new ListenV3Api.ListenFeedbackReqV2();
        req.lessonId = lessonId;
        req.sequence = sequence;
        req.mode = mode;
        req.reasonId = reasonId;
        // Text input is always empty on this path; reasons that need typed text go to the activity
        // instead.
        req.inputContent = "";

        // hideLoading is called in both the success and the failure callback, so the loader is
        // paired with either outcome.
        showLoading();
        ListenService.getInstance(getContext())
                .postListenFeedbackV2(req)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(SBRespController.create(getContext(),
                        new com.solvilix.base.http.resp.v3.sb.SBRespHandler<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement respObj) {
                                hideLoading();
                                // INVISIBLE, unlike GONE, keeps the report container's space in
                                // the layout while the completed container is shown.
                                reportContainer.setVisibility(View.INVISIBLE);
                                completedContainer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                hideLoading();
                                // A null error only hides the loader and shows no message.
                                if (null != error) {
                                    showErrorMessage(error.getMessage());
                                }
                            }
                        }));
    }

    @Override
    protected void initViews(@NonNull View v) {
        reportContainer = v.findViewById(com.solvilix.speak.R.id.container_report);
        completedContainer = v.findViewById(com.solvilix.speak.R.id.container_completed);
        final TextView commitView = v.findViewById(com.solvilix.speak.R.id.tv_commit);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                submitFeedback();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // setOnClickListener makes a view clickable, so the disable has to come after it. The
        // button turns clickable only once a reason is checked.
        commitView.setClickable(false);

        reasonGroup = v.findViewById(R.id.radio_group);
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any check, including the first one, switches the button to its enabled
                // background; nothing in this dialog switches it back.
                commitView.setBackgroundResource(com.solvilix.speak.R.drawable.bg_rectangle_28bea0_corner_10dp);
                commitView.setClickable(true);
                // i is the id given in populateReasons, which equals the reason's index in the
                // list.
                ListenV3Api.ReportReason reason = reasons.objects.get(i);
                reasonId = reason.id;
                // Reasons that need input skip the commit button. The dialog closes, and the
                // activity gets the same identifiers plus the chosen reason id.
                if (reason.needInput) {
                    dismissAllowingStateLoss();
                    startActivity(ListenPracticeFeedbackActivity.newIntent(getContext(), lessonId, sequence, mode, reasonId));
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            }
        });
        // Reasons are requested once reasonGroup is bound, as populateReasons fills it.
        loadReasons();
    }

    @Override
    protected int getStyleRes() {
        return com.arialyy.aria.R.style.Animation_Design_BottomSheetDialog;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutRes() {
        return com.solvilix.speak.R.layout.dialog_listen_practice_feedback;
    }

    @Override
    public int getWindowHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
