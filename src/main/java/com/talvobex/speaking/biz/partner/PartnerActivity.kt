/*
 * Loads partners, speed levels and the user's setting together, and only after all three arrive
 * builds PartnerAdapter, which reads them back through host. Saving sends the adapter's selected
 * speed level and partner id, and onDestroy lets the adapter release its audio.
 */
package com.talvobex.speaking.biz.partner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilix.base.http.ktx.bindLifecycleKt
import com.solvilix.speak.R
import com.talvobex.speaking.base.SpeakingActivity
import com.talvobex.speaking.biz.partner.api.PartnersApi
import com.talvobex.speaking.biz.partner.api.PartnersApiClient
import com.talvobex.speaking.biz.partner.view.PartnerAdapter
import com.talvobex.speaking.databinding.ActivityPaternerBinding
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The speaking partner picker: lists the partners with the user's current one selected, offers the
 * voice speeds of the selected one as previews, and saves the choice (RESULT_OK once saved).
 */
class PartnerActivity : SpeakingActivity() {

    /** What the partner list reads: the partners, the speed levels and the user's saved choice. */
    interface Host {
        fun getPartners(): PartnersApi.Partners

        fun getSpeedLevels(): PartnersApi.AudioSpeedInfos

        fun getUserSetting(): PartnersApi.UserSetting
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, PartnerActivity::class.java)
    }

    private lateinit var binding: ActivityPaternerBinding
    /**
     * lateinit: all three are set together in onNext just before the adapter is built; reading one
     * earlier throws.
     */
    private lateinit var partners: PartnersApi.Partners
    private lateinit var speedLevels: PartnersApi.AudioSpeedInfos
    private lateinit var userSetting: PartnersApi.UserSetting
    /**
     * Null until loading succeeds; save and onDestroy both treat null as nothing to do.
     */
    private var adapter: PartnerAdapter? = null

    /**
     * Each getter returns the current field, so the adapter sees values set after host was
     * created.
     */
    private val host = object : Host {
        override fun getPartners() = partners

        override fun getSpeedLevels() = speedLevels

        override fun getUserSetting() = userSetting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaternerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rv.layoutManager = LinearLayoutManager(this)
        // Tapping before the load finishes does nothing, as save returns while adapter is null.
        binding.tvSelecteSure.setOnClickListener { save() }
        load()
    }

    private fun load() {
        showLoading()
        // Called before the fetches on every load.
        PartnersApiClient.initialize(this)
        // zip emits once, after each of the three requests has produced a value; any one failing
        // sends the whole load to onError and no list is built.
        Observable.zip(
            PartnersApiClient.fetchPartners(),
            PartnersApiClient.fetchAudioSpeedInfos(),
            PartnersApiClient.fetchUserSetting()
        ) { p, s, u -> Triple(p, s, u) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycleKt(this)
            .subscribe(object : Subscriber<Triple<PartnersApi.Partners, PartnersApi.AudioSpeedInfos, PartnersApi.UserSetting>>() {
                override fun onNext(t: Triple<PartnersApi.Partners, PartnersApi.AudioSpeedInfos, PartnersApi.UserSetting>) {
                    hideLoading()
                    partners = t.first
                    speedLevels = t.second
                    userSetting = t.third
                    // Built only here, after the fields are set, so host calls find them
                    // initialised.
                    adapter = PartnerAdapter(this@PartnerActivity, host)
                    binding.rv.adapter = adapter
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    showToast(e.message ?: getString(R.string.partner_load_failed))
                }

                override fun onCompleted() {
                }
            })
    }

    private fun save() {
        val list = adapter ?: return
        val partner = list.selectedPartner
        val speed = list.selectedSpeed
        // If either choice is missing, the screen stays open with a prompt.
        if (partner == null || speed == null) {
            showToast(getString(R.string.partner_choose_first))
            return
        }
        showLoading()
        // Sends the speed's audioSpeedLevel and the partner's id.
        PartnersApiClient.saveUserSetting(PartnersApi.SaveUserSettingBody(speed.audioSpeedLevel, partner.id))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycleKt(this)
            .subscribe(object : Subscriber<PartnersApi.SaveUserSettingResp>() {
                override fun onNext(t: PartnersApi.SaveUserSettingResp) {
                    hideLoading()
                    // RESULT_OK is set only once the server accepts; leaving any other way keeps
                    // the default result.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    showToast(e.message ?: getString(R.string.partner_save_failed))
                }

                override fun onCompleted() {
                }
            })
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, and only if an adapter was built.
        adapter?.releaseAudio()
        super.onDestroy()
    }
}
