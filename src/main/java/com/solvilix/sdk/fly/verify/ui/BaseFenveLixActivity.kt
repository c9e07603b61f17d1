/*
 * Base screen for a one-tap phone verification flow. onCreate inflates the layout, fills the
 * title, description and button text from the subclass's abstract properties, wires the buttons,
 * and reads the phone number, slogan and privacy link from intent extras. Tapping the primary
 * button, once the protocol checkbox is ticked, calls the subclass's verify. Its success or
 * failure callback is reposted to the main thread and turned into a FenveLixResult. Back press,
 * the switch-method link, success and failure all exit through finishWithResult, which hands the
 * result to the subclass's onResult before finishing. The protocol line is one SpannableString
 * with three tappable links that open in an in-app web page, with an external viewer as the
 * fallback.
 */
package com.solvilix.sdk.fly.verify.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.sdk.fly.verify.FenveLixColors
import com.solvilix.sdk.fly.verify.FenveLixDimens
import com.solvilix.sdk.fly.verify.FenveLixDrawables
import com.solvilix.sdk.fly.verify.FenveLixStrings
import com.solvilix.sdk.fly.verify.databinding.ActivityFenveLixBinding
import logging.Logger
import privacy.PrivacyManager
import startup.StartupConfig

abstract class BaseFenveLixActivity : BizActivity() {

    /**
     * Set in onCreate before any other method touches views; protected so subclasses can reach
     * extra views such as the skip button.
     */
    protected lateinit var binding: ActivityFenveLixBinding
    private lateinit var glideRequestManager: RequestManager
    /**
     * True while a verify call is outstanding; the click listener reads it to ignore repeated
     * taps.
     */
    private var verifying = false

    protected abstract val titleText: String
    protected abstract val descriptionText: String
    protected abstract val buttonText: String
    protected abstract val protocolPrefix: String
    protected abstract val protocolName: String
    /**
     * Until one of the two callbacks runs, the button stays disabled and shows its verifying text.
     */
    protected abstract fun verify(
        onSuccess: (opToken: String, operator: String, token: String) -> Unit,
        onFailed: (errorCode: Int, errorMsg: String) -> Unit
    )
    /**
     * Receives the outcome just before the activity finishes; the subclasses forward it to
     * FenveLixNotifier.
     */
    protected abstract fun onResult(result: FenveLixResult)

