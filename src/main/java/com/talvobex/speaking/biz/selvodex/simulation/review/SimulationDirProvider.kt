/*
 * Supplies the storage directory for the current user's simulation files by passing the user id, 8
 * and "simulation" to StorageUtils.
 */
package com.talvobex.speaking.biz.selvodex.simulation.review

import android.content.Context
import app.examrecord.UserDirProvider
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.common.utils.StorageUtils

class SimulationDirProvider(private val context: Context) : UserDirProvider {
    override fun getUserDir2(): String {
        return StorageUtils.getUserDir(UserUtils.getUserId(context), 8, "simulation")
    }

}
