/*
 * Builds and drives the my-course screen for a presenter. The constructor inflates a root layout
 * holding a LoadingRecyclerView, then attaches a validity header, the MyCourseAdapter, an
 * empty-state footer, a stats footer and a role play entrance header. Taps on the header, the
 * empty card, course rows and the relearn dialog go to getPresenter(), each behind a null check.
 * The presenter calls back into showCourses, bindValidity, setEmptyVisible, showHeaderStats and
 * finishLoading to update the list, and into the open methods to start other activities.
 */
package com.solvilix.speak.home.main.mycourse.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.http.R;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.TypefaceUtils;
import com.solvilix.biz.role.play.widget.view.impl.RolePlayEntranceMyCourseViewImpl;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.course.thiz.activity.CourseDetailActivity;
import com.solvilix.speak.course.thiz.activity.StoryCourseActivity;
import com.solvilix.speak.course.thiz.activity.UnitDetailActivity;
import com.solvilix.speak.home.main.mycourse.MyCourseAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import coursepresenter.MyCoursePresenter;

public class MyCourseViewImpl extends SBMvpView<MyCoursePresenter> implements MyCourseView {
    private RolePlayEntranceMyCourseViewImpl rolePlayEntrance;

    /**
     * Wraps the header row above the course list, which shows the validity date and an action
     * label. A click anywhere on it goes to the presenter's onValidityClick.
     */
    private class ValidityHeader {
        private View view;
        private TextView validityText;
        private TextView actionText;

        public ValidityHeader() {
            MethodTrace.enter(1473);
            // Inflated with no parent, so the recycler's addHeaderView attaches it later. Layout
            // parameters declared on the layout's root are not applied.
            view = LayoutInflater.from(getActivity()).inflate(2131493238, null);
            actionText = (TextView) view.findViewById(R.id.action_text);
            validityText = (TextView) view.findViewById(R.id.validity_text);

            view.setOnClickListener(new View.OnClickListener() {
                {
                    MethodTrace.enter(1517);
                    MethodTrace.exit(1517);
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodTrace.enter(1518);
                    if (getPresenter() != null) {
                        getPresenter().onValidityClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodTrace.exit(1518);
                }
            });
            MethodTrace.exit(1473);
        }

        /**
         * Converts a yyyy-MM-dd date into the yyyy.MM.dd display form, reusing one formatter by
         * switching its pattern after parsing. Null or empty input and text that does not parse
         * both give an empty string, so the header then shows the prefix with no date.
         */
        private String formatValidDate(String date) {
            MethodTrace.enter(1476);
            if (TextUtils.isEmpty(date)) {
                MethodTrace.exit(1476);
                return "";
            }

            String validDate = "";
            // Locale.US keeps parsing and the printed digits independent of the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date fromDate = null;
            try {
                fromDate = sdf.parse(date);
                sdf.applyPattern("yyyy.MM.dd");
                validDate = sdf.format(fromDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            MethodTrace.exit(1476);
            return validDate;
        }

        View getView() {
            MethodTrace.enter(1474);
            MethodTrace.exit(1474);
            return view;
        }

        // 更新课程有效期的显示：状态 0 时隐藏，1 和 3 显示“开始学习”，2 显示“去续费”
        public void bindValidity(MyCourseView.PageData pageData) {
            MethodTrace.enter(1475);
            // The formatted text is written back into pageData.validUntil. A second call with the
            // same object therefore parses the already prefixed text, fails, and shows an empty
            // date.
            String valid = formatValidDate(pageData.validUntil);
            pageData.validUntil = String.format(Locale.US, "有效期至: %s", valid);
            switch (pageData.state) {
                case 1:
                case 3:
                    validityText.setVisibility(View.VISIBLE);
                    actionText.setVisibility(View.VISIBLE);
                    validityText.setText(pageData.validUntil);
                    actionText.setText("开始学习");
                    break;
                // INVISIBLE keeps the texts' space in the header, so hiding them does not change
                // its height.
                case 0:
                    validityText.setVisibility(View.INVISIBLE);
                    actionText.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    validityText.setVisibility(View.VISIBLE);
                    actionText.setVisibility(View.VISIBLE);
                    validityText.setText(pageData.validUntil);
                    actionText.setText("去续费");
                    break;
                // Any other state leaves both texts as the previous call set them.
                default:
                    break;
            }
            MethodTrace.exit(1475);
        }
    }

    private Activity activity;
    private View headerView;
    private View emptyView;
    private MyCourseAdapter adapter;
    private LoadingRecyclerView recyclerView;
    private View footerView;
    private ValidityHeader validityHeader;

    /**
     * Sets up every view once. The presenter is reached only through getPresenter(), so the null
     * checks drop taps that arrive while no presenter is attached.
     */
    public MyCourseViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(1490);
        this.activity = activity;

        headerView = LayoutInflater.from(activity).inflate(2131493236, null);
        // The list comes from the root layout, so all later recycler calls rely on that layout
        // containing R.id.list.
        recyclerView = (LoadingRecyclerView) headerView.findViewById(R.id.list);

        // no course view
        emptyView = LayoutInflater.from(this.activity).inflate(2131493237, null);
        emptyView.findViewById(R.id.card_course).setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(1512);
                MethodTrace.exit(1512);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodTrace.enter(1513);
                if (getPresenter() != null) {
                    getPresenter().onEmptyCourseClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(1513);
            }
        });
        // Hidden until showCourses or setEmptyVisible finds there are no courses.
        emptyView.setVisibility(View.GONE);
        // footer
        footerView = LayoutInflater.from(this.activity).inflate(2131493229, recyclerView, false);

