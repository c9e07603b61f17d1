package com.talvobex.speaking.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

open class BaseViewBindActivity<VB : ViewBinding> : SpeakingActivity() {
    protected lateinit var binding : VB

    // Creates the binding by calling the static inflate method of the generic binding class
    private fun inflateBinding() : VB {
        // Works only when the concrete activity directly extends this class with a concrete
        // binding type; an intermediate generic subclass leaves no ParameterizedType and the cast
        // fails.
        val type = this.javaClass.genericSuperclass

        @Suppress("UNCHECKED_CAST")
        return ((type as ParameterizedType).actualTypeArguments[0] as Class<VB>)
            .getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            ).invoke(null, layoutInflater, null, false) as VB
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding must exist before setContentView and before initView or initData touch
        // binding.
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
        initView(savedInstanceState)
        initData(savedInstanceState)
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    open fun initData(savedInstanceState: Bundle?) {

    }
}
