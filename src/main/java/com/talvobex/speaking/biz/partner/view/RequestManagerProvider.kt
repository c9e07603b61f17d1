package com.talvobex.speaking.biz.partner.view

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

// Supplies the Glide request manager bound to the given context
internal class RequestManagerProvider(private val context: Context) : () -> RequestManager {
    override fun invoke(): RequestManager = Glide.with(context)
}