        // my course list
        adapter = new MyCourseAdapter(activity);
        // The listener implements OnRelearnClickListener because the adapter casts to that type on
        // relearn taps. A row tap opens the course through the presenter, while a relearn tap
        // first asks for confirmation.
        adapter.setListener(new MyCourseAdapter.OnRelearnClickListener() {
            {
                MethodTrace.enter(1470);
                MethodTrace.exit(1470);
            }

            @Override
            public void onItemClick(int position) {
                MethodTrace.enter(1471);
                if (getPresenter() != null) {
                    getPresenter().onCourseClick(position);
                }
                MethodTrace.exit(1471);
            }

            @Override
            public void onRelearnClick(int position) {
                MethodTrace.enter(1472);
                showRelearnConfirm(position);
                MethodTrace.exit(1472);
            }
        });

        // header use to show course validity text
        validityHeader = new ValidityHeader();
        // Headers and footers are added in this order: the validity header, then the adapter, then
        // the empty view before the stats footer, and the role play header last, after the
        // validity header.
        recyclerView.addHeaderView(validityHeader.getView());
        recyclerView.setAdapter(adapter);
        recyclerView.addFooterView(emptyView);
        recyclerView.addFooterView(footerView);

        // add role play entrance header
        rolePlayEntrance = new RolePlayEntranceMyCourseViewImpl(activity);
        // Registered as an inner view of this MVP view before its root joins the list as a second
        // header.
        addInnerView(rolePlayEntrance);
        recyclerView.addHeaderView(rolePlayEntrance.getRoot());
        MethodTrace.exit(1490);
    }

