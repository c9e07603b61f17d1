package com.solvilix.speak.learning.extensive.review.fragment.speak

import com.solvilix.speak.common.SpeakFragment

/**
 * The lesson screen's speak page (ReviewPagerAdapter.FRAGMENT_SPEAK_V3). No file has it; written
 * with what its one built caller, the pager, uses (created with no arguments). Its practice (the
 * held SpeakChoreographer, SpeakDataMerger and speak renderers, FragmentExtensiveSpeakPracticeV3Binding)
 * is not joined yet, so ExtensiveReviewActivity lists no speak tab.
 */
class ExtensiveSpeakFragmentV3 : SpeakFragment()
