/*
 * Pairs four integer arrays with index constants, where a constant named after an array plus an
 * underscore gives a position in that array: TabIndicator_indicatorRadius = 3 selects 2130969279
 * from TabIndicator. Indexes restart at zero for each array, so the constants that share 0 do not
 * clash.
 */
package app.res2;

public final class StyleableIds {

  public static final int ColorfulTextView_textColors = 0;

  public static final int TalvobexTab_focusTextSize = 0;

  public static final int SpeakingWordSelectionView_speakingSelectedBgColor = 0;

  public static final int SpeakingWordSelectionView_speakingSelectedTextColor = 1;

  public static final int TabIndicator_defaultTextColor = 0;

  public static final int TabIndicator_defaultTextSize = 1;

  public static final int TabIndicator_indicatorColor = 2;

  public static final int TabIndicator_indicatorRadius = 3;

  public static final int TabIndicator_indicatorWidth = 4;

  public static final int TabIndicator_selectedTextColor = 5;

  public static final int TabIndicator_selectedTextSize = 6;

  public static final int TabIndicator_text = 7;

  public static final int[] ColorfulTextView = {
      2130969961
  };

  public static final int[] TalvobexTab = {
      2130969199
  };

  public static final int[] SpeakingWordSelectionView = {
      2130969825, 2130969826
  };

  /**
   * The index constants hold only while this order stays: TabIndicator_text = 7 must remain the
   * last of these eight entries, and moving one entry shifts what later indexes select.
   */
  public static final int[] TabIndicator = {
      2130969073, 2130969074, 2130969275, 2130969279, 2130969281, 2130969772, 2130969773, 2130969929
  };

  private StyleableIds() {
  }
}
