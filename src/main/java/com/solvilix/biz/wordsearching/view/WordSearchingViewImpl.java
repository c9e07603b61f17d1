/*
 * Binds one word-lookup result into an activity's views: a word card, example sentences, user
 * notes and add/forget buttons. The presenter pushes data in through the show methods, and clicks
 * and definition edits go back to it. showSearch stores the current Search, which the add, forget
 * and definition-change handlers later read, so it must run before any of them. Tapping a word
 * inside an example looks that word up in a sliding panel. The list of example items is shared
 * with the panel listener so word highlights can be cleared when the panel hides or another
 * example is tapped.
 */
package com.solvilix.biz.wordsearching.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.base.android.RouteRequest;
import com.solvilix.biz.common.model.Example;
import com.solvilix.biz.common.model.Note;
import com.solvilix.biz.common.model.Search;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.misc.view.ExampleItemView;
import com.solvilix.biz.misc.view.WordCardView;
import com.solvilix.biz.wordsearching.WordSearchingView;
import com.solvilix.biz.wordsearching.presenter.WordSearchingPresenter;
import com.solvilix.biz.wordsearching.panel.DefaultSearchPanelController;
import com.solvilix.biz.wordsearching.panel.SearchPanelController;
import com.solvilix.biz.wordsearching.panel.WordSearchingPanel;

import java.util.ArrayList;
import java.util.List;

