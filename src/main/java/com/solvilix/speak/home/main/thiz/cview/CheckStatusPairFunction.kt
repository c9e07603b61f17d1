/*
 * Packs a check-in status and its check-in setting into one Pair, for use wherever a Function2
 * with these types is expected.
 */
package com.solvilix.speak.home.main.thiz.cview

import com.solvilix.api.elevator.model.CheckinStatus
import com.solvilix.speak.common.api.ExtensiveApi

internal object CheckStatusPairFunction :
    Function2<CheckinStatus, ExtensiveApi.CheckInSetting, Pair<CheckinStatus, ExtensiveApi.CheckInSetting>> {
    override fun invoke(
        status: CheckinStatus, setting: ExtensiveApi.CheckInSetting
    ): Pair<CheckinStatus, ExtensiveApi.CheckInSetting> = Pair(status, setting)

}
