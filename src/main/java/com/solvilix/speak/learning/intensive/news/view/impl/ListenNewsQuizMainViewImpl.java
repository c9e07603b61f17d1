/*
 * Drives the listening step of a news quiz. It plays the item's audio, shows its text and optional
 * tips, and reports playback events to the presenter. The constructor creates an AudioPlayer whose
 * listener forwards error, pause, finish and seek events to the presenter. It also binds the views
 * under the main layout and links the MediaControlView play/pause toggle to the player. The
 * presenter pushes state back through showContent, showProgress, setPlayerVisible and openSummary.
 * mSeekPosition is shared: the seek callback records it, and the toggle handler seeks to it
 * whenever playback starts or resumes.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import audioplayer.AudioPlayer;
import audioplayer.NoOpPlayerListener;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.intensive.news.activity.ListenNewsQuizSummaryActivity;
import com.solvilix.speak.learning.intensive.news.adapter.ListenNewsTipsAdapter;
import com.solvilix.speak.learning.intensive.news.cview.MediaControlView;
import com.solvilix.speak.learning.intensive.news.cview.WavesView;

import mvp.BaseIndicatorPresenter;

import presenters.ListenNewsQuizMainPresenter;

import util.TimeUtils;
import util.ViewHelper;

import views.ListenNewsQuizMainView;

/**
 * description: 听力测试
 * <p/>
 */
public class ListenNewsQuizMainViewImpl extends BaseIndicatorPresenter<ListenNewsQuizMainPresenter>
        implements ListenNewsQuizMainView {

    /**
     * These fields are filled by ButterKnife.bind in the constructor from the views under the main
     * layout root, so they are null until then.
     */
    @BindView(R.id.listen_news_media_controller)
    MediaControlView mMediaControlView;
    @BindView(R.id.listen_news_duration)
    TextView mTvTimeIndicator;
    @BindView(R.id.listen_news_content)
    TextView mTvContent;
    @BindView(R.id.listen_news_tip)
    View mViewListenTip;
    @BindView(R.id.listen_news_tip_container)
    RecyclerView mContainerTip;
    @BindView(R.id.listen_news_wave)
    WavesView mWavesView;

    private View mRootView;
    private AudioPlayer mAudioPlayer;
    private ListenNewsTipsAdapter mTipAdapter;
    /**
     * Last position reported by the player's seek callback; starting or resuming playback jumps
     * here, and its initial 0 makes the first play begin at the start.
     */
    private long mSeekPosition = 0;
    /**
     * Set only by a non-null showContent call; the toggle handler reads its audio when the player
     * is not yet playing, so the toggle must not be switched on before content has arrived.
     */
    private ListenNewsQuizMainView.ListenNewsQuizContent mContent;


    public ListenNewsQuizMainViewImpl(final Activity activity) {
        super(activity);
        mAudioPlayer = new AudioPlayer(activity);
        // Each callback forwards to the presenter only when getPresenter() returns one; otherwise
        // the event is dropped.
        mAudioPlayer.setListener(new NoOpPlayerListener() {
            @Override
            public void onError() {
                // A playback error is reported to the presenter as a pause, after a toast with the
                // failure message.
                showToast("播放音频失败");
                // 暂停
                if (getPresenter() != null) {
                    getPresenter().onAudioPaused();
                }
            }

            @Override
            public void onFinish() {
                if (getPresenter() != null) {
                    getPresenter().onAudioFinished();
                }
            }

            @Override
            public void onPause() {
                if (getPresenter() != null) {
                    getPresenter().onAudioPaused();
                }
            }

            @Override
            public void onSeek(long position, long duration) {
                if (getPresenter() != null) {
                    // The position is recorded only while a presenter is attached, so a later
                    // resume seeks to the last position seen with a presenter present.
                    mSeekPosition = position;
                    getPresenter().onAudioProgress(position);
                }
            }
        });

        // Views are looked up inside this root, which must already be in the activity's content
        // view; setPlayerVisible shows and hides the same root.
        mRootView = activity.findViewById(R.id.id_listen_news_main);
        ButterKnife.bind(this, mRootView);
        ViewHelper.applyStyle(mTvContent);

        mTipAdapter = new ListenNewsTipsAdapter(activity);
        // Adds a top gap of the margin15 dimension above every tip except the one at adapter
        // position 0, spacing tips apart without a gap above the list.
        mContainerTip.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = (int) getActivity().getResources().getDimension(R.dimen.margin15);
                }
            }
        });
        mContainerTip.setLayoutManager(new LinearLayoutManager(activity));
        mContainerTip.setAdapter(mTipAdapter);

        // 全屏显示
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The wave animation follows the toggle. Turning off pauses the player. Turning on either
        // resumes at mSeekPosition when the player reports it is playing, or plays mContent.audio
        // and then jumps to mSeekPosition.
        mMediaControlView.setOnStateChangedListener(new MediaControlView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isPlaying) {
                mWavesView.setAnimating(isPlaying);
                if (isPlaying == false) {
                    mAudioPlayer.pause();
                } else {
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.seekTo(mSeekPosition);
                        mAudioPlayer.resume();
                    } else {
                        mAudioPlayer.play(mContent.audio);
                        mAudioPlayer.seekTo(mSeekPosition);
                    }
                }
            }
        });
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Progress is shown as formatted time and as the control's position; the int cast matches
     * setMax, which receives the duration cast the same way.
     */
    @Override
    public void showProgress(long progress) {
        mTvTimeIndicator.setText(TimeUtils.format(progress));
        mMediaControlView.setProgress((int) progress);
    }

    @Override
    protected int getIndicatorId() {
        return R.id.indicator_wrapper;
    }

    /**
     * Opens the summary screen with the results and finishes this activity; CLEAR_TOP with
     * SINGLE_TOP reuses a summary instance already in the task instead of stacking another.
     */
    @Override
    public void openSummary(int progress, int score, long timeUsed, long wordCount) {
        Intent intent = ListenNewsQuizSummaryActivity.createIntent(getActivity(), progress, score, timeUsed, wordCount);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void showContent(ListenNewsQuizMainView.ListenNewsQuizContent content) {
        // A null content is ignored and the current screen state stays as it is.
        if (content == null) {
            return;
        }

        mContent = content;
        if (content.tips == null || content.tips.isEmpty()) {
            // INVISIBLE rather than GONE keeps the space of the tip header and list in the layout
            // when there are no tips.
            mViewListenTip.setVisibility(View.INVISIBLE);
            mContainerTip.setVisibility(View.INVISIBLE);
        } else {
            mViewListenTip.setVisibility(View.VISIBLE);
            mContainerTip.setVisibility(View.VISIBLE);
            mTipAdapter.setItems(content.tips);
        }
        mTvContent.setText(content.text);
        // Sets the control's range to the content duration and switches it to playing.
        mMediaControlView.setMax((int) content.duration);
        mMediaControlView.setState(true);
    }

    @Override
    public void setPlayerVisible(boolean visible) {
        // Hiding uses GONE and also releases the player; showing again does not create a new
        // player.
        mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible == false) {
            mAudioPlayer.release();
        }
    }

    @Override
    public void release() {
        // Releases the player created in the constructor.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
    }
}
