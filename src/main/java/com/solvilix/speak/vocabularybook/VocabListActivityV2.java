/*
 * Shows the user's saved words page by page, plays their audio and opens a word's detail screen. A
 * PagedLoader fetches notes 15 at a time and passes each page to updateList. updateList keeps the
 * notes in a map by vocabulary id and hands matching VocabItems to the adapter. The adapter's
 * click and play callbacks read that map and drive a single AudioPlayer, whose listener runs an
 * AudioAnimator on the tapped button. onCreate must build the adapter before refresh() starts the
 * first load, and onDestroy cancels loading and releases the player.
 */
package com.solvilix.speak.vocabularybook;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import animation.AudioAnimator;
import app.audio2.AudioPlayer;
import audio.AudioRequest;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.note.Note;
import com.solvilix.speak.common.api.service.KtListenApiService;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.misc.cview.PagedLoader;

import eq.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import wordlist.VocabAdapter;

/**
 * Vocabulary book over the words collected from lessons (notes); a word opens the V2 detail
 * screen with its source.
 */
public class VocabListActivityV2 extends ListenActivity {

    /**
     * Holds the notes of every page loaded since the last refresh, keyed by vocabId. A click looks
     * its note up here, so a later note with the same vocabId replaces an earlier one.
     */
    private final Map<String, Note> notes = new HashMap<>();
    private VocabAdapter wordAdapter;
    private AudioAnimator audioAnimator;
    private AudioPlayer audioPlayer;

    /**
     * Paging callbacks handed to the recycler view; PagedLoader supplies the page numbers and
     * decides when each callback runs.
     */
    private final PagedLoader<Page<Note>> listLoader = new PagedLoader<Page<Note>>() {
        @Override
        protected Observable<Page<Note>> fetchPage(int page) {
            return KtListenApiService.getInstance().fetchNotes(page, 15);
        }

        @Override
        protected void onMoreLoaded(Page<Note> response) {
            updateList(response, false);
        }

        @Override
        protected void onRefreshLoaded(Page<Note> response) {
            updateList(response, true);
        }

        @Override
        protected boolean isEndPage(Page<Note> response) {
            // A page whose object list is null or empty counts as the last one.
            return response.objects == null || response.objects.isEmpty();
        }
    };

    /**
     * Turns one page into adapter items. On a refresh the map is cleared first and the adapter
     * replaces its items; any other page is appended. Every item carries the page's total. A note
     * without vocabWithSenses still gets an item, holding only its id, with word, senses and sound
     * left unset.
     */
    private void updateList(Page<Note> page, boolean isRefresh) {
        if (isRefresh) notes.clear();
        List<VocabAdapter.VocabItem> items = new ArrayList<>();
        if (page.objects != null) {
            for (Note note : page.objects) {
                VocabAdapter.VocabItem item = new VocabAdapter.VocabItem();
                item.total = page.total;
                item.vocabularyId = note.vocabId;
                if (note.vocabWithSenses != null) {
                    item.word = note.vocabWithSenses.word;
                    item.senses = note.vocabWithSenses.senses;
                    item.sound = note.vocabWithSenses.sound;
                }
                // Kept so a later click on this item can find the full note to open.
                notes.put(note.vocabId, note);
                items.add(item);
            }
        }
        wordAdapter.setItems(items, isRefresh);
    }

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab_list);
        // Hides the total and delete controls; selection changes are ignored below.
        findViewById(R.id.layout_total).setVisibility(View.GONE);
        findViewById(R.id.btn_delete).setVisibility(View.GONE);

        audioAnimator = new AudioAnimator(this, R.drawable.anim_wordbook_audio, R.drawable.icon_wordbook_audio_03);
        audioPlayer = new AudioPlayer(this);
        // Pause, finish and error all stop the animation; a seek leaves it as it is.
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override public void onStart() { audioAnimator.start(); }
            @Override public void onPause() { audioAnimator.stop(); }
            @Override public void onSeek(long milliseconds, long duration) { }
            @Override public void onFinish() { audioAnimator.stop(); }
            @Override public void onError() { audioAnimator.stop(); }
        });

        wordAdapter = new VocabAdapter(this);
        wordAdapter.setListener(new VocabAdapter.VocabItemListener() {
            @Override
            public void onItemClick(VocabAdapter.VocabItem item) {
                Note note = notes.get(item.vocabularyId);
                // A click on an item whose note is no longer in the map opens nothing.
                if (note != null) startActivity(VocabDetailActivityV2.createIntent(VocabListActivityV2.this, note));
            }

            @Override
            public void onSelectionChanged(int count, boolean enable) {
            }

            @Override
            public void onPlayAudio(ImageView btnPlay, String audioId, List<String> urls) {
                // Binds the animation to the pressed button before play, so onStart animates that
                // button. The request lists the urls, a local file at the word's default audio
                // path under package dir 1, and a cache file under package dir 8 named by the MD5
                // of that path.
                audioAnimator.bind(btnPlay);
                String path = AudioUtils.getDefaultWordAudioPath(audioId);
                audioPlayer.play(new AudioRequest.AudioRequestBuilder()
                        .setUrls(urls)
                        .localFile(new File(StorageUtils.getPackageDir(VocabListActivityV2.this, 1), path))
                        .cacheFile(StorageUtils.getPackageDir(VocabListActivityV2.this, 8), Md5Util.md5(path))
                        .build());
            }
        });

        LoadingRecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setListener(listLoader);
        recyclerView.setAdapter(wordAdapter);
        // Called after the listener and adapter are set, because the first page's callback writes
        // to wordAdapter.
        recyclerView.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any page load in progress, then frees the player.
        listLoader.cancel();
        audioPlayer.release();
    }
}
