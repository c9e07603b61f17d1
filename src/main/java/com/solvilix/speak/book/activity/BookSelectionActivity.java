/*
 * Shows two tabs, the user's books and all book categories, through a TabPager built over the root
 * layout and opened on the first tab.
 */
package com.solvilix.speak.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import talnetix.BookCategoryFragment;
import talnetix.MyBookFragment;

import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;

import tabs.TabPager;

public class BookSelectionActivity extends ListenActivity {

  public static Intent newIntent(Context context) {
    return new Intent(context, BookSelectionActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_selection);
    BookSelectionPagerAdapter adapter = new BookSelectionPagerAdapter(getSupportFragmentManager());
    LinearLayout rootLayout = (LinearLayout) findViewById(R.id.activity_book_selection_container);
    // TabPager receives this activity, the container and the adapter; selectTab(0) opens the first
    // tab, which holds MyBookFragment.
    new TabPager(this,rootLayout,adapter, 1).selectTab(0);
  }

  private class BookSelectionPagerAdapter extends FragmentPagerAdapter {

    /**
     * The titles line up with getItem's cases, and getCount returns 2 to match this array's
     * length.
     */
    private String[] titles = {"我的课程", "全部课程"};

    public BookSelectionPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return 2;
    }

    @Override
    public CharSequence getPageTitle(int i) {
      return titles[i];
    }

    /**
     * Returns a new fragment on each call. FragmentPagerAdapter calls getItem only when the
     * manager holds no fragment for that position yet, so each tab is built once while it is kept.
     * Indices past 1 give null.
     */
    @Override
    public Fragment getItem(int i) {
      switch (i) {
        case 0:
          return new MyBookFragment();
        case 1:
          return new BookCategoryFragment();
      }
      return null;
    }
  }
}
