/*
 * Renders a review-mode conversation as a vertical list of inflated rows, one per Data entry plus
 * a trailing action row, and turns taps on those rows into EventBusHelper posts for another
 * component to handle. setItems must run first: it fills dataList and the container, and every
 * per-index setter afterwards finds the child view at that index and changes visibility, text,
 * highlights or animations on it, reading content and scores from dataList. Score display goes
 * through setItemHighlight into the badge and label helpers. The badge path can scroll to the row
 * and fade in a shared tip overlay attached to the window's decor view; while that overlay is up,
 * the animating flag makes recorder taps post nothing until the overlay's close button clears it.
 * Word taps in the content text can open a SpeechSearcher lookup, and onBackPressed dismisses that
 * first.
 */
package com.solvilix.speak.learning.standard.view.impl;

import textelement.ArticleElement;
import textelement.ContentElement;
import textelement.HighlightedElement;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.R;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.speak.common.model.FeatureWord;
import com.solvilix.speak.common.text.SimpleJustifyTextView;
import com.solvilix.speak.learning.standard.view.IConversationView;
import com.solvilix.speak.learning.standard.widget.ConversationItemView;
import com.solvilix.speak.learning.standard.widget.RadarView;
import com.solvilix.speak.learning.standard.widget.RecorderView;
import com.solvilix.speak.learning.standard.widget.RoundAvatarView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.solvilix.speak.learning.standard.event.ActionEvent;
import com.solvilix.speak.learning.standard.event.GradeScoreEvent;
import com.solvilix.speak.learning.standard.event.ItemClickEvent;
import com.solvilix.speak.learning.standard.event.NextEvent;
import com.solvilix.speak.learning.standard.event.NoteClickEvent;
import com.solvilix.speak.learning.standard.event.PlaySoundEvent;
import com.solvilix.speak.learning.standard.event.RecordStateEvent;
import com.solvilix.speak.learning.standard.event.ShowArticleEvent;
import com.solvilix.speak.learning.standard.event.TipsEvent;

import mvp.BaseIndicatorPresenter;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.jakewharton.rxbinding.view.RxView;
import rx.functions.Action1;
import wordsearch.SpeechSearcher;

import org.apache.commons.lang.StringUtils;

/**
 * Implements IConversationView as a view layer only: it keeps no learning state beyond dataList
 * and the popup flag, finds views by id inside each conversation row, and reports user actions as
 * events.
 */
