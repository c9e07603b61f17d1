/*
 * Drives the daily-quote screen: a ViewPager of quote pages, a header with back, share and option
 * buttons, a share dialog and an option menu. Page changes, taps on a page, option picks and
 * loaded bitmaps are passed to the presenter when one is attached, and it drives this view back
 * through setItemCount, setQuote, setCurrentTag, updateQuoteItem, showHeader, hideHeader and
 * saveImage. Each page is tagged with the presenter's tag for its position, and later updates and
 * the share snapshot find a page by that tag among the pager's attached children. Sharing and
 * saving read the quote stored by setQuote and take the first URL of its lists.
 */
package com.solvilix.biz.quote.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.biz.quote.R;
import com.solvilix.biz.quote.dialog.QuoteShareDialog;
import com.solvilix.biz.quote.dialog.QuoteShareMenu;
import com.solvilix.biz.quote.transformer.QuotePageTransformer;
import com.solvilix.biz.quote.presenter.DailyQuotePresenter;
import com.solvilix.biz.quote.share.QuoteShareInfo;
import com.solvilix.biz.quote.sdk.Quote;
import com.solvilix.biz.quote.view.DailyQuoteView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * 查看每日一句
 */
public class DailyQuoteViewImpl extends SBMvpView<DailyQuotePresenter> implements DailyQuoteView {
    private SimplePageAdapter pageAdapter;
    private ImageView shareButton;
    private ImageView settingButton;
    private View headerContainer;
    private ViewPager viewPager;

    /**
     * Page count the adapter reports; it only changes through setItemCount, which also re-attaches
     * the adapter.
     */
    private int itemCount;  // viewpager item count
    /**
     * Last page reported to the presenter; it starts at 0, so landing on page 0 first is never
     * reported.
     */
    private int currentPage;
    private Quote quote;

    private RequestManager requestManager;
    private QuoteShareDialog shareDialog;
    private QuoteShareInfo shareInfo;
    private QuoteShareMenu shareMenu;

    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Starts true to match a visible header; each tap on a page flips it before telling the
     * presenter.
     */
    private boolean headerVisible = true;
    /**
     * Tag of the page to snapshot for sharing, set by the presenter; it may name a page that is
     * not attached, which gives no bitmap.
     */
    private String currentTag;

    /**
     * Fixed US locale so parsing the yyyy-MM-dd assign date does not depend on the device
     * language; it is used only from bindQuote.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Indexed by Calendar.MONTH, which runs 0 to 11, so index 0 is January.
     */
    private String[] monthNames = new String[]{"Jan.", "Feb.", "Mar.", "Apr.", "May",
            "Jun.", "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec."};

