/*
 * Presents a topic's key sentence: its English and Chinese text, a cover image, an explanation, a
 * translation and two detail cards. The key sentence's audio starts as soon as the topic is bound.
 * The cards and the next-step button stay hidden until that audio first finishes or the user taps
 * the reveal area. onCreate must set up the views, the audio player and its listener before
 * bindTopicInfo runs, because binding plays audio at once. Back and close restart one of two
 * parent screens, chosen by a launch flag, and next step opens the fill-blank exercise for the
 * same topic.
 */
package com.solvilix.speak.learning.grammy.progress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.audio2.AudioPlayer
import animation.AudioAnimator
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.biz.common.utils.AudioUtils
import com.solvilix.biz.common.utils.StorageUtils
import com.solvilix.speak.R
import com.solvilix.speak.common.model.TopicInfoRes
import com.solvilix.speak.learning.grammy.GrammyBaseActivity
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity
import com.solvilix.speak.misc.image.ImageLoader
import eq.Md5Util
import audio.AudioRequest
import tracking.EventTracker
import java.io.File

class GrammyTypicalExpressionActivity : GrammyBaseActivity(), View.OnClickListener {


    private lateinit var mScrollView: ScrollView
    private lateinit var mIvBackground: ImageView
    private lateinit var mIvSpeaker: ImageView
    private lateinit var mTvKeyEnSentence: TextView
    private lateinit var mTvKeyCnSentence: TextView
    private lateinit var mLlCenter: LinearLayout
    private lateinit var mTvResolve: TextView
    private lateinit var mTvTransition: TextView
    private lateinit var mLlClick: LinearLayout

    private lateinit var mFirstCardView: CardView
    private lateinit var mSecondCardView: CardView

    private lateinit var mViewNextStep: View

    private lateinit var mImageLoader: ImageLoader

    /**
     * This flag chooses which parent navigateBack restarts and is passed on to the fill-blank
     * screen. A missing extra also means true.
     */
    private var mIsFromDispatch: Boolean = true

    /**
     * Drives the speaker icon's animation; playAudio attaches it to the speaker view before each
     * playback.
     */
    private lateinit var mViewHelper: AudioAnimator
    private lateinit var mTopicInfoRes: TopicInfoRes


    private lateinit var mSimpleAudioPlayer: AudioPlayer

    private lateinit var mKeySentenceAudioKey: String
    private lateinit var mAudioUrl: String

    /**
     * This stays true only until showSecondPart first runs. After that, a later playback's finish
     * does not reveal or scroll again.
     */
    private var mAutoAdvance = true

    /**
     * Starts the parent screen explicitly and finishes this one; back press and the close
     * icon both go through here.
     */
    private fun navigateBack() {
        if (mIsFromDispatch) {
            startActivity(ProgressDispatchActivity.newIntent(this))
        } else {
            startActivity(GrammyTopicDetailActivity.newIntent(this))
        }
        finish()
    }

    /**
     * Playback events only start and stop the icon animation. The one exception is onFinish, which
     * reveals the cards the first time. This must run before playAudio, since both lateinit fields
     * are used there.
     */
    private fun initAudioPlayer() {
        mViewHelper = AudioAnimator(
            this,
            R.drawable.anim_grammy_sentence_list_audio,
            R.drawable.icon_grammy_sentence_audio_03
        )

        mSimpleAudioPlayer = AudioPlayer(this)
        mSimpleAudioPlayer.setListener(object : AudioPlayer.PlaybackListener {
            override fun onStart() {
                mViewHelper.startAnimation()
            }

            override fun onSeek(position: Long, duration: Long) {
            }

            override fun onPause() {
                mViewHelper.stopAnimation()
            }

            override fun onFinish() {
                mViewHelper.stopAnimation()
                if (mAutoAdvance) {
                    showSecondPart()
                }
            }

            override fun onError() {
                mViewHelper.stopAnimation()
            }
        })
    }

    private fun bindClickListeners() {
        mIvSpeaker.setOnClickListener(this)
        mLlClick.setOnClickListener(this)
        mViewNextStep.setOnClickListener(this)
    }

