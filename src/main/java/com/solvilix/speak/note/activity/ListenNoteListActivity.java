/*
 * Shows the notes of one category, either a book or a level, chosen by the intent extras. Pages
 * are loaded through LoadingRecyclerView: its listener fetches each page, reports page size and
 * total, and either appends a page or replaces the whole list. Tapping edit opens
 * ListenNoteEditActivity. That editor posts a NoteEvent, which onEventMainThread applies to the
 * adapter as an update or a removal without refetching. Page subscriptions are collected as they
 * are created and cancelled together in onDestroy.
 */
package com.solvilix.speak.note.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import event.bus.BusUtils;

import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.NoteDetail;
import com.solvilix.speak.common.model.NoteDetailPage;
import com.solvilix.speak.note.adapter.ListenNoteListAdapter;

import event.NoteEvent;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ListenNoteListActivity extends ListenActivity {
    private ListenNoteListAdapter adapter;
    private LoadingRecyclerView listView;
    private View emptyView;
    /**
     * Receives every page-load subscription through onSubscribe, so onDestroy can cancel all of
     * them at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    // Fetch notes by book id
    private Observable<NoteDetailPage> fetchNotesByBook(long bookId, int pageIndex) {
        // pageIndex is passed through exactly as LoadingRecyclerView supplies it.
        return ListenApiService.getInstance(this).fetchBookNotes(bookId, pageIndex);
    }

    // Fetch notes by level
    private Observable<NoteDetailPage> fetchNotesByLevel(int level, int pageIndex) {
        return ListenApiService.getInstance(this).getSentenceNotes(level, pageIndex);
    }

    // Intent that lists the notes of a book
    public static Intent createBookIntent(Context context, long bookId, int type) {
        Intent intent = new Intent(context, ListenNoteListActivity.class);
        intent.putExtra("book_id", bookId);
        // The type extra decides the fetch in onCreate: 2 means level, and any other value means
        // book.
        intent.putExtra("type", type);
        return intent;
    }

    // Intent that lists the notes of a level
    public static Intent createLevelIntent(Context context, int level, int type) {
        Intent intent = new Intent(context, ListenNoteListActivity.class);
        // Use type 2 here, otherwise onCreate fetches by book id instead of by level.
        intent.putExtra("type", type);
        intent.putExtra("level", level);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_note_list);
        // A missing extra defaults to 0, which falls into the book path; if book_id is also
        // missing, that means book id 0.
        final int type = getIntent().getIntExtra("type", 0);
        final int level = getIntent().getIntExtra("level", 0);
        final long bookId = getIntent().getLongExtra("book_id", 0);
        emptyView = findViewById(R.id.no_note);
        listView = (LoadingRecyclerView) findViewById(R.id.notes_list);
        adapter = new ListenNoteListAdapter(this);
        listView.setAdapter(adapter);
        listView.setListener(new LoadingListener<NoteDetailPage>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                if (subscriptions != null) {
                    subscriptions.add(subscription);
                }
            }

            @Override
            public Observable<NoteDetailPage> fetchPage(int index) {
                // The choice is made on every page request; for example, type 1 with bookId 42
                // calls fetchBookNotes(42, index) for each index.
                if (type == 2) {
                    return fetchNotesByLevel(level, index);
                }
                return fetchNotesByBook(bookId, index);
            }

            @Override
            public int getPageSize(NoteDetailPage page) {
                // The number of notes in this page; getTotal reports the server's total alongside
                // it.
                return page.objects.size();
            }

            @Override
            public int getTotal(NoteDetailPage page) {
                return page.total;
            }

            @Override
            public void addPage(NoteDetailPage page) {
                // Appends the page to the items already shown, whereas setPage replaces the whole
                // list.
                adapter.addItems(page.objects);
            }

            @Override
            public void setPage(NoteDetailPage page) {
                // A null page or a page with no objects shows the empty view and hides the list.
                if ((page == null) || (page.objects.isEmpty())) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    adapter.setItems(page.objects);
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnEditListener(new ListenNoteListAdapter.OnEditListener() {
            @Override
            public void onEditClick(int position) {
                // getItem can return null, and the edit click is ignored in that case.
                NoteDetail detail = adapter.getItem(position);
                if (detail != null) {
                    startActivity(ListenNoteEditActivity.createIntent(ListenNoteListActivity.this, detail));
                }
            }
        });
        // Starts the first load only after the adapter and listener are attached.
        listView.refresh();
        // Registered so that NoteEvents posted by the editor reach onEventMainThread while this
        // activity exists.
        BusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        if (subscriptions != null) {
            // Cancels page loads still in flight, so their results do not reach the adapter after
            // the activity is destroyed.
            subscriptions.unsubscribe();
        }
    }

    public void onEventMainThread(NoteEvent event) {
        // Events are ignored until the adapter exists.
        if (adapter == null) {
            return;
        }
        switch (event.getType()) {
            // Types 1 (updated) and 2 (deleted) match the values ListenNoteEditActivity posts; any
            // other type is ignored.
            case 1:
                adapter.updateNote(event.getDetail());
                break;
            case 2:
                adapter.removeNote(event.getDetail());
                break;
        }
    }
}