    public DailyQuoteViewImpl(final Activity context, View root, QuoteShareInfo info) {
        super(context);
        // Glide request manager bound to the activity, so image loads made through it follow that
        // activity's lifecycle.
        requestManager = Glide.with(context);
        shareInfo = info;

        shareButton = (ImageView) root.findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareDialog is assigned later in this constructor; the listener reads it only on
                // click, after construction has finished.
                shareDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        settingButton = (ImageView) root.findViewById(R.id.setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens preset to the presenter's current option and is skipped entirely
                // while no presenter is attached.
                if (getPresenter() != null) {
                    shareMenu.show(getPresenter().getCurrentOption());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView backButton = (ImageView) root.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        headerContainer = root.findViewById(R.id.container_header);

        pageAdapter = new SimplePageAdapter();
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        // Keeps three pages on each side of the current one attached, so up to seven children can
        // be searched by tag.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new QuotePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Repeated selection of the same page is ignored, so the presenter hears each
                // position change once.
                if (currentPage != position) {
                    currentPage = position;
                    if (getPresenter() != null) {
                        getPresenter().onPageSelected(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        shareDialog = new QuoteShareDialog(getActivity(), shareInfo);
        shareDialog.setShareCallback(new QuoteShareDialog.ShareCallback() {
            @Override
            public String getShareText() {
                // Dereferences quote, so this relies on the dialog being opened only through the
                // share button, which setQuote hides while quote is null.
                return "#海螺每日一句# " + quote.content;
            }

            @Override
            public String getShareImageUrl() {
                // Takes the first share image URL; an empty list would throw here.
                return quote.shareImgUrls.get(0);
            }

            @Override
            public String getPosterImageUrl() {
                return quote.posterImgUrls.get(0);
            }

            @Override
            public Bitmap getShareBitmap() {
                // Looks up the page by the tag set through setCurrentTag; when it is not among
                // attached children, null is returned to the dialog.
                View target = findViewByTag(currentTag);
                Bitmap bitmap = null;
                if (target != null) {
                    // The top container is made visible only while the drawing cache is read, then
                    // set back to INVISIBLE so the on-screen page is unchanged.
                    target.findViewById(R.id.container_top).setVisibility(View.VISIBLE);
                    bitmap = target.getDrawingCache();
                    target.findViewById(R.id.container_top).setVisibility(View.INVISIBLE);
                }
                return bitmap;
            }

            @Override
            public BizActivity getBizActivity() {
                return (BizActivity) DailyQuoteViewImpl.this.getActivity();
            }

            @Override
            public void onShareStart() {
                DailyQuoteViewImpl.this.showLoading();
            }

            @Override
            public void onShareFailed() {
                DailyQuoteViewImpl.this.showToast("分享失败!");
            }

            @Override
            public void onShareEnd() {
                DailyQuoteViewImpl.this.hideLoading();
            }
        });

        shareMenu = new QuoteShareMenu(getActivity());
        shareMenu.setListener(new QuoteShareMenu.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                if (getPresenter() != null) {
                    getPresenter().onOptionSelected(position);
                }
            }
        });

        loadAnimations();
    }

    @Override
    protected int getIndicatorWrapperId() {
        return R.id.indicator_wrapper;
    }

    @Override
    public void updateQuoteItem(String tag, Quote quote) {
        // Every attached child with an equal tag is rebound, so duplicate tags all update; a page
        // not currently attached is skipped and gets its data when it is created again.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            String childTag = (String) child.getTag();
            if (StringUtils.equals(childTag, tag)) {
                // StringUtils.equals treats two nulls as equal, so a null tag matches an untagged
                // child.
                bindQuote(viewPager.getChildAt(i), quote);
            }
        }
    }

    @Override
    public void setCurrentTag(String tag) {
        currentTag = tag;
    }

    @Override
    public void setQuote(Quote quote) {
        this.quote = quote;
        // A null quote hides the share button, which keeps the share callbacks from reading a null
        // quote.
        this.shareButton.setVisibility(quote == null ? View.GONE : View.VISIBLE);
        this.shareDialog.setQuote(this.quote);
    }

    @Override
    public void setItemCount(int n) {
        this.itemCount = n;
        // Setting the adapter here rebuilds the pages, so every item is created from the new
        // count.
        viewPager.setAdapter(pageAdapter);
        // ViewPager clamps an index at or past the count to the last page, so this opens on the
        // last item; with a count of 5 it selects position 4.
        viewPager.setCurrentItem(this.itemCount);
    }

    /**
     * 根据Tag 寻找内部 ViewPager 中的 View
     */
    private View findViewByTag(String tag) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            String childTag = (String) child.getTag();
            // Returns the first match in child order, or null when the pager is empty or no child
            // has the tag.
            if (StringUtils.equals(tag, childTag)) {
                return child;
            }
        }
        return null;
    }

    private static final String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Returns false at the first permission not granted; true only when both storage permissions
     * are held.
     */
    private static boolean hasStoragePermission(Context context) {
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 创建 ViewPager 内部子 View
     */
    private View createItemView() {
        // Inflated with no parent so the ViewPager supplies layout params when instantiateItem
        // adds it.
        View child = LayoutInflater.from(getActivity())
                .inflate(R.layout.biz_quote_item_daily_quote, null);
        // Drawing cache is kept on so getShareBitmap can read a snapshot of this page.
        child.setDrawingCacheEnabled(true);

        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerVisible = !headerVisible;
                if (getPresenter() != null) {
                    getPresenter().onHeaderVisibilityChanged(headerVisible);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Returning true consumes the long press, so the tap listener above does not also fire.
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定保存图片吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When either permission is missing it only requests both, with
                                // request code 1, and does not save now; with both granted it
                                // saves straight away.
                                if (!hasStoragePermission(getActivity())) {
                                    ActivityCompat.requestPermissions(getActivity(), storagePermissions, 1);
                                } else {
                                    saveImage();
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                return true;
            }
        });

        return child;
    }

