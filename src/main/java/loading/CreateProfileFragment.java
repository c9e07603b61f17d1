/*
 * Shows one profile question in a fragment: the question text, the rule for how many answers may
 * be picked, and a list of answer choices. The question text can carry an icon that is loaded
 * asynchronously. newInstance puts the question into the arguments bundle, and bindQuestion reads
 * it once onCreateView has found the views. The answer layout and adapter depend on the answers:
 * any icon gives an image grid, and otherwise a text grid or wrapping rows are used. Clicks come
 * back through onAnswerItemClick and go to the host, while setSelectedAnswers pushes selection
 * state back into the installed adapter.
 */
package loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.model.ProfileAnswer;
import com.solvilix.speak.common.model.ProfileQuestion;
import com.solvilix.speak.misc.image.ImageLoader;

import imaging.ImageLoadCallback;

import java.util.List;
import java.util.Random;

import span.VerticalCenterImageSpan;

import adapter.AdapterEvents;

import profile.AnswerItemListener;
import profile.ImageAnswerAdapter;
import profile.TextAnswerAdapter;

public class CreateProfileFragment extends SpeakFragment
        implements AnswerItemListener {

    /**
     * Implemented by the hosting context; onAttach casts the context to this type and throws
     * ClassCastException if it does not implement it. Receives the answer and whether it was
     * selected or deselected.
     */
    public interface OnAnswerClickListener {
        void onAnswerSelected(ProfileAnswer answer, boolean select);
    }

    /**
     * Bundle key under which newInstance stores the question and bindQuestion reads it back.
     */
    private static String EXTRA_QUESTION_KEY = "extra_question";

    private Context context;

    private ImageLoader imageLoader;

    private ImageView background1;
    private ImageView background2;
    private ImageView background3;
    private ImageView background4;

    private TextView questionView;

    private TextView limitView;

    private RecyclerView answerList;

    /**
     * Answers of the bound question; onAnswerItemClick maps adapter positions into this list, so
     * it must match the list handed to the adapter.
     */
    private List<ProfileAnswer> answers;

    private OnAnswerClickListener answerClickListener;

    /**
     * Holds whichever adapter bindQuestion installed, and setSelectedAnswers checks its concrete
     * type. It stays null until onCreateView has run.
     */
    private AdapterEvents answerAdapter;

    /**
     * True when at least one answer has a non-empty icon; a null or empty list gives false.
     */
    private boolean hasAnswerIcons(List<ProfileAnswer> answers) {
        boolean has = false;
        if (answers != null && !answers.isEmpty()) {
            for (ProfileAnswer answer : answers) {
                if (!TextUtils.isEmpty(answer.icon)) {
                    has = true;
                }
            }
        }
        return has;
    }

    private void bindQuestion() {
        final Bundle bundle = getArguments();
        // Without arguments or a question nothing is bound, and the views keep their layout
        // defaults.
        if (bundle == null) {
            return;
        }
        final ProfileQuestion question = bundle.getParcelable(EXTRA_QUESTION_KEY);
        if (question == null) {
            return;
        }
        // With an icon, the text is set only when loading finishes: the plain content on failure,
        // or the formatted text with the icon on success.
        if (!TextUtils.isEmpty(question.icon)) {
            imageLoader.load(question.icon).listen(new ImageLoadCallback<Drawable>() {
                @Override
                public void onLoadFailed(ImageLoader loader) {
                    questionView.setText(question.content);
                }

                @Override
                public void onLoaded(ImageLoader loader, Drawable drawable) {
                    // A null drawable is handled the same as a failed load and falls back to the
                    // plain content.
                    if (drawable == null) {
                        onLoadFailed(loader);
                        return;
                    }
                    final String content = getString(R.string.listen_create_profile_question, question.content);
                    SpannableString spannableText = new SpannableString(content);

                    // A drawable needs bounds before a span can draw it; the minimum size keeps
                    // the drawable's own dimensions.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(drawable, -100, 1.0F);
                    // The span covers the last character of the formatted string. For a length of
                    // 20 it spans index 19 to 20, so the icon is drawn in place of that final
                    // character.
                    int indexOfIcon = spannableText.length();
                    spannableText.setSpan(imageSpan, indexOfIcon - 1, indexOfIcon, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    questionView.setText(spannableText);
                }
            });
        } else {
            questionView.setText(question.content);
        }
        // The limit line says single choice when maxAnsNum is 1 or less, including zero and
        // negatives. Otherwise it states the limit: a value of 3 formats the limit string with 3.
        // A non-empty tip is combined with that same text through the tip string.
        if (TextUtils.isEmpty(question.tip)) {
            if (question.maxAnsNum <= 1) {
                limitView.setText(R.string.listen_create_profile_single_choice);
            } else {
                limitView.setText(getString(R.string.listen_create_profile_limit, question.maxAnsNum));
            }
        } else {
            final String suffix;
            if (question.maxAnsNum <= 1) {
                suffix = getString(R.string.listen_create_profile_single_choice);
            } else {
                suffix = getString(R.string.listen_create_profile_limit, question.maxAnsNum);
            }
            limitView.setText(getString(R.string.listen_create_profile_tip, question.tip, suffix));
        }
        this.answers = question.answers;
        // Any answer icon selects a three-column grid of image answers with stable ids and skips
        // the text layouts below.
        if (hasAnswerIcons(this.answers)) {
            answerList.setLayoutManager(new GridLayoutManager(context, 3));
            ImageAnswerAdapter adapter = new ImageAnswerAdapter(context);
            adapter.setHasStableIds(true);
            answerList.setAdapter(adapter);
            adapter.setItems(question.answers);
            adapter.setListener(this);
            answerAdapter = adapter;
            return;
        }
        // A positive ansRowNum becomes the grid span count. Zero or less gives a flexbox that lays
        // items in a row and wraps them onto new lines. The flag is also passed to the text
        // adapter.
        boolean hasRow = question.ansRowNum > 0;
        if (hasRow) {
            answerList.setLayoutManager(new GridLayoutManager(context, question.ansRowNum));
        } else {
            final FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
            manager.setFlexWrap(FlexWrap.WRAP);
            manager.setFlexDirection(FlexDirection.ROW);
            answerList.setLayoutManager(manager);
        }
        AdapterEvents<TextAnswerAdapter.Holder, AnswerItemListener, ProfileAnswer> adapter = new TextAnswerAdapter(context, hasRow);
        answerList.setAdapter(adapter);
        adapter.setItems(question.answers);
        adapter.setListener(this);
        answerAdapter = adapter;
    }

    /**
     * Keeps the question in the arguments bundle, which the framework restores when it recreates
     * the fragment, and bindQuestion reads it from there.
     */
    public static CreateProfileFragment newInstance(ProfileQuestion question) {
        CreateProfileFragment fragment = new CreateProfileFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable(EXTRA_QUESTION_KEY, question);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Picks a random index from 0 to 2 and sets each of the four background views visible or gone
     * for that case. background4 is visible only for index 1.
     */
    private void showRandomBackground() {
        int index = new Random().nextInt(3);
        switch (index) {
            case 0:
                background1.setVisibility(View.VISIBLE);
                background2.setVisibility(View.GONE);
                background3.setVisibility(View.GONE);
                background4.setVisibility(View.GONE);
                break;
            case 1:
                background1.setVisibility(View.GONE);
                background2.setVisibility(View.VISIBLE);
                background3.setVisibility(View.GONE);
                background4.setVisibility(View.VISIBLE);
                break;

            case 2:
                background1.setVisibility(View.GONE);
                background2.setVisibility(View.GONE);
                background3.setVisibility(View.VISIBLE);
                background4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Clicks are ignored when there are no answers or the position is outside the list; otherwise
     * the matching answer goes to the host listener.
     */
    @Override
    public void onAnswerItemClick(int position, boolean select) {
        if (answers == null || answers.isEmpty()) {
            return;
        }
        if (position < 0 || position >= answers.size()) {
            return;
        }
        if (answerClickListener != null) {
            answerClickListener.onAnswerSelected(answers.get(position), select);
        }
    }

    @Override
    public void onAnswerItemLongClick(int position) {
        // do nothing
    }

    /**
     * Forwards the codes to whichever adapter type is installed. Before bindQuestion has installed
     * one, the call has no effect.
     */
    public void setSelectedAnswers(List<String> codes) {
        if (answerAdapter instanceof ImageAnswerAdapter) {
            ImageAnswerAdapter adapter = (ImageAnswerAdapter) answerAdapter;
            adapter.setSelectedCodes(codes);
        } else if (answerAdapter instanceof TextAnswerAdapter) {
            TextAnswerAdapter adapter = (TextAnswerAdapter) answerAdapter;
            adapter.setSelectedCodes(codes);
        }
    }

    /**
     * Keeps the context for building layout managers and adapters, and creates the image loader
     * for this fragment before bindQuestion needs it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
        this.imageLoader = new ImageLoader(this);
        try {
            answerClickListener = (OnAnswerClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnAnswerClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_profile, container, false);
        background1 = rootView.findViewById(R.id.background_1);
        background2 = rootView.findViewById(R.id.background_2);
        background3 = rootView.findViewById(R.id.background_3);
        background4 = rootView.findViewById(R.id.background_4);

        questionView = rootView.findViewById(R.id.question);

        limitView = rootView.findViewById(R.id.limit);

        answerList = rootView.findViewById(com.arialyy.aria.R.id.recycler_view);
        // With change animations turned off, item updates such as a selection change redraw in
        // place instead of cross-fading.
        if (answerList.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) answerList.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // bindQuestion runs last because it writes into the views found above.
        showRandomBackground();
        bindQuestion();
        return rootView;
    }
}