    /**
     * Shows a confirmation dialog for relearning the course at position. Only the confirmation
     * button calls the presenter; cancel and ok just close the dialog.
     */
    private void showRelearnConfirm(final int position) {
        MethodTrace.enter(1501);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        final View relearnConfirmView = LayoutInflater.from(AppContextHolder.getContext()).inflate(2131493235, null);
        alertDialogBuilder.setView(relearnConfirmView);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // set dialog width and height
        View content = dialog.getWindow().getDecorView();
        // The decor view's padding is added on each side so the content itself gets the full
        // width159 by height112 dimensions. This sizing runs after show(), once the dialog's
        // window is in use.
        int top = content.getPaddingTop();
        int bottom = content.getPaddingBottom();
        int left = content.getPaddingLeft();
        int right = content.getPaddingRight();
        int dialogWidth = this.activity.getResources().getDimensionPixelSize(R.dimen.width159) + left + right;
        int dialogHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.height112) + top + bottom;
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        relearnConfirmView.findViewById(R.id.dialog_confirm_btn_cancel).setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(1486);
                MethodTrace.exit(1486);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodTrace.enter(1487);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(1487);
            }
        });

        relearnConfirmView.findViewById(R.id.dialog_confirm_btn_ok).setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(1488);
                MethodTrace.exit(1488);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodTrace.enter(1489);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(1489);
            }
        });

        relearnConfirmView.findViewById(R.id.dialog_confirm_btn_confirmation).setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(1514);
                MethodTrace.exit(1514);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodTrace.enter(1515);
                dialog.dismiss();
                // The dialog is dismissed before the request starts, so it closes even when no
                // presenter is attached.
                if (getPresenter() != null) {
                    getPresenter().relearnCourse(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(1515);
            }
        });
        MethodTrace.exit(1501);
    }

    @Override
    public void openUnitDetail(String courseId, String unitId, String unitTitle, int unitOrder) {
        MethodTrace.enter(1493);
        activity.startActivity(UnitDetailActivity.createIntent(activity, courseId, unitId, unitTitle, unitOrder, true));
        MethodTrace.exit(1493);
    }

    @Override
    public void bindValidity(PageData pageData) {
        MethodTrace.enter(1497);
        validityHeader.bindValidity(pageData);
        MethodTrace.exit(1497);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        MethodTrace.enter(1499);
        // Same effect as the empty-state branch of showCourses, without touching the adapter's
        // data.
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        MethodTrace.exit(1499);
    }

    @Override
    public void openStoryCourse(String courseId) {
        MethodTrace.enter(1496);
        getActivity().startActivity(StoryCourseActivity.createIntent(getActivity(), courseId));
        MethodTrace.exit(1496);
    }

    @Override
    public void showCourses(List<MyCourseAdapter.MyCourseItem> courses) {
        MethodTrace.enter(1491);
        // The adapter receives the list as given, including null. The empty view then follows the
        // list: it is shown for a null or empty list, and a later setEmptyVisible call can
        // override this.
        adapter.setData(courses);
        if (courses == null || courses.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        MethodTrace.exit(1491);
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        MethodTrace.enter(1495);
        recyclerView.setListener(listener);
        MethodTrace.exit(1495);
    }

    @Override
    public void showHeaderStats(String learningDays, String quotaListen, String quotaFluent) {
        MethodTrace.enter(1492);
        // The stats texts live in the footer layout, despite the method's name. Each call looks
        // them up again and reapplies the OpenSans-Light typeface before setting the three
        // strings.
        TextView learningDaysText = (TextView) footerView.findViewById(R.id.learning_days);
        TextView quotaListenText = (TextView) footerView.findViewById(R.id.quota_listen);
        TextView quotaFluentText = (TextView) footerView.findViewById(R.id.quota_fluent);

        Typeface typeface = TypefaceUtils.getTypeface(getActivity(), "OpenSans-Light.otf");
        learningDaysText.setTypeface(typeface);
        quotaListenText.setTypeface(typeface);
        quotaFluentText.setTypeface(typeface);

        learningDaysText.setText(learningDays);
        quotaListenText.setText(quotaListen);
        quotaFluentText.setText(quotaFluent);
        MethodTrace.exit(1492);
    }


    @Override
    public void finishLoading() {
        MethodTrace.enter(1498);
        // Ends the loading state of the LoadingRecyclerView whose listener was set by
        // setLoadingListener.
        recyclerView.finishLoading();
        MethodTrace.exit(1498);
    }

    @Override
    public void openCourseDetail(String courseId) {
        MethodTrace.enter(1494);
        activity.startActivity(CourseDetailActivity.createIntent(activity, courseId));
        MethodTrace.exit(1494);
    }

    /**
     * Returns the root inflated in the constructor, which contains the list with all its headers
     * and footers.
     */
    public View getHeaderView() {
        MethodTrace.enter(1500);
        MethodTrace.exit(1500);
        return headerView;
    }
}