    @Override
    public void saveImage() {
        // Loads the first original image URL of the current quote as a bitmap and hands it to the
        // presenter once ready; a null quote or empty list would throw before loading.
        requestManager.asBitmap().load(quote.originImgUrls.get(0)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (getPresenter() != null) {
                    getPresenter().saveBitmap(resource);
                }
            }
        });
    }

    private void loadAnimations() {
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.biz_quote_translate_header_from_bottom_to_top);
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.biz_quote_translate_header_from_top_to_bottom);
    }

    private void bindQuote(View child, Quote quote) {
        ImageView image = (ImageView) child.findViewById(R.id.image);
        TextView date = (TextView) child.findViewById(R.id.date);
        TextView cn = (TextView) child.findViewById(R.id.cn);
        TextView en = (TextView) child.findViewById(R.id.en);
        TextView author = (TextView) child.findViewById(R.id.author);
        // A null quote blanks every field, so a reused page shows no stale content.
        if (quote == null) {
            image.setImageDrawable(null);
            date.setText("");
            cn.setText("");
            en.setText("");
            author.setText("");
            return;
        }

        Date date_ = null;
        try {
            // A malformed date is logged and leaves date_ null, which clears the date text below.
            date_ = dateFormat.parse(quote.assignDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date_ != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date_);
            // Day of month zero-padded to two digits and a trailing space, then the month
            // abbreviation, then a space and the year; the fifth day of March gives "05 Mar."
            // followed by the year.
            date.setText(new SpanBuilder("").append(String.format(Locale.US, "%02d ", date_.getDate())).size(135)
                    .append(monthNames[calendar.get(Calendar.MONTH)]).append(String.format(" %s", calendar.get(Calendar.YEAR))).build());
        } else {
            date.setText("");
        }

        // Loads from the quote's original image URLs into the page image, asking for full
        // ARGB_8888 colour in the decoded bitmap.
        ImageLoader.with(requestManager)
                .urls(quote.originImgUrls)
                .target(image)
                .decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                .load();

        cn.setText(quote.content);
        en.setText(quote.translation);
        author.setText(String.format("— %s", quote.author));
    }

    @Override
    public void showHeader() {
        headerContainer.setVisibility(View.VISIBLE);
        animateShowHeader();
        // Clearing the fullscreen flag brings the status bar back along with the header.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void hideHeader() {
        animateHideHeader();
        // Adding the fullscreen flag hides the status bar while the header is hidden.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        headerContainer.setVisibility(View.GONE);
    }


    private void animateShowHeader() {
        headerContainer.startAnimation(showAnimation);
        // Visible is set again after starting the animation so the header is shown while it slides
        // in.
        headerContainer.setVisibility(View.VISIBLE);
    }

    private void animateHideHeader() {
        // Replaces any earlier listener on the shared animation; when the slide ends it clears the
        // animation and sets the header GONE.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                headerContainer.clearAnimation();
                headerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        headerContainer.startAnimation(hideAnimation);
        // The header stays visible while the hide animation runs; the listener removes it at the
        // end.
        headerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter whose page objects are the views themselves, holding no list of its own and reading
     * itemCount from the outer view.
     */
    private class SimplePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Without a presenter the page gets an empty tag, which matches no non-empty tag later
            // passed to updateQuoteItem or setCurrentTag.
            String tag = getPresenter() != null ? getPresenter().getTag(position) : "";
            View view = createItemView();
            // The tag is set before the view is attached so lookups by tag can find it once it is
            // a child of the pager.
            view.setTag(tag);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view detaches it from the pager, so tag searches stop finding it.
            container.removeView((View) object);
        }

    }
}
