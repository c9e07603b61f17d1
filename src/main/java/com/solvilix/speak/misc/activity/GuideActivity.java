/*
 * Shows a swipeable run of four guide images, one fragment per drawable, and clears the
 * first-login preference as soon as the screen is created. Pressing back just finishes the
 * activity.
 */
package com.solvilix.speak.misc.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;

import go.GuideImageFragment;
import speak.PreferenceStore;

public class GuideActivity extends ListenActivity {

  private static final int[] imageResIds = new int[] {
      R.drawable.image_guide1, R.drawable.image_guide2, R.drawable.image_guide3,
      R.drawable.image_guide4 };

  private ViewPager pager;

  @Override public void onBackPressed() {
    finish();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);

    // The flag is cleared on creation, before any page is viewed, so leaving the guide early still
    // counts as having seen it.
    PreferenceStore.putBoolean(this, "is_first_login", false);

    pager = (ViewPager) findViewById(R.id.pager);
    pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
    // With four pages, a limit of 3 keeps every page attached, so swiping never rebuilds a
    // fragment.
    pager.setOffscreenPageLimit(3);
  }

  @Override public void statusBarModeChange() {
    getSoftBar().getStatusBar().fitView(findViewById(R.id.pager));
  }

  private static class GuidePagerAdapter extends FragmentPagerAdapter {

    public GuidePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      // Position runs from 0 to getCount() - 1, so it always indexes inside imageResIds.
      return GuideImageFragment.newInstance(imageResIds[position]);
    }

    @Override public int getCount() {
      return imageResIds.length;
    }
  }
}
