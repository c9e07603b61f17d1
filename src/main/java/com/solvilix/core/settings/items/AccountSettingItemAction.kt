/*
 * Starts the login screen when invoked, asking the registry for UserApi on every call rather than
 * once at construction.
 */
package com.solvilix.core.settings.items

import android.content.Context
import app.registry.ObjectRegistry
import user.api.UserApi

internal class AccountSettingItemAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val api = ObjectRegistry.getInstance().get(UserApi::class.java)
        context.startActivity(api.createLoginIntent(context))
    }
}