    /**
     * Marks the sentence tab as selected and gives the middle and right spacers a weight of 2,
     * which changes how the toolbar's width is shared. The close icon goes through onClick to
     * navigateBack.
     */
    private fun initFakeToolbar() {
        val toolbar = findViewById<View>(R.id.grammy_fake_toolbar)
        toolbar!!.findViewById<TextView>(R.id.grammy_tv_tab_sentence)!!.isSelected = true
        val middleSpace = toolbar!!.findViewById<View>(R.id.grammy_space_middle)
        val middleLayoutParams = middleSpace!!.layoutParams as LinearLayout.LayoutParams
        middleLayoutParams.weight = 2f
        middleSpace!!.layoutParams = middleLayoutParams
        val rightSpace = toolbar!!.findViewById<View>(R.id.grammy_space_right)
        val layoutParams = rightSpace!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = 2f
        rightSpace!!.layoutParams = layoutParams
        toolbar!!.findViewById<View>(R.id.grammy_iv_close_page)!!.setOnClickListener(this)
    }

    /**
     * The local file name comes from the audio key through AudioUtils. The cache entry uses the
     * MD5 of that same file name in a different package directory, so the same key always maps to
     * the same file and cache entry.
     */
    private fun playAudio(audioKey: String, audioUrl: String) {
        mViewHelper.attach(mIvSpeaker)
        val audioFileName = AudioUtils.getDefaultWordAudioPath(audioKey)
        val dirPath = StorageUtils.getPackageDir(this, 1)
        val file = File(dirPath, audioFileName)

        val builder = AudioRequest.AudioRequestBuilder()
        val request = builder.setUrl(audioUrl)
            .setFile(file)
            .cacheFile(
                StorageUtils.getPackageDir(
                    this,
                    8
                ), Md5Util.md5(audioFileName)
            )
            .build()

        mSimpleAudioPlayer.play(request)
    }

    /**
     * The scroll is posted to the card's queue so that it runs after the current work, which
     * includes the visibility change made right after this call in showSecondPart.
     */
    private fun scheduleScrollToCenter() {
        mFirstCardView.post {
            scrollToCenter()
        }
    }

    private fun scrollToCenter() {
        // For example, a top of 600 px and a margin10 of 30 px scroll to 570, which leaves a small
        // gap above the centre block.
        val scrollTo = (mLlCenter.top - resources.getDimension(R.dimen.margin10)).toInt()
        mScrollView.scrollTo(0, scrollTo)
    }

    /**
     * The reveal area and the cards plus next step are always in opposite states, so only one of
     * them is shown at a time.
     */
    private fun setCardsVisible(
        visible: Boolean
    ) {
        if (visible) {
            mLlClick.visibility = View.GONE
            mFirstCardView.visibility = View.VISIBLE
            mSecondCardView.visibility = View.VISIBLE
            mViewNextStep.visibility = View.VISIBLE
        } else {
            mLlClick.visibility = View.VISIBLE
            mFirstCardView.visibility = View.GONE
            mSecondCardView.visibility = View.GONE
            mViewNextStep.visibility = View.GONE
        }
    }

    /**
     * A type of 1 picks the first title; any other value picks the second.
     */
    private fun bindCard(
        cardView: CardView,
        content: String,
        type: Int
    ) {
        val title = cardView.findViewById<TextView>(R.id.title)
        val contentTextView = cardView.findViewById<TextView>(R.id.content)
        if (type == 1) {
            title!!.text = getString(R.string.grammy_typical_expression_title_1)
        } else {
            title!!.text = getString(R.string.grammy_typical_expression_title_2)
        }
        contentTextView!!.text = content
    }

    /**
     * This can run from the first audio finish or from a tap on the reveal area. Whichever comes
     * first clears mAutoAdvance, so the other one does not repeat the reveal.
     */
    private fun showSecondPart() {
        scheduleScrollToCenter()
        setCardsVisible(true)
        mAutoAdvance = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grammy_typical_expression)
        mImageLoader = ImageLoader(this)
        mScrollView = findViewById(R.id.scroll_view)!!
        mIvBackground = findViewById(R.id.background)!!
        mIvSpeaker = findViewById(R.id.speaker)!!
        mTvKeyCnSentence = findViewById(R.id.key_cn_sentence)!!
        mTvKeyEnSentence = findViewById(R.id.key_en_sentence)!!
        mLlCenter = findViewById(R.id.ll_center)!!
        mTvResolve = findViewById(R.id.resolve)!!
        mTvTransition = findViewById(R.id.transition)!!
        mLlClick = findViewById(R.id.ll_click)!!

        mFirstCardView = findViewById(R.id.first_card)!!
        mSecondCardView = findViewById(R.id.second_card)!!

