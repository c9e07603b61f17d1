/*
 * newInstance packs the bundle, today's index, a first topic list and indexId into the arguments.
 * onCreateView reads them, fills the banner and security note and shows the first list, and
 * onActivityCreated then scrolls to todayIndex after layout. Every onResume calls loadTopics,
 * which fetches the bundle's topics on an io thread, replaces the list on the main thread and
 * scrolls to the topic matching indexId. bundleTitle, bundleId and topicCount are kept for the
 * click listener and the request.
 */
package grammy;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.UserBundle;
import com.solvilix.speak.common.model.UserSlimTopic;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.misc.image.ImageLoader;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import app.speak.grammy.TopicListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the topics of one bundle, starting from the arguments and refreshed from the server on
 * each resume.
 */
public class GrammyUserBundleTopicListFragment extends SpeakFragment {

    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    private static final String EXTRA_BUNDLE = "extra_bundle";
    private static final String EXTRA_BUNDLE_DATA_LIST = "extra_bundle_data_list";
    private static final String EXTRA_TODAY_INDEX = "extra_today_index";
    private static final String EXTRA_INDEX_ID = "extra_index_id";

    private RecyclerView recyclerView;
    private TopicListAdapter adapter;

    private UserBundle bundle;
    private String bundleTitle;
    private String bundleId;
    private int todayIndex;
    private String indexId;

    /**
     * Starts as the passed list and is replaced by each non-empty server page; it stays null when
     * the arguments lack it.
     */
    private List<UserSlimTopic> topics;

    /**
     * Copied from the bundle in onCreateView and read by the click listener to tell empty slots
     * apart.
     */
    private int topicCount;

    /**
     * The system needs a public no-argument constructor to recreate a fragment, so all input goes
     * through newInstance's arguments.
     */
    public GrammyUserBundleTopicListFragment() {
    }

