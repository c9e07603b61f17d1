/*
 * Both calls name the same experiment and pass GROUP_OFF to ABTestHelper as the default; prepare
 * runs its lookup on the io scheduler and ignores both its result and its errors.
 */
package app.abtest.experiments

import abtest.ABTestHelper
import android.content.Context
import rx.schedulers.Schedulers

/**
 * The vocabulary-level experiment: prepare asks the server for this user's group ahead of use,
 * isEnabled reads the stored group (off until the server has put the user in "on").
 */
object LoadingHelper {
    private const val EXPERIMENT = "listen_vocab_level"
    private const val GROUP_ON = "on"
    private const val GROUP_OFF = "off"

    fun prepare(context: Context) {
        ABTestHelper.getAbTestFromRemote(context, EXPERIMENT, GROUP_OFF)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }

    /**
     * Any group other than on reads as off.
     */
    fun isEnabled(context: Context): Boolean =
        GROUP_ON == ABTestHelper.getGroup(context, EXPERIMENT, GROUP_OFF)
}