public class ReviewConversationViewDelegate extends BaseIndicatorPresenter
        implements IConversationView {
    /**
     * Input layout found in the window's decor view. ButterKnife binds the container and scroll
     * view beneath it, and setInputEnabled shows or hides it as a whole.
     */
    private View rootView;

    @BindView(R.id.container_conversation)
    LinearLayout mContainerConversation;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    /**
     * Button in the trailing row. It is only assigned in setItems, so showMessage needs an earlier
     * setItems call with a non-null list.
     */
    Button actionButton;
    /**
     * Score tip overlay and its parts, inflated once in the constructor and reused for every
     * popup. positionPopupAt uses tipHint's size to place tipContent over an anchor.
     */
    private View tipView, tipContent, tipHint, tipClose;
    /**
     * Looks up words tapped in the content text of type-2 rows; onBackPressed closes it when it is
     * showing.
     */
    private final SpeechSearcher audioPlayer;
    /**
     * Set when a badge popup is started with playAnim and cleared only by the overlay's close
     * button; while it is true, recorder taps are ignored.
     */
    private boolean animating = false;

    /**
     * Entries in display order, where entry i belongs to container child i. setItemData overwrites
     * fields of the stored entry in place, and the other setters read content, note, translation
     * and score from here.
     */
    private List<Data> dataList = new ArrayList<>();
    private Activity activity;

    public ReviewConversationViewDelegate(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = activity.getWindow().getDecorView().findViewById(R.id.layout_input_v2);
        ButterKnife.bind(this,rootView);
        // The indicator wrapper may be missing from the layout, so the failure listener is set
        // only when it is found; a failure posts ShowArticleEvent.
        IndicatorWrapper wrapper = ((IndicatorWrapper) activity.getWindow().getDecorView().findViewById(
                R.id.indicator_wrapper));
        if(wrapper != null){
            wrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
                @Override
                public void onHandleFailure() {
                    EventBusHelper.post(new ShowArticleEvent());
                }
            });
        }
        // This local decor view shadows the rootView field. The overlay is attached to the whole
        // window so it can float above the scrolling list.
        ViewGroup rootView = (ViewGroup)getActivity().getWindow().getDecorView();
        // attachToRoot is false so the inflated view itself is returned; it is added by hand below
        // and then hidden until a popup needs it.
        tipView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_score_tip, rootView, false);
        tipContent = tipView.findViewById(R.id.score_tip_content);
        tipHint = tipView.findViewById(R.id.score_tip_hint);
        tipClose = tipView.findViewById(R.id.score_tip_close);
        // Closing the tip hides the overlay and resets animating, which lets recorder taps post
        // events again.
        tipClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                tipView.setVisibility(View.GONE);
                animating = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rootView.addView(tipView);
        tipView.setVisibility(View.GONE);
        audioPlayer = new SpeechSearcher(activity);
    }

    @Override
    protected int getIndicatorId() {
        return R.id.indicator_wrapper;
    }

    /**
     * Rebuilds the whole list. A null list hides the input layout and leaves the old rows and
     * dataList untouched. Otherwise dataList is replaced, old rows are removed, scrolling resets
     * to the top, one row is inflated per item and a trailing row with the action button is
     * appended. The container then holds items.size() + 1 children.
     */
    @Override
    public void setItems(List<Data> items) {
        if (items == null) {
            setInputEnabled(false);
            return;
        }
        dataList.clear();
        dataList.addAll(items);

        mContainerConversation.removeAllViews();
        mScrollView.scrollTo(0, 0);
        for (int i = 0; i < items.size(); i++) {
            // Inflated without a parent; it is added to the container further down once its
            // listeners are set.
            final View itemView = LayoutInflater.from(activity).inflate(R.layout.item_conversation, null);
            // The tag holds the row index that the click handlers read back. Rows are rebuilt on
            // every call, so each tag always equals the row's position.
            itemView.setTag(i);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int index = (int)v.getTag();
                    if (index >= 0) {
                        EventBusHelper.post(new ItemClickEvent(index));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemView.findViewById(R.id.tv_score).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The tag is read but no action is taken
                    int index = (int)itemView.getTag();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemView.findViewById(R.id.tv_score_badge).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The tag is read but no action is taken
                    int index = (int)itemView.getTag();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Each control below posts a fixed event. The numeric codes are passed on unchanged to
            // whatever subscribes to them.
            itemView.findViewById(R.id.play_sound).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    EventBusHelper.post(new PlaySoundEvent(2));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemView.findViewById(R.id.highlight_sound).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    EventBusHelper.post(new PlaySoundEvent(3));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemView.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    EventBusHelper.post(new RecordStateEvent(3));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemView.findViewById(R.id.inner_recorder).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    EventBusHelper.post(new ActionEvent());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemView.findViewById(R.id.try_show_us).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    EventBusHelper.post(new TipsEvent());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // throttleFirst lets the first tap in each 200 ms window through and drops the rest,
            // so one quick double tap cannot both start and stop a recording. A tap posts
            // RecordStateEvent 2 while the view reports recording and 1 otherwise, and posts
            // nothing while a score popup is up.
            final RecorderView recorderView = (RecorderView)itemView.findViewById(R.id.recorder_view);
            RxView.clicks(recorderView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if(animating)return;
                            if(recorderView.isRecording()){
                                EventBusHelper.post(new RecordStateEvent(2));
                            }else {
                                EventBusHelper.post(new RecordStateEvent(1));
                            }
                        }
                    });
            recorderView.setOnRecordFinishListener(new RecorderView.OnRecordFinishListener() {
            });

            // The row is added before setItemData so that setItemData can find child i when it
            // looks it up.
            mContainerConversation.addView(itemView);
            setItemData(i, items.get(i));
        }
        // The trailing row sits after all item rows. Its button posts NextEvent, and showMessage
        // changes its label.
        View lastView = LayoutInflater.from(activity).inflate(R.layout.item_conversation_last, null);

        actionButton = (Button)lastView.findViewById(R.id.action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventBusHelper.post(new NextEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mContainerConversation.addView(lastView);
    }

    /**
     * show toggles the speaker icon between VISIBLE and INVISIBLE, so the row keeps the icon's
     * space. isHighlight picks between the two speaker drawables.
     */
    @Override
    public void setItemWordsHighlighted(int index, boolean show, boolean isHighlight) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        ImageView wordsImg = (ImageView)view.findViewById(R.id.highlight_sound);
        if (show) {
            wordsImg.setVisibility(View.VISIBLE);
        } else {
            wordsImg.setVisibility(View.INVISIBLE);
        }
        if (isHighlight) {
            wordsImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.highlight_speaker));
        } else {
            wordsImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.speaker));
        }
    }

    /**
     * Shows or hides the row's play icon. INVISIBLE keeps its space in the layout.
     */
    @Override
    public void setItemPlaying(int index, boolean show) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        ImageView hightLightImg = (ImageView)view.findViewById(R.id.play);
        if (show) {
            hightLightImg.setVisibility(View.VISIBLE);
        } else {
            hightLightImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Visibility and animation are set separately, so an icon can be hidden while its frames keep
     * running. The play_sound drawable must be an AnimationDrawable for the cast to work.
     */
    @Override
    public void setItemAnimating(int index, boolean show, boolean animating) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        ImageView hightLightImg = (ImageView)view.findViewById(R.id.play_sound);
        if (show) {
            hightLightImg.setVisibility(View.VISIBLE);
        } else {
            hightLightImg.setVisibility(View.GONE);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable)hightLightImg.getDrawable();
        if (animating) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }

    /**
     * The feature text is built by setItemData. It is empty when the entry has no feature words,
     * and then both views stay hidden even when show is true.
     */
    @Override
    public void setItemPinned(int index, boolean show) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        View featureView = view.findViewById(R.id.feature_view);
        TextView featureText = (TextView)view.findViewById(R.id.feature);
        if (show) {
            if (featureText.getText() != null && featureText.getText().length() > 0) {
                featureView.setVisibility(View.VISIBLE);
                featureText.setVisibility(View.VISIBLE);
            } else {
                featureView.setVisibility(View.GONE);
                featureText.setVisibility(View.GONE);
            }

        } else {
            featureView.setVisibility(View.GONE);
            featureText.setVisibility(View.GONE);
        }
    }

    /**
     * When show is true, the translation appears only for a non-empty translation and the feature
     * block only when its text was built. When show is false, only the translation views are
     * hidden and the feature block keeps its current state.
     */
    @Override
    public void setItemSelected(int index, boolean show) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        Data data = dataList.get(index);
        View view = mContainerConversation.getChildAt(index);
        TextView contentText = (TextView)view.findViewById(R.id.translation_content);
        View transView = view.findViewById(R.id.translation);
        View featureView = view.findViewById(R.id.feature_view);
        TextView featureText = (TextView)view.findViewById(R.id.feature);
        if (show) {
            if (StringUtils.isNotEmpty(data.translation)){
                transView.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
            } else {
                transView.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
            }

            if (featureText.getText() != null && featureText.getText().length() > 0) {
                featureView.setVisibility(View.VISIBLE);
                featureText.setVisibility(View.VISIBLE);
            } else {
                featureView.setVisibility(View.GONE);
                featureText.setVisibility(View.GONE);
            }
        } else {
            contentText.setVisibility(View.GONE);
            transView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the row's hide layer. INVISIBLE keeps its space, so the row does not change height.
     */
    @Override
    public void setItemHidden(int index, boolean hidden) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        FrameLayout layoutHide = (FrameLayout)view.findViewById(R.id.layout_hide);
        if (hidden) {
            layoutHide.setVisibility(View.VISIBLE);
        } else {
            layoutHide.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the record layout, or makes it INVISIBLE so the row keeps its height.
     */
    @Override
    public void setItemVisible(int index, boolean visible) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        FrameLayout layoutRecord = (FrameLayout)view.findViewById(R.id.layout_record);

        layoutRecord.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows or hides the row's focus indicator without animation; removeItem and
     * setCurrentPosition animate the same view.
     */
    @Override
    public void setItemFocus(int index, boolean focus) {
        if (index > mContainerConversation.getChildCount()) return;
        View view = mContainerConversation.getChildAt(index);
        LinearLayout indicator = (LinearLayout)view.findViewById(R.id.indicator);
        indicator.setVisibility(focus ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Starts the radar sweep on the row's RadarView to mark an error.
     */
    @Override
    public void showItemError(int index) {
        if (index > mContainerConversation.getChildCount()) return;
        View view = mContainerConversation.getChildAt(index);
        RadarView radarView = (RadarView) view.findViewById(R.id.radar_view);
        radarView.startSweep();
    }

    /**
     * Fades the indicator to full opacity over 300 ms and then makes it visible. This reverses the
     * fade-out done by setCurrentPosition.
     */
    @Override
    public void removeItem(int index) {
        if (index > mContainerConversation.getChildCount()) return;
        View view = mContainerConversation.getChildAt(index);
        LinearLayout indicator = (LinearLayout)view.findViewById(R.id.indicator);
        // view.animate() returns the same animator for a view, so this listener replaces any
        // listener set by an earlier setCurrentPosition call on the same indicator.
        indicator.animate().alpha(1).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                indicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * An entry with no note always hides the note block. With a note, muted shows the block and
     * checks its line count once layout has run; a false muted hides it.
     */
    @Override
    public void setItemMuted(int index, boolean muted) {
        if (index > mContainerConversation.getChildCount() || index > dataList.size())return;
        View view = mContainerConversation.getChildAt(index);
        LinearLayout noteLayout = (LinearLayout) view.findViewById(R.id.note_layout);
        Data data = dataList.get(index);
        if (StringUtils.isEmpty(data.note)) {
            noteLayout.setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) noteLayout.findViewById(R.id.note);
            final TextView toggle = (TextView) noteLayout.findViewById(R.id.toggle);
            if (muted) {
                noteLayout.setVisibility(View.VISIBLE);
                // The line count is only known after layout, so the check runs just before the
                // next draw. The listener removes itself first so it runs only once.
                textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        textView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // A note of two or more lines gets the toggle and starts collapsed at two
                        // lines; a shorter note hides the toggle.
                        if (textView.getLineCount() >= 2) {
                            toggle.setVisibility(View.VISIBLE);
                            setCollapsed(textView, toggle);
                        } else {
                            toggle.setVisibility(View.GONE);
                        }
                        // Returning false skips this frame, so the next frame is drawn with the
                        // new maxLines and toggle state.
                        return false;
                    }
                });
            } else {
                noteLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the given fields into the stored entry at index, then fills the row's views from
     * them. The stored entry is updated even when no row exists yet for that index.
     */
    @Override
    public void setItemData(int index, final Data data) {
        if (index > dataList.size())return;
        Data itemData = dataList.get(index);
        itemData.avatarUrl = data.avatarUrl;
        itemData.content = data.content;
        itemData.featureWordsPosList = data.featureWordsPosList;
        itemData.score = data.score;
        itemData.translation = data.translation;
        itemData.wrongWordsPosList = data.wrongWordsPosList;
        itemData.note = data.note;
        itemData.featureWords = data.featureWords;
        itemData.hintWords = data.hintWords;
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);

        SimpleJustifyTextView contentText = (SimpleJustifyTextView)view.findViewById(com.bun.miitmdid.R.id.content);
        TextView transText = (TextView)view.findViewById(R.id.translation_content);
        RoundAvatarView avatarView = (RoundAvatarView)view.findViewById(R.id.avatar_view);
        final LinearLayout noteLayout = (LinearLayout)view.findViewById(R.id.note_layout);
        TextView noteText = (TextView) view.findViewById(R.id.note);
        TextView toggle = (TextView) view.findViewById(R.id.toggle);
        // The toggle posts NoteClickEvent with its selected state. setCollapsed sets selected to
        // true and setExpanded sets it to false, so true means the note is currently collapsed.
        if (StringUtils.isEmpty(data.note)) {
            noteLayout.setVisibility(View.GONE);
        } else {
            noteLayout.setVisibility(View.VISIBLE);
            noteText.setText(data.note);
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    EventBusHelper.post(new NoteClickEvent(index, v.isSelected()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        transText.setText(data.translation);
        avatarView.setAvartar(data.avatarUrl);
        // Builds the feature text as one styled string. Each word is bold on its own line with its
        // definition below. When the feature word has a note, a grey, 0.85-size label "解析："
        // follows with the note after it.
        SpannableStringBuilder features = new SpannableStringBuilder();
        if (data.featureWords != null && !data.featureWords.isEmpty()) {
            for (int i = 0; i < data.featureWords.size(); ++i) {
                FeatureWord featureWord = data.featureWords.get(i);
                String word = featureWord.word + "\n";
                SpannableString sbWord = new SpannableString(word);
                // The bold span stops one short of the end so the trailing newline is not styled.
                sbWord.setSpan(new StyleSpan(Typeface.BOLD), 0, sbWord.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                String wordNote = featureWord.definition;
                // The separator goes before every entry except the first. For two words this gives
                // "w1\ndef1\nw2\ndef2", with each note appended after its own definition.
                if (i != 0) {
                    features.append("\n");
                }
                features.append(sbWord).append(wordNote);

                if (!StringUtils.isEmpty(featureWord.note)) {
                    String wordExplainLable = "\n解析：\n";
                    SpannableString sbwordExplainLable = new SpannableString(wordExplainLable);
                    // Both label spans stop before the final newline, so the note that follows
                    // gets neither the grey colour nor the smaller size.
                    sbwordExplainLable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_999_gray)),
                            0, sbwordExplainLable.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    sbwordExplainLable.setSpan(new RelativeSizeSpan(0.85f), 0, sbwordExplainLable.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    String worddExplainConent = featureWord.note;
                    features.append(sbwordExplainLable).append(worddExplainConent);
                }
            }
        }

        TextView featureText = (TextView)view.findViewById(R.id.feature);
        featureText.setText(features);

        TextView transContent = (TextView)view.findViewById(R.id.trans_content);
        transContent.setText(data.translation);

        TextView hintContent = (TextView)view.findViewById(R.id.hint_content);
        // Hint words are joined with a comma and two spaces, so ["apple", "tea"] reads "关键词：apple,
        // tea". An empty or null list clears the text.
        if (data.hintWords != null && !data.hintWords.isEmpty()) {
            SpanBuilder builder = new SpanBuilder("关键词：");
            builder.color(activity.getResources().getColor(R.color.color_888_gray));
            builder.append(StringUtils.join(data.hintWords, ",  "));
            builder.color(activity.getResources().getColor(R.color.color_4285f4));
            hintContent.setText(builder.build());
        } else {
            hintContent.setText("");
        }

        // Highlighting is applied last, from the copied positions, and turns the raw content into
        // feature and error elements.
        applyHighlights(contentText, data.content, data.featureWordsPosList, data.wrongWordsPosList);
    }

    @Override
    public void setItemRead(int index, boolean read) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        View readImg = view.findViewById(R.id.entered_review);
        readImg.setVisibility(read ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-runs highlighting from the stored content, which restores the full sentence after
     * hideItemHint has shortened it.
     */
    @Override
    public void setItemLoading(int index) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        Data data = dataList.get(index);
        SimpleJustifyTextView contentText = (SimpleJustifyTextView)view.findViewById(com.bun.miitmdid.R.id.content);
        applyHighlights(contentText, data.content, data.featureWordsPosList, data.wrongWordsPosList);
    }
    /**
     * Resets the translation and feature views to hidden, then applies the row type. Type 1 has no
     * control bar or pin and no word search. Type 2 shows both and makes words searchable. Type 3
     * greys the text, with no controls or search. Any other type only performs the reset.
     */
    @Override
    public void setItemType(int index, int type) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        LinearLayout controlBarLayout = (LinearLayout)view.findViewById(R.id.layout_control_bar);
        FrameLayout pinLayout = (FrameLayout)view.findViewById(R.id.layout_pin);

        View transType = view.findViewById(R.id.translation);
        transType.setVisibility(View.GONE);
        SimpleJustifyTextView content = (SimpleJustifyTextView)view.findViewById(com.bun.miitmdid.R.id.content);
        TextView transText = (TextView) view.findViewById(R.id.translation_content);
        transText.setVisibility(View.GONE);

        View featureView = view.findViewById(R.id.feature_view);
        TextView featureText = (TextView)view.findViewById(R.id.feature);
        featureView.setVisibility(View.GONE);
        featureText.setVisibility(View.GONE);

        Data data = dataList.get(index);
        switch (type) {
            case 1:
                controlBarLayout.setVisibility(View.GONE);
                pinLayout.setVisibility(View.GONE);
                content.setTextColor(activity.getResources().getColor(R.color.color_333333_gray));
                // Types 1 and 2 redraw the highlights. Type 3 keeps whatever content the view
                // already shows and only changes its colour.
                applyHighlights(content, data.content, data.featureWordsPosList, data.wrongWordsPosList);
                content.setEnableSearchText(false);
                content.setOnSearchInfoListener(null);
                break;
            case 2:
                controlBarLayout.setVisibility(View.VISIBLE);
                pinLayout.setVisibility(View.VISIBLE);
                content.setTextColor(activity.getResources().getColor(R.color.color_333333_gray));
                applyHighlights(content, data.content, data.featureWordsPosList, data.wrongWordsPosList);
                content.setEnableSearchText(true);
                content.setOnSearchInfoListener(new SimpleJustifyTextView.SearchInfoListener() {
                    @Override
                    public void onSearchInfo(SimpleJustifyTextView.SearchInfo searchInfo) {
                        // Only search results of type 2 open a lookup, with the tapped text passed
                        // to the SpeechSearcher.
                        if (searchInfo.getType() == 2) {
                            audioPlayer.search(searchInfo.text);
                        }
                    }
                });
                break;
            case 3:
                controlBarLayout.setVisibility(View.GONE);
                pinLayout.setVisibility(View.GONE);
                content.setTextColor(activity.getResources().getColor(R.color.color_999_gray));
                content.setEnableSearchText(false);
                content.setOnSearchInfoListener(null);
                break;
        }
    }

    @Override
    public void setItemAvatarMode(int index, int avatarMode) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        ConversationItemView conversationView = (ConversationItemView) view.findViewById(R.id.conversation_view);
        conversationView.setAvatarSide(avatarMode);
    }

    @Override
    public void setItemExpanded(int index, boolean expanded) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        View mCategoryView = view.findViewById(R.id.feature_view);
        if(expanded){
            mCategoryView.setVisibility(View.VISIBLE);
        }else {
            mCategoryView.setVisibility(View.GONE);
        }

    }

    /**
     * A true collapsed expands the note to 100 lines with the label "收起". A false one collapses it
     * to two lines with "展开".
     */
    @Override
    public void setItemCollapsed(int index, boolean collapsed) {
        if (index > mContainerConversation.getChildCount()) return;
        View view = mContainerConversation.getChildAt(index);
        TextView noteText = (TextView) view.findViewById(R.id.note);
        TextView toggle = (TextView) view.findViewById(R.id.toggle);
        if (collapsed) {
            setExpanded(noteText, toggle);
        } else {
            setCollapsed(noteText, toggle);
        }
    }

    /**
     * Hides or shows the whole input layout; setItems with a null list also hides it.
     */
    @Override
    public void setInputEnabled(boolean enabled) {
        if (enabled) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the row's action tip and hides it again when the timer finishes.
     */
    @Override
    public void scrollToItem(int index) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        TextView actionTips = (TextView)view.findViewById(R.id.action_tips);
        actionTips.setVisibility(View.VISIBLE);
        // The timer lasts 1000 ms. Its tick interval is longer than that, and onTick does nothing;
        // only onFinish acts.
        CountDownTimer countDownTimer = new CountDownTimer(1000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                actionTips.setVisibility(View.INVISIBLE);
            }
        };
        countDownTimer.start();
    }

    /**
     * Shows a dialog telling the user that position sentences were skipped and must be studied
     * before going on. The callback runs only from the positive button, not when the dialog is
     * dismissed another way.
     */
    @Override
    public void playItemAnimation(int position, final Callback callback) {
        new AlertDialog.Builder(activity).setMessage("\n 漏了" + position + "句没学习，学完再继续\n")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onComplete();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    /**
     * Fades the row's indicator out over 300 ms. Only when the fade ends does it post
     * GradeScoreEvent and make the indicator invisible, so grading follows the animation.
     */
    @Override
    public void setCurrentPosition(int position) {
        if (position > mContainerConversation.getChildCount()) return;
        View view = mContainerConversation.getChildAt(position);
        final LinearLayout indicator = (LinearLayout)view.findViewById(R.id.indicator);
        indicator.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                EventBusHelper.post(new GradeScoreEvent());
                indicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Shows the content text, or removes it with GONE so the row shrinks.
     */
    @Override
    public void setItemRecording(int index, boolean show) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        SimpleJustifyTextView content = (SimpleJustifyTextView)view.findViewById(com.bun.miitmdid.R.id.content);
        content.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Visibility and recording are set separately. A true animate starts the recorder's timed
     * recording for duration, and a false one stops it.
     */
    @Override
    public void animateItem(int index, boolean show, boolean animate, long duration) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        RecorderView recorderView = (RecorderView)view.findViewById(R.id.recorder_view);
        if (show) {
            recorderView.setVisibility(View.VISIBLE);
        } else {
            recorderView.setVisibility(View.GONE);
        }
        if (animate) {
            recorderView.startRecording(duration);
        } else {
            recorderView.stopRecording();
        }
    }
    /**
     * sideMode picks the score display. Mode 1 shows the label with "Not very good" below 60. Mode
     * 3 shows the label with the number at any score. Modes 2 and 4 use the badge, and mode 4 also
     * scrolls to the row and opens the tip popup. Other modes do nothing.
     */
    @Override
    public void setItemHighlight(int index, int sideMode, boolean show, boolean animate) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        switch (sideMode) {
            case 1:
                showScoreOrHint(index, show);
                break;
            case 2:
                showScoreBadge(index, show, animate, false);
                break;
            case 3:
                showScoreLabel(index, show);
                break;
            case 4:
                showScoreBadge(index, show, animate, true);
                break;
        }
    }

    /**
     * Shows or hides the hint keywords built in setItemData.
     */
    @Override
    public void setItemBold(int index, boolean bold) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View parentView = mContainerConversation.getChildAt(index);
        TextView transText = (TextView)parentView.findViewById(R.id.hint_content);
        transText.setVisibility(bold ? View.VISIBLE : View.GONE);
    }

    /**
     * Consumes the back press only when it closes the word lookup; otherwise the caller handles
     * it.
     */
    @Override
    public boolean onBackPressed() {
        if (audioPlayer != null && audioPlayer.isShowing()) {
            audioPlayer.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void showMessage(String message) {
        this.actionButton.setText(message);
    }

    /**
     * Stops the play icon's animation and resets the highlight icon to the plain speaker, whatever
     * state the row was left in.
     */
    @Override
    public void notifyItemChanged(int index) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View parentView = mContainerConversation.getChildAt(index);
        AnimationDrawable animationDrawable = (AnimationDrawable)((ImageView)parentView.findViewById(R.id.play_sound))
                .getDrawable();
        animationDrawable.stop();
        ImageView wordsImg = (ImageView)parentView.findViewById(R.id.highlight_sound);
        wordsImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.speaker));
    }

    /**
     * Shortens the content to a cue by splitting on whitespace. More than three words keep the
     * first word plus the second word without trailing punctuation. Two or three words keep only
     * the trimmed first word. One word keeps its first character. Each cue ends with "...".
     */
    @Override
    public void hideItemHint(int index) {
        if (mContainerConversation.getChildCount() < index) {
            return;
        }
        View view = mContainerConversation.getChildAt(index);
        String content = dataList.get(index).content;
        String[] words = StringUtils.split(content);
        SimpleJustifyTextView contentText = (SimpleJustifyTextView)view.findViewById(com.bun.miitmdid.R.id.content);
        // "Nice to meet you." has four words and becomes "Nice to...". "Hello, there" has two and
        // becomes "Hello...". "Yes!" becomes "Y...".
        if (words.length > 3) {
            contentText.setContent(words[0] + " " + trimTrailingPunctuation(words[1]) + "...");
        } else if (words.length == 2 || words.length == 3) {
            contentText.setContent(trimTrailingPunctuation(words[0]) + "...");
        } else if (words.length == 1) {
            contentText.setContent(words[0].charAt(0) + "...");
        }
    }

    /**
     * Scrolls so that row index sits at the top. The work is posted so it runs after any pending
     * layout, when the measured heights are current.
     */
    @Override
    public void showItemHint(final int index) {
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                int totalHeight = 0;
                // Sums the heights of the rows above index. With heights 200 and 300 and index 2
                // the target is 500. If index is not below the child count, the loop does not run
                // and the scroll goes to 0.
                for(int i = 0; i < index && index < mContainerConversation.getChildCount(); i++){
                    View child = mContainerConversation.getChildAt(i);
                    totalHeight += child.getMeasuredHeight();
                }

                mScrollView.smoothScrollTo(0, totalHeight) ;
            }
        });
    }

    /**
     * Cuts everything after the last letter or digit: "there," becomes "there" and "it's." becomes
     * "it's". A string with no letter or digit, or an empty one, becomes "", because end stays 0.
     */
    private String trimTrailingPunctuation(String str) {
        int end = 0;
        for (int i = str.length() - 1; i >= 0; --i) {
            char ch = str.charAt(i);
            if (Character.isLetter(ch) || Character.isDigit(ch)) {
                end = i + 1;  // Include up to the letter or digit
                break;
            }
        }

        return str.substring(0, end);
    }

    /**
     * Shows or hides the score badge, always hides the plain score label, and sets the badge text
     * from the stored score. With playAnim, the popup opens after the pop-in ends, or at once when
     * there is no animation, and animating is set to block recorder taps.
     */
    private void showScoreBadge(final int index, boolean show, boolean animate, boolean playAnim) {
        final Data data = dataList.get(index);
        View view = mContainerConversation.getChildAt(index);
        final TextView scoreBadge = (TextView)view.findViewById(R.id.tv_score_badge);
        if (show && animate) {
            scoreBadge.setVisibility(View.VISIBLE);
            // Alpha runs over 400 ms while both scales run over 500 ms with overshoot, so the
            // badge fades in and then bounces slightly past full size before settling.
            AnimatorSet scoreAnimatorSet = new AnimatorSet();
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(scoreBadge, "alpha", 0f, 1f);
            alphaAnimator.setDuration(400);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(scoreBadge, "scaleX", 0f, 1f);
            scaleXAnimator.setInterpolator(new OvershootInterpolator(1.3f));
            scaleXAnimator.setDuration(500);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(scoreBadge, "scaleY", 0f, 1f);
            scaleYAnimator.setInterpolator(new OvershootInterpolator(1.3f));
            scaleYAnimator.setDuration(500);
            scoreAnimatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
            scoreAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (playAnim) {
                        scrollToAndShowPopup(scoreBadge, index);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            scoreAnimatorSet.start();
            // The flag is set when the animation starts, not when it ends, so recorder taps are
            // blocked during the pop-in as well.
            if (playAnim) {
                animating = true;
            }
        } else if (show){
            scoreBadge.setVisibility(View.VISIBLE);
            if (playAnim) {
                scrollToAndShowPopup(scoreBadge, index);
                animating = true;
            }
        } else {
            scoreBadge.setVisibility(View.GONE);
        }
        View scoreLabel = view.findViewById(R.id.tv_score);
        scoreLabel.setVisibility(View.GONE);
        // Below 60 the badge shows "Not very good" on the small background. Otherwise, for example
        // with 85, it shows "85" at 1.4× size followed by "分" on the big background.
        if (data.score < 60) {
            scoreBadge.setText("Not very good");
            scoreBadge.setBackgroundResource(R.drawable.badge_small);
        } else {
            SpannableStringBuilder scoreText = new SpannableStringBuilder(String.valueOf(data.score));
            scoreText.setSpan(new RelativeSizeSpan(1.4f), 0, scoreText.length(), 0);
            scoreText.append("分");
            scoreBadge.setText(scoreText);
            scoreBadge.setBackgroundResource(R.drawable.badge_big);
        }
    }

    /**
     * Clamps the note to two lines and marks the toggle selected, which the NoteClickEvent reports
     * back as collapsed.
     */
    private void setCollapsed(TextView noteText, TextView toggle) {
        toggle.setText("展开");
        toggle.setSelected(true);
        noteText.setMaxLines(2);
    }

    /**
     * Shows or hides the label and always hides the badge. A score of 60 or more shows as, for
     * example, "72分"; a lower score shows "Not very good".
     */
    private void showScoreOrHint(int index, boolean show) {
        Data data = dataList.get(index);
        View view = mContainerConversation.getChildAt(index);
        TextView scoreLabel = (TextView)view.findViewById(R.id.tv_score);
        if (show) {
            scoreLabel.setVisibility(View.VISIBLE);
        } else {
            scoreLabel.setVisibility(View.GONE);
        }
        View scoreBadge = view.findViewById(R.id.tv_score_badge);
        scoreBadge.setVisibility(View.GONE);
        if (data.score >= 60) {
            scoreLabel.setText(String.format("%s分", data.score));
        } else {
            scoreLabel.setText("Not very good");
        }
    }

    /**
     * Same as showScoreOrHint except that the number is shown at every score, so 45 reads "45分".
     */
    private void showScoreLabel(int index, boolean show) {
        Data data = dataList.get(index);
        View view = mContainerConversation.getChildAt(index);
        TextView scoreLabel = (TextView)view.findViewById(R.id.tv_score);
        if (show) {
            scoreLabel.setVisibility(View.VISIBLE);
        } else {
            scoreLabel.setVisibility(View.GONE);
        }
        View scoreBadge = view.findViewById(R.id.tv_score_badge);
        scoreBadge.setVisibility(View.GONE);
        scoreLabel.setText(String.format("%s分", data.score));
    }

    /**
     * Turns space-separated text into one element per word, so element i is word i. Positions in
     * spanList become highlighted and emphasized, and positions in errorList are coloured orange.
     * Both lists are walked with a single cursor each, so they must be ascending. Software
     * layering is set on the view before the content is applied.
     */
    private void applyHighlights(final SimpleJustifyTextView view,
            String text, List<Integer> spanList, List<Integer> errorList) {
        List<ContentElement> articleElementList = new ArrayList<>();
        String[] words = StringUtils.split(text, " ");
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // If the last feature position is beyond the word count, the positions do not match this
        // text, and it is shown plain with no highlights.
        if (!spanList.isEmpty() && words.length < spanList.get(spanList.size() - 1)) {
            view.setContent(text);
            return;
        }
        int spanIndex = 0;
        int errorIndex = 0;
        for (int i = 0; i < words.length; ++i) {
            if (spanIndex < spanList.size() && i == spanList.get(spanIndex)) {
                HighlightedElement articleWord = new HighlightedElement(words[i], i);
                articleWord.setHighlighted(true);
                articleWord.setEmphasized(true);
                articleElementList.add(articleWord);
                spanIndex++;
                // The cursor is clamped to the last position instead of running past the list.
                // After the last match it keeps comparing against a position that i has already
                // passed, so it cannot match again.
                spanIndex = Math.min(spanIndex, spanList.size() - 1);
            } else {
                ArticleElement element = new ArticleElement(words[i], i);
                articleElementList.add(element);
            }
            if (errorIndex < errorList.size() && i == errorList.get(errorIndex)) {
                // Each word has already added one element, so the list size at this point is i +
                // 1, and the element at i is recoloured.
                if (articleElementList.size() < i) {
                    HighlightedElement articleWord = new HighlightedElement(words[i], i);
                    articleWord.setColor(getActivity().getResources().getColor(R.color.orange));
                    articleElementList.add(articleWord);
                } else {
                    ArticleElement element = (ArticleElement) articleElementList.get(i);
                    element.setColor(getActivity().getResources().getColor(R.color.orange));
                }
                errorIndex++;
                errorIndex = Math.min(errorIndex, errorList.size() - 1);
            }
        }
        view.setContentElements(articleElementList);
    }

    /**
     * Lifts the note to 100 lines and clears the toggle's selected state, which NoteClickEvent
     * reports as expanded.
     */
    private void setExpanded(TextView noteText, TextView toggle) {
        toggle.setText("收起");
        toggle.setSelected(false);
        noteText.setMaxLines(100);
    }

    /**
     * Starts the smooth scroll to the row, then waits 200 ms before placing the popup so that the
     * anchor's window position is read after scrolling has moved it.
     */
    private void scrollToAndShowPopup(final View anchor, int index) {
        showItemHint(index);
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                positionPopupAt(anchor);
            }
        }, 200);
    }

    /**
     * The overlay is made visible at zero alpha so it gets laid out and measured, and the
     * placement is posted to run after that layout. Only then are tipHint's sizes known; the
     * overlay then fades in.
     */
    private void positionPopupAt(final View anchor) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setAlpha(0);
        tipView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                // Half the hint's size minus half the anchor's size gives the offset that lines up
                // their centres. For example, a 200-wide hint over an 80-wide anchor at x = 500
                // gives w = 60, so tipContent is placed at x = 440.
                int w = (tipHint.getWidth() / 2) - (anchor.getWidth() / 2);
                int h = (tipHint.getHeight() / 2) - (anchor.getHeight() / 2);
                tipContent.setX(location[0] - w);
                tipContent.setY(location[1] - h);
                tipView.animate().alpha(1).start();
            }
        });

    }
}
