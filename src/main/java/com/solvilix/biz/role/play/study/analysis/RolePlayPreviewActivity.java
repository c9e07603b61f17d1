/*
 * Shows a learning package's dialogues, each with its key words, before the learner goes on to
 * pick a character. onCreate decodes the package from the intent's JSON extra, fills the adapter
 * and a parallel dialogue list, then selects the first row, which plays that dialogue's time range
 * of the package video. The adapter reports taps through the Listener methods, which all use an
 * index into these aligned lists. Picking a word opens a lookup popup that scrolling or back
 * closes, and the next button hands the package on and closes this screen.
 */
package com.solvilix.biz.role.play.study.analysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.Model;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.common.model.Dialogue;
import com.solvilix.biz.role.play.common.model.KeyWord;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.study.character.RolePlayCharacterSelectActivity;
import com.solvilix.speak.misc.cview.WordSelectionView;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.tools.media.PlaybackSource;

import java.util.ArrayList;
import java.util.List;

import player.PlayerController;
import wordsearch.SpeechSearcher;

public class RolePlayPreviewActivity extends BizActivity implements PreviewAdapter.Listener, View.OnClickListener {

  private PreviewAdapter adapter;
  private LearningPackage learningPackage;
  private PlayerController player;
  private SpeechSearcher wordPlayer;
  /**
   * Holds only the dialogues that got a row, in the adapter's order, so an adapter index finds the
   * matching dialogue's start and end times.
   */
  private List<Dialogue> dialogues;
  private View nextButton;
  private WordSelectionView wordSelectionView;

  public RolePlayPreviewActivity() {
    MethodTrace.enter(16531);
    MethodTrace.exit(16531);
  }

  /**
   * The package travels as JSON under the "learning_package" extra, which onCreate reads back with
   * Model.fromJson.
   */
  public static Intent createIntent(Context context, LearningPackage pack) {
    MethodTrace.enter(16540);
    Intent i = new Intent(context, RolePlayPreviewActivity.class);
    i.putExtra("learning_package", Model.toJson(pack));
    MethodTrace.exit(16540);
    return i;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    MethodTrace.enter(16532);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.biz_role_play_activity_preview);
    learningPackage = Model.fromJson(getIntent().getStringExtra("learning_package"), LearningPackage.class);

    RecyclerView recyclerView = findViewById(R.id.dialogue_container);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    List<PreviewAdapter.DialogueItem> dataSet = new ArrayList<>();
    adapter = new PreviewAdapter(this, dataSet);
    dialogues = new ArrayList<>();
    // Dialogues with no key words get no row; for example dialogues A (no key words), B and C
    // yield rows B and C at indices 0 and 1, and dialogues holds B and C, appended in the same
    // step to keep indices aligned.
    for (Dialogue dialogue : learningPackage.dialogues) {
      if (dialogue.keyWords.isEmpty()) {
        continue;
      }
      PreviewAdapter.DialogueItem dataItem = new PreviewAdapter.DialogueItem();
      dataItem.content = dialogue.content;
      dataItem.translation = dialogue.translation;
      for (KeyWord kw : dialogue.keyWords) {
        PreviewAdapter.KeyWordItem keyWord = new PreviewAdapter.KeyWordItem();
        keyWord.word = kw.word;
        keyWord.definition = kw.definition;
        dataItem.keyWords.add(keyWord);
      }
      dialogues.add(dialogue);
      dataSet.add(dataItem);
    }
    adapter.setListener(this);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      {
        MethodTrace.enter(16527);
        MethodTrace.exit(16527);
      }

      @Override
      public void onScrollStateChanged(RecyclerView rv, int newState) {
        MethodTrace.enter(16528);
        // Only the start of a drag or settle clears the selection; reaching idle does nothing.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          MethodTrace.exit(16528);
          return;
        }