    protected fun finishWithResult(result: FenveLixResult) {
        // Once finish() has run, isFinishing is true, so a second exit path such as a late
        // callback after a back press cannot report a second result.
        if (isFinishing) return
        onResult(result)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishWithResult(FenveLixResult.Cancelled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: views must exist before texts and listeners are bound, and Glide must be
        // set up before loadIntentExtras calls loadLogo.
        binding = ActivityFenveLixBinding.inflate(layoutInflater)
        setContentView(binding.root)
        glideRequestManager = Glide.with(this)
        bindTexts()
        bindClickListeners()
        loadIntentExtras()
    }

    private fun setLoading(loading: Boolean) {
        verifying = loading
        binding.primaryButton.isEnabled = !loading
        // While loading, the button shows the verifying string; afterwards it reverts to the
        // subclass's buttonText.
        binding.primaryButton.text = if (loading) getString(FenveLixStrings.fly_verify_button_verifying) else buttonText
    }

    private fun bindTexts() {
        binding.titleText.text = titleText
        binding.descriptionText.text = descriptionText
        binding.primaryButton.text = buttonText
    }

    private fun bindClickListeners() {
        binding.primaryButton.isEnabled = true
        binding.primaryButton.setOnClickListener {
            // Guard on top of the disabled button, so a second tap cannot start a parallel verify.
            if (verifying) return@setOnClickListener
            startVerify()
        }
        binding.switchMethodText.setOnClickListener {
            finishWithResult(FenveLixResult.OtherAuthClicked)
        }
    }

    private fun loadIntentExtras() {
        // Missing extras become empty strings, except the privacy name, which falls back to a
        // default operator privacy-terms title so the protocol line still has a link label.
        val securityPhone = intent.getStringExtra("extra_security_phone") ?: ""
        val operatorSlogan = intent.getStringExtra("extra_operator_slogan") ?: ""
        val privacyName = intent.getStringExtra("extra_privacy_name") ?: "《运营商隐私条款》"
        val privacyUrl = intent.getStringExtra("extra_privacy_url") ?: ""

        binding.phoneNumberText.text = securityPhone
        binding.operatorSloganText.text = operatorSlogan
        loadLogo()
        setupProtocolText(privacyName, privacyUrl)
    }

    private fun setupProtocolText(privacyName: String, privacyUrl: String) {
        val agreementUrl = StartupConfig.getUserAgreementUrl()
        val policyUrl = PrivacyManager.getContentUrl(this)

        // 运营商隐私协议链接追加 hidetop=true（已含 ? 时用 & 连接）
        val url3 = if (privacyUrl.isNotEmpty()) {
            // For example path?a=1 becomes path?a=1&hidetop=true and path becomes
            // path?hidetop=true; an empty URL stays empty and its link does nothing when tapped.
            val sep = if (privacyUrl.contains("?")) "&" else "?"
            "${privacyUrl}${sep}hidetop=true"
        } else {
            privacyUrl
        }

        // The sentence reads prefix, privacy name, joiner, user agreement, the 、 separator,
        // privacy policy, suffix and protocolName; each link label must appear verbatim in it for
        // applyLinkSpan to find it.
        val fullText = "$protocolPrefix$privacyName${getString(FenveLixStrings.fly_verify_protocol_and)}${getString(FenveLixStrings.fly_verify_user_agreement)}、${getString(FenveLixStrings.fly_verify_privacy_policy)}${getString(FenveLixStrings.fly_verify_protocol_suffix)}$protocolName"

        val spannable = SpannableString(fullText)
        applyLinkSpan(spannable, fullText, privacyName, url3)
        applyLinkSpan(spannable, fullText, getString(FenveLixStrings.fly_verify_user_agreement), agreementUrl)
        applyLinkSpan(spannable, fullText, getString(FenveLixStrings.fly_verify_privacy_policy), policyUrl)

        binding.protocolText.text = spannable
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the links would
        // render but never fire.
        binding.protocolText.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight colour means a tapped link shows no background flash.
        binding.protocolText.highlightColor = Color.TRANSPARENT

    }

    private fun applyLinkSpan(spannable: SpannableString, fullText: String, linkText: String, url: String) {
        // Only the first occurrence of linkText is linked; a label not found in fullText is left
        // as plain text.
        val start = fullText.indexOf(linkText)
        if (start == -1) return
        val end = start + linkText.length

        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openLink(url, linkText)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link colour comes from a theme-aware resource on each draw, and the
                // underline is removed so links differ only by colour.
                ds.color = ResourcesCompat.getColor(resources, FenveLixColors.fly_verify_link, theme)
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun openLink(url: String, linkText: String) {
        // Empty URLs, such as a missing privacy URL extra, make the link a no-op.
        if (url.isEmpty()) return
        try {
            // The in-app web page is tried first; if building or starting it throws, an
            // ACTION_VIEW intent hands the URL to an installed viewer, and a toast reports when
            // neither works.
            startActivity(
                WebPageIntentBuilder(this)
                    .setUrl(url)
                    .setHandler(FenveLixWebViewListener::class.java)
                    .build()
            )
        } catch (e: Exception) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
            } catch (e2: Exception) {
                showToast("无法打开链接")
            }
        }
    }

    private fun startVerify() {
        // Verification is refused until the protocol checkbox is ticked; a toast asks the user to
        // tick it and the button state is left unchanged.
        if (!binding.protocolCheckbox.isChecked) {
            showToast("请勾选协议")
            return
        }
        // Disables the button before the call so repeated taps cannot start overlapping
        // verifications.
        setLoading(true)
        verify(
            onSuccess = { opToken, operator, token ->
                runOnUiThread {
                    setLoading(false)
                    finishWithResult(FenveLixResult.Success(opToken, operator, token))
                }
            },
            onFailed = { code, msg ->
                runOnUiThread {
                    setLoading(false)
                    onLoginFailed(code, msg)
                }
            }
        )
    }

    /**
     * A failure is logged, shown as a toast with the numeric code, and ends the screen with a
     * Failed result, so the screen does not stay open for a retry.
     */
    private fun onLoginFailed(code: Int, message: String) {
        Logger.error(TAG, "一键登录失败: code=$code, message=$message")
        showToast("一键登录失败（$code）")
        finishWithResult(FenveLixResult.Failed(code, message))
    }

    private fun loadLogo() {
        try {
            // The logo is the host app's own icon; Glide shows the placeholder while loading and
            // the error drawable if that load fails.
            val appIcon = packageManager.getApplicationIcon(packageName)
            glideRequestManager
                .load(appIcon)
                .placeholder(FenveLixDrawables.fly_verify_logo_placeholder)
                .error(FenveLixDrawables.fly_verify_logo_error)
                .centerCrop()
                .transform(RoundedCorners(resources.getDimensionPixelSize(FenveLixDimens.fly_verify_logo_corner_radius)))
                .into(binding.logoImage)
        } catch (e: Exception) {
            // If getting the icon throws, the placeholder drawable is loaded directly with the
            // same crop and rounded corners.
            glideRequestManager
                .load(FenveLixDrawables.fly_verify_logo_placeholder)
                .centerCrop()
                .transform(RoundedCorners(resources.getDimensionPixelSize(FenveLixDimens.fly_verify_logo_corner_radius)))
                .into(binding.logoImage)
        }
    }
}
