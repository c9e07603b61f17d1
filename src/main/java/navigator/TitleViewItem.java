/*
 * Every call gets the title's index and the title count; onLeave and onEnter also get how far the
 * move has gone, as a float, and its direction.
 */
package navigator;

/**
 * One title of a tab navigator, told when its page is selected, left or entered.
 */
public interface TitleViewItem {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
