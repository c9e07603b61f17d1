/*
 * Shows one list of note categories that mixes book categories and level (sentence) categories.
 * loadNotes fetches both kinds, tags each item with a type (1 for book, 2 for level) and merges
 * them into one list for NoteCategoryAdapter. If the merged list is empty, a placeholder view is
 * shown instead. Tapping an item reads that type tag to choose the cast and the intent that opens
 * ListenNoteListActivity. The tags set in loadNotes are the only thing the click handler uses to
 * tell the two kinds apart.
 */
package com.solvilix.speak.note.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.ListenNote;
import com.solvilix.speak.common.model.ListenNoteBook;
import com.solvilix.speak.common.model.ListenNoteSentence;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.functions.Func1;
import rx.functions.Func2;

import java.util.ArrayList;
import java.util.List;

import notecategory.NoteCategoryAdapter;

import rx.Observable;
import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

public class ListenNoteCategoryListActivity extends ListenActivity {
    private RecyclerView recyclerView;
    private NoteCategoryAdapter adapter;
    /**
     * Shown in place of recyclerView when the merged list is null or empty; the two views are
     * always toggled together.
     */
    private View emptyView;

    // Load all notes
    private void loadNotes() {
        // fetch book notes
        Observable<List<ListenNoteBook>> noteBooks = ListenApiService.getInstance(this)
                .fetchBookNoteCategories()
                .flatMap(new Func1<List<ListenNoteBook>, Observable<ListenNoteBook>>() {
                    @Override
                    public Observable<ListenNoteBook> call(List<ListenNoteBook> noteBooks) {
                        // Splits the list into single items so each one can be tagged; the later
                        // toList gathers them back into one list once the fetch completes.
                        return Observable.from(noteBooks);
                    }
                })
                .map(new Func1<ListenNoteBook, ListenNoteBook>() {
                    @Override
                    public ListenNoteBook call(ListenNoteBook noteBook) {
                        // Type 1 marks a book category; onItemClick casts to ListenNoteBook only
                        // when it sees this value, so both places must agree.
                        noteBook.type = 1;
                        return noteBook;
                    }
                })
                .toList();
        // fetch level notes
        Observable<List<ListenNoteSentence>> noteSentences = ListenApiService.getInstance(this)
                .getSentenceNoteCategories()
                .flatMap(new Func1<List<ListenNoteSentence>, Observable<ListenNoteSentence>>() {
                    @Override
                    public Observable<ListenNoteSentence> call(List<ListenNoteSentence> noteSentences) {
                        return Observable.from(noteSentences);
                    }
                })
                .map(new Func1<ListenNoteSentence, ListenNoteSentence>() {
                    @Override
                    public ListenNoteSentence call(ListenNoteSentence noteSentence) {
                        // Type 2 marks a level category; onItemClick casts to ListenNoteSentence
                        // and opens the level list for this value.
                        noteSentence.type = 2;
                        return noteSentence;
                    }
                })
                .toList();
        // The dialog is shown before the requests start and is dismissed in onSuccess.
        showProgressDialog();
        // Each toList emits exactly one list, so zip calls this combiner once, after both fetches
        // succeed; an error from either one goes to onFailure instead.
        Observable.zip(noteBooks, noteSentences, new Func2<List<ListenNoteBook>, List<ListenNoteSentence>, List<ListenNote>>() {
            @Override
            public List<ListenNote> call(List<ListenNoteBook> listenNoteBooks, List<ListenNoteSentence> listenNoteSentences) {
                List<ListenNote> listenNotes = new ArrayList<ListenNote>();
                // Level categories come first, then books; for example, 2 levels and 3 books give
                // positions 0–1 as levels and 2–4 as books.
                listenNotes.addAll(listenNoteSentences);
                listenNotes.addAll(listenNoteBooks);
                return listenNotes;
            }
        })
                .compose(this.<List<ListenNote>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<List<ListenNote>>() {
                    @Override
                    public void onSuccess(List<ListenNote> notes) {
                        dismissProgressDialog();
                        if ((notes == null) || (notes.isEmpty())) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            // The adapter is only replaced when there are notes; in the empty case
                            // its old items stay but are hidden.
                            adapter.setItems(notes);
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // A toast with the error message is shown only when handleCommonException
                        // returns false.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_category_note_list);
        emptyView = findViewById(R.id.no_note);
        recyclerView = (RecyclerView) findViewById(R.id.note_category_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NoteCategoryAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getItem can return null, and the click is ignored in that case.
                ListenNote item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (item.type == 1) {
                    // book note
                    ListenNoteBook note = (ListenNoteBook) item;
                    // Passes type 1, which ListenNoteListActivity treats as a book list because
                    // any type other than 2 fetches by book id.
                    startActivity(ListenNoteListActivity.createBookIntent(ListenNoteCategoryListActivity.this,
                            note.bookId,
                            1));
                }
                // Items with a type other than 1 or 2 do nothing on click.
                if (item.type == 2) {
                    // level note
                    ListenNoteSentence note = (ListenNoteSentence) item;
                    // Passes type 2, which makes ListenNoteListActivity fetch notes by level.
                    startActivity(ListenNoteListActivity.createLevelIntent(ListenNoteCategoryListActivity.this,
                            note.level,
                            2));
                }
            }
        });
        // Called last, because onSuccess uses adapter, emptyView and recyclerView, which must
        // already be set up.
        loadNotes();
    }


}