public class WordSearchingViewImpl extends SBMvpView<WordSearchingPresenter>
        implements View.OnClickListener, WordSearchingViewContract {

    /**
     * Last result passed to showSearch; null until then, and read by the add, forget and
     * definition-change handlers.
     */
    private Search search;

    private TextView exampleLabel;
    private TextView noteLabel;

    private WordSearchingPanel slidingPanel;
    private LinearLayout noteContainer;
    private LinearLayout exampleContainer;
    private WordCardView wordCardView;

    /**
     * Mirrors the example views currently in exampleContainer so highlights can be cleared across
     * all of them.
     */
    private List<ExampleItemView> exampleItems = new ArrayList<>();

    private View alreadyAddView;
    private View addWordView;
    private View forgetWordView;

    /**
     * Built after initViews because it needs slidingPanel already looked up.
     */
    private SearchPanelController panel;

    public WordSearchingViewImpl(Activity activity) {
        super(activity);

        initViews(activity);

        // The activity must implement RouteRequest, otherwise this cast throws ClassCastException.
        panel = new DefaultSearchPanelController((RouteRequest) activity, slidingPanel);
        panel.setPanelListener(new SearchPanelController.PanelListener() {
            @Override
            public void onPanelOpen(View panel) {
            }

            @Override
            public void onPanelHidden(View panel) {
                // Hiding the panel drops the selected-word highlight in every example.
                for (ExampleItemView item : exampleItems) {
                    item.getContentView().dismissSelectedEffect();
                }
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        });
    }

    private void initViews(Activity activity) {
        // Each id must exist in the activity's current layout; a missing one gives null and fails
        // at first use.
        slidingPanel = (WordSearchingPanel) activity.findViewById(R.id.sliding_layout);

        exampleLabel = (TextView) activity.findViewById(R.id.search_result_example_label);
        noteLabel = (TextView) activity.findViewById(R.id.search_result_note_label);

        wordCardView = new WordCardView(activity, (ViewGroup) activity.findViewById(R.id.word));
        wordCardView.init();

        exampleContainer = (LinearLayout) activity.findViewById(R.id.search_result_example_container);
        noteContainer = (LinearLayout) activity.findViewById(R.id.search_result_note_container);

        alreadyAddView = activity.findViewById(R.id.search_result_already_add);
        addWordView = activity.findViewById(R.id.search_result_add_word);
        forgetWordView = activity.findViewById(R.id.search_result_forget_word);

        // Only the add and forget views get this listener; the already-added view is display-only.
        addWordView.setOnClickListener(this);
        forgetWordView.setOnClickListener(this);

        wordCardView.setDefinitionChangeListener(new WordCardView.DefinitionChangeListener() {
            @Override
            public void onDefinitionChanged(int position, Search.Definition oldDefinition, Search.Definition newDefinition) {
                // Only a learningId of exactly -1 shows the toast, which asks the user to add the
                // word to their study plan first; any other value is forwarded when a presenter is
                // attached.
                if (search.learningId == -1) {
                    showToast("你需要先把单词 [添加] 到学习计划中！");
                } else if (getPresenter() != null) {
                    getPresenter().updateDefinition(search, position, oldDefinition, newDefinition);
                }
            }
        });
    }

    @Override
    public void showSearch(Search search) {
        this.search = search;

        updateWordCard(search);

        updateButtons(search);
    }

    @Override
    public void showExamples(List<Example> examples) {
        renderExamples(examples);
    }

    @Override
    public void showNotes(List<Note> notes) {
        // Null or empty input returns early, so earlier notes and the label stay as they were.
        if (notes == null || notes.isEmpty()) {
            return;
        }

        // Cleared first so repeated calls replace the notes instead of appending duplicates.
        noteContainer.removeAllViews();

        noteLabel.setVisibility(View.VISIBLE);

        for (Note note : notes) {
            ViewGroup noteView = (ViewGroup) getActivity().getLayoutInflater()
                    .inflate(R.layout.biz_layout_note, noteContainer, false);

            TextView content = (TextView) noteView.findViewById(R.id.note_content);
            TextView authorName = (TextView) noteView.findViewById(R.id.note_author_name);

            content.setText(note.content);
            authorName.setText("作者：" + note.nickname);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // getDimension returns a float in pixels; the cast truncates it, for example 8.75
            // becomes 8.
            lp.bottomMargin = (int) getActivity().getResources().getDimension(R.dimen.margin1);
            noteView.setLayoutParams(lp);

            noteContainer.addView(noteView);
        }
    }

    @Override
    public void showAlreadyAdded() {
        alreadyAddView.setVisibility(View.VISIBLE);
        forgetWordView.setVisibility(View.GONE);
    }

    @Override
    public void showAddWord() {
        alreadyAddView.setVisibility(View.VISIBLE);
        addWordView.setVisibility(View.GONE);
    }

    private void updateWordCard(Search search) {
        wordCardView.bind(search);
    }

    private void renderExamples(List<Example> examples) {
        if (examples == null || examples.isEmpty()) {
            return;
        }

        // Cleared together with the container so the list never keeps items whose views were
        // removed.
        exampleItems.clear();

        exampleContainer.removeAllViews();

        exampleLabel.setVisibility(View.VISIBLE);

        for (Example example : examples) {
            ViewGroup exampleView = (ViewGroup) getActivity().getLayoutInflater()
                    .inflate(R.layout.biz_layout_example, exampleContainer, false);

            final ExampleItemView exampleItem = new ExampleItemView(exampleView);
            exampleItem.bind(example, true, true, false);
            exampleItem.getContentView().setWordClickable(true);

            exampleItem.getContentView().setOnWordClickListener(new WordSearchingView.WordClickListener() {
                @Override
                public void onWordClick(View view, String word) {
                    // Clears highlights on every other example but keeps the tapped one, then
                    // opens the lookup panel for the word.
                    for (ExampleItemView item : exampleItems) {
                        if (exampleItem != item) {
                            item.getContentView().dismissSelectedEffect();
                        }
                    }
                    panel.lookupWord(word);
                }
            });

            exampleItems.add(exampleItem);

            exampleContainer.addView(exampleView);
        }
    }

    private void updateButtons(Search search) {
        // A positive learningId shows only the forget button, for example 12; 0, -1 or a null
        // search shows only the add button.
        if (search != null && search.learningId > 0) {
            forgetWordView.setVisibility(View.VISIBLE);
            alreadyAddView.setVisibility(View.GONE);
            addWordView.setVisibility(View.GONE);
        } else {
            addWordView.setVisibility(View.VISIBLE);
            alreadyAddView.setVisibility(View.GONE);
            forgetWordView.setVisibility(View.GONE);
        }
    }

    // 面板未收起时先收起, 否则关闭页面
    public void onBackPressed() {
        if (!panel.isCollapsed()) {
            this.panel.collapse();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void updateDefinition(int position, Search.Definition oldDefinition, Search.Definition newDefinition) {
        // Called by the presenter once a definition update is done, to apply the change to the
        // word card.
        wordCardView.changeDefinition(position, oldDefinition, newDefinition);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored.
        int id = v.getId();
        if (id == R.id.search_result_add_word) {
            addWord();
        } else if (id == R.id.search_result_forget_word) {
            forgetWord();
        }
    }

    private void forgetWord() {
        // With no presenter attached, the click does nothing.
        if (getPresenter() != null) {
            getPresenter().forgetWord(search);
        }
    }

    private void addWord() {
        if (getPresenter() != null) {
            getPresenter().addWord(search);
        }
    }
}
