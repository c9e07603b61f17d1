package navigator;

/**
 * One title of a CommonNavigator's tab strip, told as its page is selected, left or entered.
 */
public interface TitleViewItem {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