    /**
     * Arguments outlive the fragment's recreation, unlike fields set on it.
     */
    public static GrammyUserBundleTopicListFragment newInstance(UserBundle bundle, int todayIndex, ArrayList<UserSlimTopic> lisheData, String indexId) {
        GrammyUserBundleTopicListFragment fragment = new GrammyUserBundleTopicListFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_BUNDLE, bundle);
        args.putInt(EXTRA_TODAY_INDEX, todayIndex);
        args.putParcelableArrayList(EXTRA_BUNDLE_DATA_LIST, lisheData);
        args.putString(EXTRA_INDEX_ID,indexId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here, not in onActivityCreated, because the header views and adapter
        // are built from the bundle.
        View view = inflater.inflate(R.layout.fragment_grammy_topic_list, container, false);

        // Null arguments leave every field unset, which ends in the error toast below.
        Bundle argument = getArguments();

        if (argument != null) {
            Parcelable bundleParcelable = argument.getParcelable(EXTRA_BUNDLE);
            // instanceof also rejects a missing parcel, which leaves bundle null.
            if (bundleParcelable instanceof UserBundle) {
                bundle = (UserBundle) bundleParcelable;
            }
            todayIndex = argument.getInt(EXTRA_TODAY_INDEX);
            topics = argument.getParcelableArrayList(EXTRA_BUNDLE_DATA_LIST);
            indexId = argument.getString(EXTRA_INDEX_ID);
        }

        // Without a bundle no view is returned, and recyclerView stays null for onActivityCreated.
        if (bundle == null) {
            showToastText("数据出错了，请重新打开");
            return null;
        }

        // Title and id go to fields because the click listener and loadTopics read them later.
        String securityDescription = bundle.securityDescription;
        int unlockedCount = bundle.unlockedCount;
        String banner = bundle.banner;
        bundleTitle = bundle.title;
        bundleId = bundle.id;
        topicCount = bundle.topicCount;

        ImageView headView = view.findViewById(R.id.head);
        TextView securityTextView = view.findViewById(R.id.grammy_tv_security);
        View securityLayout = view.findViewById(R.id.grammy_layout_security);
        securityTextView.setText(securityDescription);
        // Hidden when the description is null or empty.
        securityLayout.setVisibility(TextUtils.isEmpty(securityDescription) ? View.GONE : View.VISIBLE);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getDimension gives pixels, which are truncated to int for the gap.
        recyclerView.addItemDecoration(new SpacingDecoration((int) getResources().getDimension(R.dimen.margin12)));

        adapter = new TopicListAdapter(getActivity(), unlockedCount);
        adapter.setListener(new TopicListAdapter.TopicClickListener() {

            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onTopicClick(boolean empty, int index, String topicId) {
                if (empty) {
                        // An empty slot at or past the bundle's topicCount is reported as not
                        // bought; earlier empty slots are reported as locked.
                        if (index >= topicCount) {
                            // With topicCount 10, index 10 and above gets this message, and index
                            // 9 and below gets the locked one.
                            showToastRes(R.string.grammy_train_topic_list_no_buy_message);
                        } else {
                            showToastRes(R.string.grammy_train_topic_list_locked_message);
                        }
                } else {
                    // Topics with an empty id are ignored on click.
                    if (!TextUtils.isEmpty(topicId)) {
                        // Inside the anonymous listener, this names the listener, so the fragment
                        // is reached through the outer class.
                        Fragment fragment = GrammyUserBundleTopicListFragment.this;
                        // The detail screen gets the topic id, the bundle's title and id, and the
                        // tapped index.
                        fragment.startActivity(GrammyTopicDetailActivity.createIntent(fragment.getActivity(), topicId, bundleTitle, bundleId, index));
                        // Called right after startActivity, so the slide-up animation applies to
                        // this transition.
                        getActivity().overridePendingTransition(R.anim.activity_bottom_to_top_enter, R.anim.activity_no_anim);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        ImageLoader loader = new ImageLoader(getActivity());

        loader.load(banner).into(headView);

        // Shows the passed-in list first; loadTopics replaces it once the server responds.
        adapter.setItems(topics);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set only when onCreateView got past the missing-bundle check.
        if (recyclerView == null) {
            return;
        }
        // Posted so scrolling happens after the first layout; todayIndex is zero-based.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Offset 0 puts the item at the top edge, so a todayIndex of 3 shows the fourth
                // topic first.
                if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(todayIndex, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from a topic's detail screen refreshes the list.
        loadTopics();
    }

    private void loadTopics() {
        // The loading indicator stays shown when bundleId is null, because the method returns
        // before any request.
        showProgressDialog2();
        if (bundleId == null){
            return;
        }
        // The request runs on an io thread and its result is delivered on the main thread. The
        // subscription ends at the fragment's DESTROY event.
        ListenService.getInstance(getActivity()).fetchBundleTopics(bundleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<Page<UserSlimTopic>>() {
                    @Override
                    public void onSuccess(Page<UserSlimTopic> res) {
                        dismissProgressDialog2();
                        // An empty or null page keeps the current list and hides the loading
                        // indicator.
                        if (res != null && res.objects != null && !res.objects.isEmpty()) {
                            topics = res.objects;
                            adapter.setItems(topics);

                            // Compares references, not contents, so this branch runs for almost
                            // any string, including null.
                            if (indexId!="-1") {
                                // Scroll to the last topic whose id matches indexId
                                int suoyin = -1;
                                // No break, so with duplicate ids the last match wins.
                                for (int i = 0;i<res.objects.size();i++) {
                                    // With indexId "t7" and ids [t1, t7, t9], suoyin ends at 1.
                                    if (res.objects.get(i).id.equals(indexId)) {
                                        suoyin = i;
                                    }
                                }
                                // suoyin stays -1 when nothing matches, which leaves the scroll
                                // where it was.
                                if (suoyin>=0 && recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(suoyin, 0);
                                }

                            }
                        }
                    }
                });
    }



    /**
     * Adds the given pixel gap below every item, the last one included.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * The gap in pixels under each item.
         */
        private int offset;

        /**
         * Private, so only this fragment builds it.
         */
        private SpacingDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // RecyclerView clears outRect before this call, so only the bottom gets space.
            outRect.bottom = offset;
        }
    }
}
