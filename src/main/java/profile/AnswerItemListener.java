/*
 * Callback for taps and holds on the answer adapters' rows.
 */
package profile;

import adapter.AdapterEvents;

/** Told when an answer of a profile question is tapped (to select or unselect it) or held. */
public interface AnswerItemListener extends AdapterEvents.AdapterListener {

    /**
     * select is true when the tapped answer was not selected.
     */
    void onAnswerItemClick(int position, boolean select);

    void onAnswerItemLongClick(int position);
}
