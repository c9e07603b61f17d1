/*
 * Feeds a ViewPager2 with one fragment per ReviewTab, choosing the fragment class from the tab's
 * integer type. Each fragment made in createFragment is also stored in a map keyed by that type.
 * Callers use getFragmentAt or indexOfType to find a page's fragment or position. getItemViewType
 * returns the tab type, so the type drives both fragment choice and lookup. The list is held as
 * given and is not copied.
 */
package app.speak.lesson

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.abtest.experiments.ListenVariant
import com.solvilix.speak.common.SpeakFragment
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveDoExciseFragment
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveListenCarefullyFragment
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveReviewFragment
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveVocabExplanationsFragment
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveWebDoExciseFragment
import com.solvilix.speak.learning.extensive.review.fragment.listen.ExtensiveListenFragment
import com.solvilix.speak.learning.extensive.review.fragment.speak.ExtensiveSpeakFragmentV3

class ReviewPagerAdapter(
    val dataList: List<ReviewTab>, fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * The value 3 has no constant, so a tab with type 3 reaches the else branch of createFragment
     * and throws.
     */
    companion object {
        const val FRAGMENT_DO_EXERCISE = 0
        const val FRAGMENT_REVIEW = 1          //回顾
        const val FRAGMENT_LISTEN = 2          //听力
        const val FRAGMENT_VOCAB_EXPLANATION = 4
        const val FRAGMENT_SPEAK_V3 = 5        //口语
        const val FRAGMENT_DO_EXERCISE_WEB = 6  // web-习题环节
    }

    /**
     * Keyed by tab type, not position, so two tabs of the same type share one entry and the later
     * fragment replaces the earlier one. Only fragments built through createFragment are recorded
     * here.
     */
    private val fragments = mutableMapOf<Int, androidx.fragment.app.Fragment>()

    /**
     * Returns null when the position is out of range or no fragment of that tab's type has been
     * created yet. For example, with tabs [REVIEW, LISTEN], position 1 looks up key 2.
     */
    fun getFragmentAt(position: Int): androidx.fragment.app.Fragment? {
        if (position in dataList.indices) {
            return fragments[dataList[position].type]
        }
        return null
    }

    /**
     * Returns the first matching position, or -1 when no tab has that type.
     */
    fun indexOfType(type: Int): Int = dataList.indexOfFirst { it.type == type }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Unlike getFragmentAt, this indexes dataList directly, so an out-of-range position throws.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    override fun createFragment(position: Int): androidx.fragment.app.Fragment {
        // Any type outside the six constants throws IllegalArgumentException instead of returning
        // a fallback page.
        val fragment = when (dataList[position].type) {
            FRAGMENT_DO_EXERCISE -> ExtensiveDoExciseFragment().also {
                fragments[FRAGMENT_DO_EXERCISE] = it
            }

            FRAGMENT_REVIEW -> ExtensiveReviewFragment().also {
                fragments[FRAGMENT_REVIEW] = it
            }

            FRAGMENT_LISTEN -> {
                // The listen variant is chosen each time the fragment is created, so a page
                // created later follows the variant's value at that moment.
                val listenFragment: SpeakFragment = if(ListenVariant.isNewListen()) ExtensiveListenFragment() else ExtensiveListenCarefullyFragment()
                listenFragment.also {
                    fragments[FRAGMENT_LISTEN] = it
                }
            }

            FRAGMENT_VOCAB_EXPLANATION -> {
                ExtensiveVocabExplanationsFragment().also {
                    fragments[FRAGMENT_VOCAB_EXPLANATION] = it
                }
            }

            FRAGMENT_SPEAK_V3 -> {
                ExtensiveSpeakFragmentV3().also {
                    fragments[FRAGMENT_SPEAK_V3] = it
                }
            }

            FRAGMENT_DO_EXERCISE_WEB -> {
                ExtensiveWebDoExciseFragment.createFragment().also {
                    fragments[FRAGMENT_DO_EXERCISE_WEB] = it
                }
            }

            else -> throw IllegalArgumentException("type is not support")
        }
        return fragment
    }

    /**
     * Unlike getFragmentAt, this does not check the range and throws for a bad position.
     */
    fun getItem(position: Int): ReviewTab {
        return dataList[position]
    }
}
