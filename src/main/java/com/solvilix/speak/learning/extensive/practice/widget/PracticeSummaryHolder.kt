/*
 * Fills the challenge box from the user summary, listen statistics and lucky users. Each view is
 * looked up in the activity, and a missing one ends the update early instead of failing.
 */
package com.solvilix.speak.learning.extensive.practice.widget

import android.view.View
import android.widget.TextView
import com.solvilix.biz.common.BizActivity
import com.solvilix.speak.R
import com.solvilix.speak.common.model.ListenStatistics
import com.solvilix.speak.common.model.LuckyUserInfo
import com.solvilix.speak.common.model.UserSummary
import com.solvilix.speak.misc.cview.ActivityWrapper

/**
 * The practice challenge box on a practice page: how many sentences the user has listened to and,
 * for a non-member, how many members practise and who among them is on a streak. A page without
 * the box shows nothing.
 */
class PracticeSummaryHolder(activity: BizActivity) : ActivityWrapper(activity) {

    fun showContent(
        show: Boolean,
        vip: Boolean,
        summary: UserSummary?,
        statistics: ListenStatistics?,
        luckyUsers: List<LuckyUserInfo>?
    ) {
        val container = findView<View>(R.id.challenge_container) ?: return
        container.visibility = if (show) View.VISIBLE else View.GONE
        findView<TextView>(R.id.tv_challenge_summary)?.text =
            getActivity().getString(R.string.challenge_summary, summary?.listenSentenceCount ?: 0)
        val members = findView<TextView>(R.id.tv_challenge_members) ?: return
        // For members, or when there are no statistics, the members line is hidden and no names
        // are built.
        if (vip || statistics == null) {
            members.visibility = View.GONE
            return
        }
        members.visibility = View.VISIBLE
        // Null nicknames are dropped before the first three are taken, so nicknames A, null, B, C
        // give "A、B、C". A null or empty list gives an empty string.
        val names = luckyUsers.orEmpty().mapNotNull { it.nickname }.take(3).joinToString("、")
        members.text = getActivity().getString(R.string.challenge_members, statistics.vipAmount, names)
    }
}
