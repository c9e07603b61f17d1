/*
 * Hosts one DailySpeakFragment for the lesson id carried in the launch intent, and gives that
 * fragment the first chance at back presses and key-up events. createIntent stores the id under
 * the lesson extra, and onCreate inflates the layout and installs the fragment. On each back or
 * key event the fragment in fragment_container is looked up again. The screen is kept awake only
 * between onResume and onPause.
 */
package com.solvilix.speak.learning.daily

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
import com.solvilix.speak.databinding.ActivityDailySpeakBinding

class DailySpeakActivity: ListenActivity() {

    private lateinit var mBinding: ActivityDailySpeakBinding

    override fun findToolbarById(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    /**
     * A back press is swallowed while the hosted fragment is an Activatable that reports isActive;
     * in every other case backPressedSuper handles it.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is Activatable && fragment.isActive) {
            return
        }
        backPressedSuper()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarStyle(NightModeUtils.isNightModeActive(), true)
        setToolbarBgColor(R.color.color_efeff3_050606)

        mBinding = ActivityDailySpeakBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        if (intent == null) {
            finish()
            return
        }
        loadLessonFragment()
    }

    private fun loadLessonFragment() {
        // The !! throws NullPointerException if the activity was started without the lesson extra,
        // so launch it through createIntent.
        val param = intent?.getStringExtra(EXTRAS_LESSON)!!
        val fragment = DailySpeakFragment.newInstance(param)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    override fun onResume() {
        super.onResume()
        // The keep-screen-on flag is added on every resume and cleared in onPause, so it holds
        // only while the activity is in the foreground.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }


    /**
     * Only ACTION_UP events are offered to a KeyDispatchable fragment, and the event is consumed
     * when that fragment returns true; down events and unhandled up events go to the default
     * dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        val isUp = event.action == KeyEvent.ACTION_UP
        if (fragment is KeyDispatchable && isUp && fragment.dispatchKeyEvent(event)) {
            //do nothing
        } else {
            return super.dispatchKeyEvent(event)
        }
        return true
    }

    companion object {
        private const val EXTRAS_LESSON = "lesson"

        fun createIntent(context: Context, id: String): Intent {
            val intent = Intent(context, DailySpeakActivity::class.java)
            intent.putExtra(EXTRAS_LESSON, id)
            return intent
        }
    }
}
