/*
 * Lists the topics of one bundle and opens a topic's detail screen when it is chosen. newInstance
 * packs the title, bundle id, landing URL, topic count and an initial topic list into arguments.
 * onCreateView builds the list and adapter, and onActivityCreated copies the arguments into fields
 * and shows the initial topics. onResume then fetches the bundle's topics from the service and
 * replaces the shown ones when the reply is non-empty. The stored bundle id, title, landing URL
 * and topic count go into every detail intent, whether it comes from a row tap or from the host
 * activity's experience click.
 */
package grammy;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.UserSlimTopic;
import com.solvilix.speak.learning.grammy.activity.GrammyExperienceActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import app.speak.grammy.TrialTopicAdapter;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class GrammyTopicListFragment extends SpeakFragment implements GrammyExperienceActivity.ExperienceClickListener {

    private String title;

    private String bundleId;

    private int topicCount;

    private String landingUrl;

    /**
     * Starts as the argument list and is replaced by each non-empty fetched page.
     */
    private List<UserSlimTopic> topics;

    private TrialTopicAdapter adapter;

    public static GrammyTopicListFragment newInstance(String title, String bundleId, String landingUrl, int count, ArrayList<UserSlimTopic> data) {
        GrammyTopicListFragment fragment = new GrammyTopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_title", title);
        bundle.putString("extra_bundle_id", bundleId);
        bundle.putString("extra_landing_url", landingUrl);

        bundle.putInt("extra_topic_count", count);
        bundle.putParcelableArrayList("extra_bundle_data_list", data);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the fields stay null or zero, and loadTopics then skips the request
        // because bundleId is null.
        if (getArguments() != null) {
            title  = getArguments().getString("extra_bundle_title");
            topics = getArguments().getParcelableArrayList("extra_bundle_data_list");

            landingUrl = getArguments().getString("extra_landing_url");
            bundleId = getArguments().getString("extra_bundle_id");
            topicCount = getArguments().getInt("extra_topic_count");
        }

        // Set data to show
        adapter.setItems(topics);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grammy_experience_topic_list, container, false);

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The first item gets margin12 above it, and every item gets margin14 below it.
        recyclerView.addItemDecoration(
                new TopicSpacingDecoration(
                        (int) getResources().getDimension(R.dimen.margin12),
                        (int) getResources().getDimension(R.dimen.margin14)));

        adapter = new TrialTopicAdapter(getActivity());
        adapter.setListener(new TrialTopicAdapter.TopicClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onTopicClick(boolean isTrial, int position, String topicId) {
                // Only a non-trial topic with an id opens its detail screen. Taps on trial topics
                // start nothing here; onExperienceClick opens them.
                if (!isTrial && !TextUtils.isEmpty(topicId)) {
                    startActivity(
                            GrammyTopicDetailActivity.newIntentWithLanding(
                                    getActivity(),
                                    topicId,
                                    bundleId,
                                    title,
                                    landingUrl,
                                    position,
                                    topicCount));
                    // Replaces the default transition, so the detail screen slides up from the
                    // bottom while this one stays still.
                    getActivity().overridePendingTransition(R.anim.activity_bottom_to_top_enter, R.anim.activity_no_anim);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from a detail screen reloads the list. It runs
        // after onActivityCreated has set bundleId.
        loadTopics();
    }

    /**
     * Opens the first trial topic in the adapter's current list, skipping null entries. For
     * example, with [null, A, B] where only B is a trial topic, trialIndex is 2 and B's id is
     * used. If no trial topic has an id, or the adapter has no items, nothing is started.
     */
    @Override
    public void onExperienceClick() {
        if (adapter == null) {
            return;
        }

        List<UserSlimTopic> list = adapter.getItems();
        if (list == null || list.isEmpty()) {
            return;
        }

        int trialIndex = 0;
        String trialTopicId = null;
        for (int i = 0; i < list.size(); i++) {
            UserSlimTopic topic = list.get(i);

            if (topic == null) {
                continue;
            }

            if (topic.isTrial) {
                trialTopicId = topic.id;
                trialIndex = i;
                break;
            }
        }

        if (!TextUtils.isEmpty(trialTopicId)) {
            startActivity(
                    GrammyTopicDetailActivity.newIntentWithLanding(
                            getActivity(),
                            trialTopicId,
                            bundleId,
                            title,
                            landingUrl,
                            trialIndex,
                            topicCount));
        }
    }

    private void loadTopics() {
        // onSuccess dismisses this dialog once a reply arrives.
        showProgressDialog2();
        if (bundleId == null) {
            return;
        }
        // The request runs on the io scheduler and delivers on the main thread. It is dropped when
        // the fragment is destroyed, so onSuccess does not run after that.
        ListenService.getInstance(getActivity())
                     .fetchBundleTopics(bundleId)
                     .subscribeOn(Schedulers.io())
                     .observeOn( UiSchedulers.mainThread())
                     .compose(bindUntilEvent(FragmentEvent.DESTROY))
                     .subscribe(new SBRespHandler<Page<UserSlimTopic>>() {
                         @Override
                         public void onSuccess(Page<UserSlimTopic> page) {
                             dismissProgressDialog2();

                             // A missing or empty page keeps the topics already shown instead of
                             // clearing the list.
                             if (page != null && page.objects != null && !page.objects.isEmpty()) {
                                 topics = page.objects;
                                 adapter.setItems(topics);
                             }
                         }
                     });
    }

    protected static class TopicSpacingDecoration extends RecyclerView.ItemDecoration {

        private int topMargin = 0;

        private int bottomMargin = 0;

        private TopicSpacingDecoration(int topMargin, int bottomMargin) {
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            // Uses the adapter position, so only the row bound to item 0 gets the top margin. A
            // view with no adapter position (-1) gets only the bottom margin.
            final int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = topMargin;
            }

            outRect.bottom = bottomMargin;
        }
    }

}
