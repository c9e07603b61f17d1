/*
 * A tab entry carrying a title plus the styles that ExplanationTabView reads when binding the tab.
 */
package explanation

import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveVocabExplanationsFragment
import com.solvilix.ui.cview.tablayout.TabAdapter

class ExplanationTabItem(title: CharSequence, val styles: ExtensiveVocabExplanationsFragment.Dimens) :
    TabAdapter.TabItem(title)
