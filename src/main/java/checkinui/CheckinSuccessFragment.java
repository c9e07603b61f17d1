/*
 * Builds the checked-in screen from two arguments that newInstance stores: a source tag, which is
 * passed on to the day's detail page, and an optional calendar page. onViewCreated wires the
 * calendar button at once. It then fetches the check-in log on an IO thread and fills the info and
 * date lines on the main thread. The diary tap is wired only when the log arrives, because the
 * detail intent needs the log's date. The one subscription is kept so that onDestroyView can
 * cancel a fetch that is still running.
 */
package checkinui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.biz.checkin.CheckinDetailActivity;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.biz.checkin.sdk.v3.CheckinLog;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.WebLinkHandler;

import app.checkin.CheckinRepository;
import app.registry.ObjectRegistry;
import app.telravex.BizColorRes;
import app.telravex.LayoutIds;
import app.telravex.ViewIds;
import rx.Subscription;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * Shown by CheckinActivity once today is checked in: the day's info line, its diary (opens the day's
 * detail) and the check-in calendar (the page given by the caller, else the app's calendar).
 */
public class CheckinSuccessFragment extends Fragment {

    private static final String KEY_FROM = "from";
    private static final String KEY_CALENDAR_URL = "calendar_url";

    private Subscription subscription;

    /**
     * The values go in the arguments Bundle rather than in fields, so the system can rebuild the
     * fragment with them after recreation.
     */
    public static CheckinSuccessFragment newInstance(String from, String calendarUrl) {
        CheckinSuccessFragment fragment = new CheckinSuccessFragment();
        Bundle args = new Bundle();
        args.putString(KEY_FROM, from);
        args.putString(KEY_CALENDAR_URL, calendarUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.biz_checkin_fragment_checked, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final String from = requireArguments().getString(KEY_FROM);
        final String calendarUrl = requireArguments().getString(KEY_CALENDAR_URL);
        final TextView infoView = view.findViewById(ViewIds.info);
        final TextView dateView = view.findViewById(ViewIds.date);
        view.findViewById(ViewIds.more).setOnClickListener(v -> {
            // A null URL and an empty URL both fall back to the native calendar screen. The host
            // activity must be a BizActivity, or the cast throws ClassCastException.
            if (calendarUrl != null && !calendarUrl.isEmpty()) {
                WebLinkHandler.openLink((BizActivity) requireActivity(), calendarUrl);
            } else {
                startActivity(ObjectRegistry.getInstance().get(CheckinService.class).createCalendarIntent(requireActivity()));
            }
        });
        subscription = CheckinRepository.getInstance(requireContext()).fetchCheckinLog()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<CheckinLog>() {
                    @Override
                    public void onSuccess(CheckinLog log) {
                        // The answer can arrive after the fragment is detached, when
                        // requireContext and startActivity would throw, so the result is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // The message is treated as HTML, so Html.fromHtml turns its markup into
                        // styled text before it is shown.
                        infoView.setText(Html.fromHtml(log.toMsg(requireContext(), BizColorRes.biz_checkin_color_298_yellow_184)));
                        dateView.setText(log.date);
                        view.findViewById(ViewIds.diary).setOnClickListener(v ->
                                startActivity(CheckinDetailActivity.createIntent(requireActivity(), log.date, from)));
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // subscription is still null if onViewCreated never ran. Unsubscribing stops onSuccess
        // from touching the views of a destroyed layout.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
