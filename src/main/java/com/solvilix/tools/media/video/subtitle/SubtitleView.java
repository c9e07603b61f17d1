/*
 * Displays a subtitle cue as two text lines, one for the cue's highlighted content and one for its
 * translation. Construction inflates the layout into this view, looks up both text views, then
 * applies optional size and visibility attributes from XML. Callers drive it through the
 * controller methods, and each of them funnels into render, where a null cue blanks both lines.
 */
package com.solvilix.tools.media.video.subtitle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvilix.tools.media.R;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;

public class SubtitleView extends FrameLayout implements com.solvilix.tools.media.widget.subtitle.SubtitleController {


    private TextView mTvCn;
    private TextView mTvEn;


    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.tools_media_layout_subtitle, this, true);
        mTvCn = (TextView) findViewById(R.id.tools_media_subtitle_cn);
        mTvEn = (TextView) findViewById(R.id.tools_media_subtitle_en);

        // Attributes are read only when the view is inflated from XML. Each setter runs only when
        // its attribute is present, so the -1 and true fallback values are never passed on.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.tools_media_SubtitleView, defStyleAttr, 0);
            try {
                if (array.hasValue(R.styleable.tools_media_SubtitleView_tools_media_text_size)) {
                    setSubtitleTextSize(array.getDimensionPixelSize(R.styleable.tools_media_SubtitleView_tools_media_text_size, -1));
                }
                if (array.hasValue(R.styleable.tools_media_SubtitleView_tools_media_cn_visibility)) {
                    setCnVisibility(array.getBoolean(R.styleable.tools_media_SubtitleView_tools_media_cn_visibility, true));
                }
                if (array.hasValue(R.styleable.tools_media_SubtitleView_tools_media_en_visibility)) {
                    setEnVisibility(array.getBoolean(R.styleable.tools_media_SubtitleView_tools_media_en_visibility, true));
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if one of the setters
                // throws.
                array.recycle();
            }
        }

    }

    /**
     * The value is taken as raw pixels, not scaled points, and is applied to both lines alike.
     */
    public void setSubtitleTextSize(float pixel) {
        mTvCn.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixel);
        mTvEn.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixel);
    }

    public void setCnVisibility(boolean flag) {
        // Visibility changes only when it differs from the request. A view that is INVISIBLE
        // counts as hidden, so passing false leaves it INVISIBLE rather than GONE.
        if ((mTvCn.getVisibility() == VISIBLE) != flag) {
            mTvCn.setVisibility(flag ? VISIBLE : GONE);
        }
    }

    public boolean isCnVisibility() {
        return mTvCn.getVisibility() == VISIBLE;
    }

    public void setEnVisibility(boolean flag) {
        if ((mTvEn.getVisibility() == VISIBLE) != flag) {
            mTvEn.setVisibility(flag ? VISIBLE : GONE);
        }
    }

    public boolean isEnVisibility() {
        return mTvEn.getVisibility() == VISIBLE;
    }


    /**
     * Writes the highlighted content to mTvEn and the translation to mTvCn. A null cue sets both
     * to empty text and leaves their visibility unchanged.
     */
    public void render(SubtitleCue subtitle) {
        if (subtitle == null) {
            mTvEn.setText("");
            mTvCn.setText("");
        } else {
            mTvEn.setText(subtitle.getHighlightContent());
            mTvCn.setText(subtitle.getTranslation());
        }
    }

    @Override
    public void show(SubtitleCue cue) {
        render(cue);
    }

    @Override
    public void setCue(SubtitleCue cue) {
        render(cue);
    }

    @Override
    public void clear() {
        render(null);
    }
}
