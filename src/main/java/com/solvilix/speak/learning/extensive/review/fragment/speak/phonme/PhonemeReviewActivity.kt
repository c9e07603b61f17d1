/*
 * Hosts the phoneme review screen: it reads an id and a source from its intent and shows
 * PhonemeReviewFragment in R.id.fragment_container. Back presses and key-up events are offered to
 * that fragment first, and default handling runs only if the fragment does not take them. The
 * screen stays on only between onResume and onPause.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.phonme

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.speak.R
import com.solvilix.speak.common.Activatable
import com.solvilix.speak.common.KeyDispatchable
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.databinding.ActivityPhonemeReviewBinding

class PhonemeReviewActivity : ListenActivity() {

    private lateinit var mBinding: ActivityPhonemeReviewBinding

    companion object {
        /**
         * The extra keys "id" and "from" must match the ones loadFragment reads back.
         */
        fun createIntent(
            context: Context,
            id: String,
            from: String
        ) =
            Intent(context, PhonemeReviewActivity::class.java).also {
                it.putExtra("id", id)
                it.putExtra("from", from)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarStyle(NightModeUtils.isNightModeActive(), false)
        setToolbarBgColor(android.R.color.transparent)
        mBinding = ActivityPhonemeReviewBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.back.setOnClickListener {
            onBackPressed()
        }
        // The content view and back button are already set up before this check, so a missing
        // intent closes the screen without loading a fragment.
        if (intent == null) {
            finish()
            return
        }
        loadFragment()
    }

    /**
     * The super call is skipped on purpose whenever the fragment takes the press, hence the lint
     * suppression.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // The fragment may consume the back press first
        val fragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container) as? Activatable
        // A fragment that does not implement Activatable, or one that reports isActive as false,
        // falls through to the default back handling.
        if (fragment != null && fragment.isActive) return
        super.onBackPressed()
    }

    private fun loadFragment() {
        // createIntent always sets "id", and a missing "id" extra throws here. The "from" extra
        // may be null and is passed on as is.
        val id = intent?.getStringExtra("id")!!
        val from = intent?.getStringExtra("from")
        val fragment = PhonemeReviewFragment.newInstance(id, from)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun findToolbarById(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun onResume() {
        super.onResume()
        // The flag is added on each resume and cleared in onPause, so the screen stays awake only
        // while this activity is in the foreground.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // Only ACTION_UP events reach the fragment. Down events, and up events the fragment
        // returns false for, go to the default dispatch.
        if (fragment is KeyDispatchable && event.action == KeyEvent.ACTION_UP && fragment.dispatchKeyEvent(
                event
            )
        ) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onPause() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }
}