        // Drop the word selection and its lookup popup once the list starts moving
        if (wordSelectionView != null) {
          wordSelectionView.restoreText();
        }
        if (wordPlayer.isShowing()) {
          wordPlayer.dismiss();
        }
        MethodTrace.exit(16528);
      }
    });

    nextButton = findViewById(R.id.next);
    nextButton.setOnClickListener(this);

    // Player and word searcher are built before the first selection below, because
    // onDialogueSelected plays through player at once.
    player = new PlayerController(this);
    PlaybackSource source = new PlaybackSource.Builder().url(learningPackage.video).build();
    player.setSource(source);
    wordPlayer = new SpeechSearcher(this);

    if (!dialogues.isEmpty()) {
      onDialogueSelected(0);
    }
    MethodTrace.exit(16532);
  }

  /**
   * Bounds are checked against dialogues, which has the same size as the adapter's items built in
   * onCreate. Each return path calls MethodTrace.exit with the id given to enter.
   */
  private void playDialogue(PreviewAdapter.DialogueItem dataItem, final int index) {
    MethodTrace.enter(16535);
    if (index < 0 || index >= dialogues.size()) {
      MethodTrace.exit(16535);
      return;
    }

    // The row is flagged playing and redrawn now; the callback clears the flag and redraws the
    // same row when the range ends.
    dataItem.playing = true;
    adapter.notifyItemRangeChanged(index, 1);

    Dialogue dialogue = dialogues.get(index);
    player.playRange(dialogue.startMs, dialogue.endMs, new PlayerController.RecordingCallback() {
      {
        MethodTrace.enter(16529);
        MethodTrace.exit(16529);
      }

      @Override
      public void onComplete() {
        MethodTrace.enter(16530);
        dataItem.playing = false;
        adapter.notifyItemRangeChanged(index, 1);
        MethodTrace.exit(16530);
      }
    });
    player.play();
    MethodTrace.exit(16535);
  }

  @Override
  public void onDialogueSelected(int index) {
    MethodTrace.enter(16533);
    List<PreviewAdapter.DialogueItem> dataSet = adapter.getItems();
    if (index < 0 || index >= dataSet.size()) {
      MethodTrace.exit(16533);
      return;
    }
    // Every row is deselected first so only one stays marked, and the whole list is refreshed
    // because the previous selection can be any row.
    for (PreviewAdapter.DialogueItem item : dataSet) {
      item.selected = false;
    }
    PreviewAdapter.DialogueItem selectedItem = dataSet.get(index);
    selectedItem.selected = true;
    adapter.notifyDataSetChanged();

    playDialogue(selectedItem, index);
    MethodTrace.exit(16533);
  }

  @Override
  public void onPlayClicked(int index) {
    MethodTrace.enter(16534);
    List<PreviewAdapter.DialogueItem> dataSet = adapter.getItems();
    if (index < 0 || index >= dataSet.size()) {
      MethodTrace.exit(16534);
      return;
    }
    playDialogue(dataSet.get(index), index);
    MethodTrace.exit(16534);
  }

  @Override
  public void onWordSelected(View itemView, String text) {
    MethodTrace.enter(16536);
    // The tapped row's view is kept so the scroll listener can restore its text; each new word
    // replaces it.
    wordSelectionView = (WordSelectionView) itemView;
    wordPlayer.search(text);
    MethodTrace.exit(16536);
  }

  @Override
  public void onBackPressed() {
    MethodTrace.enter(16537);
    if (wordPlayer.isShowing()) {
      wordPlayer.dismiss();
    }
    super.onBackPressed();
    MethodTrace.exit(16537);
  }

  @Override
  protected void onStop() {
    MethodTrace.enter(16538);
    // Null-checked because player is only assigned in onCreate.
    if (player != null) {
      player.stop();
    }
    super.onStop();
    MethodTrace.exit(16538);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    MethodTrace.enter(16539);
    if (v == nextButton) {
      // The package moves on to the character screen, and finish removes this preview from the
      // back stack.
      startActivity(RolePlayCharacterSelectActivity.createIntent(v.getContext(), learningPackage));
      finish();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    MethodTrace.exit(16539);
  }
}
