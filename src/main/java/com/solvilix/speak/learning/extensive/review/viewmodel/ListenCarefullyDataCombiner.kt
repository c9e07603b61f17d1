/*
 * Packs the optional banner, the train progress and the user setting into one ReviewBundle, so
 * that three separately loaded values move on as one object.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.common.model.ExtensiveTrainProgress
import com.solvilix.speak.common.model.UserSetting

internal object ListenCarefullyDataCombiner {

    /**
     * Called as ListenCarefullyDataCombiner(banner, progress, setting), and a null banner is
     * passed through as null.
     */
    operator fun invoke(
        banner: AdvBanner?,
        progress: ExtensiveTrainProgress,
        userSetting: UserSetting
    ): ExtensiveReviewViewModel.ReviewBundle {
        return ExtensiveReviewViewModel.ReviewBundle(
            banner = banner,
            progress = progress,
            userSetting = userSetting
        )
    }
}
