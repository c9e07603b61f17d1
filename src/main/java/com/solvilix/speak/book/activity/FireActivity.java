package com.solvilix.speak.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.learning.intensive.course.CourseViewActivity;

import talnetix.BookCatalogFragment;
import talnetix.BookFinishedFragment;
import talnetix.BookReviewFragment;

import java.util.List;

import tabs.TabPager;

/**
 * Book screen with two tabs, the current-learning or finished page and the catalog, both keyed by
 * the book id passed in the intent.
 */
public class FireActivity extends ListenActivity {

    private long bookId;

    /**
     * The extra keys "bookId" and "finished" must match the keys read in onCreate, or the screen
     * falls back to -1 and not finished.
     */
    public static Intent createIntent(Context context, long bookId, boolean isFinished) {
        Intent intent = new Intent(context, FireActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("finished", isFinished);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to every attached fragment so that fragments which started
        // activities themselves still receive them.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; CLEAR_TOP brings an existing course view to
        // the front and removes the activities above it, this one included.
        Intent intent = new Intent(this, CourseViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fire);
        getSupportActionBar().setTitle("");

        // -1 marks a missing book id; the detail menu item checks for it before opening the book
        // detail page.
        bookId = getIntent().getLongExtra("bookId", -1L);
        boolean isFinished = getIntent().getBooleanExtra("finished", false);

        LinearLayout contentRoot = (LinearLayout) findViewById(R.id.fire_container);
        FirePagerAdapter adapter = new FirePagerAdapter(getSupportFragmentManager(), bookId, isFinished);
        // The adapter decides the tab contents; tab 0 is selected first, so the learning or
        // finished page is the one shown on entry.
        new TabPager(this, contentRoot, adapter, 1).selectTab(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_fire, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch reports the menu click to the analytics helper before returning, so all
        // three paths are tracked the same way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;

        }  else if (item.getItemId() == R.id.detail && bookId != -1){
            startActivity(BookDetailActivity.newIntent(this, bookId, true));
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;

        } else {
            boolean autoTrackResult = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return autoTrackResult;
        }
    }

    /**
     * Fixed two-page adapter; the count, the titles and the switch in t must stay in step.
     */
    private class FirePagerAdapter extends FragmentPagerAdapter {

        private String[] titles = new String[]{"正在学习", "目录"};

        private long bookId;
        private boolean finished;

        public FirePagerAdapter(FragmentManager fm, long bookId, boolean finished) {
            super(fm);
            this.bookId = bookId;
            this.finished = finished;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 are valid; any other index is out of range for titles.
            return titles[position];
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    // The first page depends on the finished flag; the catalog does not.
                    return finished ? BookFinishedFragment.newInstance(bookId) : BookReviewFragment.newInstance(bookId);
                case 1:
                    return BookCatalogFragment.newInstance(bookId);
            }
            // Reached only for positions other than 0 and 1, which the count of 2 rules out.
            return null;
        }
    }
}