        mViewNextStep = findViewById(R.id.next_step)!!

        // Cards start hidden so that the audio finish or a tap has something to reveal.
        setCardsVisible(false)
        initFakeToolbar()
        // The player is created before the topic check below. onStop and onDestroy use it even
        // when the activity finishes early because the topic extra is missing.
        initAudioPlayer()
        bindClickListeners()

        val intent = intent
        val data = intent.getParcelableExtra<TopicInfoRes>(EXTRA_TOPIC_INFO)
        // Without a topic, the activity finishes and returns before mTopicInfoRes is set, so
        // nothing after this point may run.
        if (data != null) {
            mTopicInfoRes = data
        } else {
            finish()
            return
        }
        mIsFromDispatch = intent.getBooleanExtra(EXTRA_IS_FROM_DISPATCH, true)
        mAudioUrl = mTopicInfoRes.keySentenceAudio
        mKeySentenceAudioKey = mTopicInfoRes.keySentenceAudioKey
        bindTopicInfo()
    }

    /**
     * This needs mTopicInfoRes and every view field to be set already. It fills the text, loads
     * the cover, binds both cards and starts the key sentence audio.
     */
    fun bindTopicInfo() {
        mTvKeyCnSentence.text = mTopicInfoRes.keySentenceCn
        mTvKeyEnSentence.text = mTopicInfoRes.keySentenceEn
        mImageLoader.load(mTopicInfoRes.videoCover).into(mIvBackground)
        mTvResolve.text = mTopicInfoRes.keySentenceAuthExpr
        mTvTransition.text = mTopicInfoRes.keySentenceTranslation
        bindCard(mFirstCardView, mTopicInfoRes.keySentenceResolve, 1)
        bindCard(mSecondCardView, mTopicInfoRes.keySentenceComment, 2)
        playAudio(mKeySentenceAudioKey, mAudioUrl)
    }


    /**
     * Replaces default back handling; this activity finishes after starting its parent screen.
     */
    override fun onBackPressed() {
        navigateBack()
    }

    /**
     * Stopping playback here keeps audio from going on after the screen is hidden. onDestroy then
     * releases the player.
     */
    override fun onStop() {
        mSimpleAudioPlayer.stop()
        super.onStop()
    }

    override fun onDestroy() {
        mSimpleAudioPlayer.release()
        super.onDestroy()
    }

    /**
     * The speaker replays the audio, the reveal area shows the cards, next step opens the
     * fill-blank screen and close goes back. Every click is then reported to the analytics helper.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.speaker -> {
                playAudio(mKeySentenceAudioKey, mAudioUrl)
            }

            R.id.ll_click -> {
                showSecondPart()
            }

            // Logs the click with the bundle title from ProgressDispatchActivity and this topic's
            // title. It then opens the fill-blank screen with the same topic and flag, and this
            // activity stays open.
            R.id.next_step -> {
                val bundleName = ProgressDispatchActivity.bundleTitle
                trackNextClick(bundleName, mTopicInfoRes.title)
                startActivity(
                    GrammyFillBlankActivity.createIntent(
                        this,
                        mTopicInfoRes,
                        mIsFromDispatch
                    )
                )
            }

            R.id.grammy_iv_close_page -> {
                navigateBack()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Sends a Grammy_KeySentenceNext event; null names are passed through unchanged.
     */
    private fun trackNextClick(bundleName: String?, topicName: String?) {
        val event = EventTracker.getInstance().newEvent("Grammy_KeySentenceNext")
        event.put("bundle_name", bundleName)
        event.put("topic_name", topicName)
        event.send()
    }

    companion object {
        private const val EXTRA_TOPIC_INFO = "extra_topic_info"
        private const val EXTRA_IS_FROM_DISPATCH = "extra_is_from_dispatch"

        /**
         * This puts the two extras that onCreate reads. The topic is required; without it the new
         * activity finishes at once.
         */
        @JvmStatic
        fun createIntent(
            context: Context, topicInfoRes: TopicInfoRes,
            isFromDispatch: Boolean
        ): Intent {
            val intent = Intent(context, GrammyTypicalExpressionActivity::class.java)
            intent.putExtra(EXTRA_TOPIC_INFO, topicInfoRes)
            intent.putExtra(EXTRA_IS_FROM_DISPATCH, isFromDispatch)
            return intent
        }
    }
}
