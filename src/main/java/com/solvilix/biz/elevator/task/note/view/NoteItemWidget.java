/*
 * Inflates one note row, fills it from a NoteInfo, and turns taps on its edit, praise and menu
 * controls into ItemActionListener calls tagged with the row position. A Builder resolves the
 * praise and unpraise icons and the display flags, then the private constructor inflates the
 * layout, looks up the views and wires the click listeners. bind() must be called before any
 * praise tap, because togglePraise reads the stored info. The widget only reports actions: it
 * never changes the note's praise state itself.
 */
package com.solvilix.biz.elevator.task.note.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.Model;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.biz.elevator.R;

import org.apache.commons.lang.StringUtils;

/**
 * Handles its own row clicks: one onClick dispatches on view id for the edit button, the praise
 * layout and the menu button.
 */
public class NoteItemWidget implements View.OnClickListener {

    private Context context;

    private View rootView;

    private ImageView avatarView;
    private TextView userNameView;
    private View dividerView;
    private View editButton;

    private TextView praiseCountView;
    private ImageView praiseIconView;
    private View menuButton;

    private TextView contentView;

    private View userLayout;
    private View praiseLayout;

    private int position;
    private NoteInfo info;

    /**
     * Read once in initViews; later changes to this field do not hide or show the count.
     */
    private boolean showPraiseCount = true;

    /**
     * Fixed at construction: collapsed rows show at most two lines ending in an ellipsis, and
     * expanded rows have no line limit.
     */
    private boolean contentExpanded = false;

    private Drawable praisedDrawable;
    private Drawable unpraisedDrawable;

    private RequestManager imageLoader;
    private ItemActionListener listener;

    /**
     * The flags and drawables are copied before initViews runs, because initViews reads
     * showPraiseCount and contentExpanded. The layout is inflated against the parent with
     * attachToRoot false, so the caller must add getRootView() itself. bindListeners can only run
     * after initViews has found the views.
     */
    private NoteItemWidget(Builder builder) {
        context = builder.parent.getContext();

        showPraiseCount = builder.showPraiseCount;
        contentExpanded = builder.contentExpanded;
        listener = builder.listener;

        praisedDrawable = builder.praiseDrawable;
        unpraisedDrawable = builder.unpraiseDrawable;

        rootView = LayoutInflater.from(context).inflate(R.layout.biz_elevator_layout_note_item, builder.parent, false);

        initViews();
        bindListeners();

        imageLoader = Glide.with(context);
    }

    private void bindListeners() {
        editButton.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    public View getRootView() {
        return rootView;
    }

    private void initViews() {

        avatarView = (ImageView) rootView.findViewById(R.id.note_item_iv_icon);
        userNameView = (TextView) rootView.findViewById(R.id.note_item_tv_name);
        editButton = rootView.findViewById(R.id.note_item_iv_edit);

        praiseCountView = (TextView) rootView.findViewById(R.id.note_item_tv_praise);
        praiseIconView = (ImageView) rootView.findViewById(R.id.note_item_iv_praise);
        menuButton = rootView.findViewById(R.id.note_item_iv_menu);

        contentView = (TextView) rootView.findViewById(R.id.note_item_tv_content);
        dividerView = rootView.findViewById(R.id.note_item_view_divider);

        userLayout = rootView.findViewById(R.id.note_item_layout_user);
        praiseLayout = rootView.findViewById(R.id.note_item_layout_praise);

        praiseCountView.setVisibility(showPraiseCount ? View.VISIBLE : View.GONE);

        if (contentExpanded) {
            contentView.setMaxLines(Integer.MAX_VALUE);
        } else {
            contentView.setMaxLines(2);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * The position and info stored here are what the later click callbacks report, so rebinding a
     * reused widget redirects its actions to the new note.
     */
    public void bind(@NonNull NoteInfo info, int position) {
        this.position = position;
        this.info = info;

        renderInfo(info);
    }

    private void renderInfo(@NonNull NoteInfo info) {
        // The edit button is reset to GONE first, so a reused widget does not keep it from an
        // earlier note. It turns visible only when the current user id equals the note's userId;
        // StringUtils.equals also counts two nulls as equal.
        editButton.setVisibility(View.GONE);
        if (StringUtils.equals(UserUtils.getUserId(context), info.userId)) {
            editButton.setVisibility(View.VISIBLE);
        }

        ImageLoader.with(imageLoader).view(avatarView).url(info.avatar).circleCrop(false).start();
        userNameView.setText(info.userName);
        // Shown as a plain decimal, e.g. praiseNum 12 becomes "12".
        praiseCountView.setText(String.valueOf(info.praiseNum));
        if (info.isPraised) {
            praiseIconView.setImageDrawable(praisedDrawable);
        } else {
            praiseIconView.setImageDrawable(unpraisedDrawable);
        }

        contentView.setText(info.content);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.note_item_iv_menu) {

            showPopupMenu(v);

        } else if (id == R.id.note_item_layout_praise) {

            togglePraise();

        } else if (id == R.id.note_item_iv_edit) {

            if (listener != null) {
                listener.onEdit(editButton, position);
            }
        }
    }

    /**
     * Asks the listener for the opposite of the current state, e.g. isPraised false sends praised
     * true. info itself stays unchanged until the caller rebinds. The count view is disabled at
     * once and re-enabled 500 ms later through postDelayed on the same view.
     */
    private void togglePraise() {
        if (praiseCountView == null) {
            return;
        }

        // 防抖
        praiseCountView.setEnabled(false);
        if (listener != null) {
            listener.onPraise(praiseCountView, position, !info.isPraised);
        }
        praiseCountView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (praiseCountView != null) {
                    praiseCountView.setEnabled(true);
                }
            }
        }, 500);
    }

    /**
     * A new popup is built on every menu tap. Its dislike and report entries forward the bound
     * position to the listener and then dismiss the popup.
     */
    private void showPopupMenu(View anchor) {

        final PopupWindow popup = new PopupWindow(context);
        final View contentView = LayoutInflater.from(context).
                inflate(R.layout.biz_elevator_layout_note_item_popup, null);

        final View dislikeView = contentView.findViewById(R.id.popup_dislike);
        final View reportView = contentView.findViewById(R.id.popup_report);

        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDislike(v, position);
                }
                popup.dismiss();
            }
        });

        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReport(v, position);
                }
                popup.dismiss();
            }
        });

        popup.setContentView(contentView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);

        // Drops the popup below the anchor with no horizontal shift, raised 15 pixels so it
        // slightly overlaps the menu icon.
        PopupWindowCompat.showAsDropDown(popup, anchor, 0, -15, Gravity.NO_GRAVITY);
    }

    /**
     * Row data read by renderInfo; isVoteDown and id are carried but not displayed here.
     */
    public static class NoteInfo extends Model {
        public String id;
        public String userId;
        public String userName;
        public String avatar;
        public int praiseNum;
        public boolean isPraised;
        public boolean isVoteDown;
        public String content;
    }

    public interface ItemActionListener {
        void onDislike(View v, int position);

        void onPraise(TextView v, int position, boolean praised);

        void onReport(View v, int position);

        void onEdit(View v, int position);
    }

    /**
     * An icon resource of -1 means unset and is swapped for the module's default drawable in
     * build().
     */
    public static class Builder {

        private ViewGroup parent;

        private ItemActionListener listener;

        private int praiseIconRes = -1;
        private int unpraiseIconRes = -1;

        private boolean showPraiseCount = true;
        private boolean contentExpanded = false;

        private Drawable praiseDrawable;
        private Drawable unpraiseDrawable;

        public Builder(@NonNull ViewGroup parent) {
            this.parent = parent;
        }

        public Builder setListener(ItemActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Drawables are loaded through the application context and given bounds of their intrinsic
         * size. Any exception is printed and the widget is still built, so a failed lookup can
         * leave one icon null.
         */
        public NoteItemWidget build() {

            try {

                praiseIconRes = praiseIconRes == -1
                        ? R.drawable.biz_elevator_icon_note_item_praise : praiseIconRes;
                unpraiseIconRes = unpraiseIconRes == -1
                        ? R.drawable.biz_elevator_icon_note_item_unpraise : unpraiseIconRes;

                unpraiseDrawable = ContextCompat.getDrawable(AppContext.getContext(), unpraiseIconRes);
                unpraiseDrawable.setBounds(0, 0, unpraiseDrawable.getIntrinsicWidth(), unpraiseDrawable.getIntrinsicHeight());
                praiseDrawable = ContextCompat.getDrawable(AppContext.getContext(), praiseIconRes);
                praiseDrawable.setBounds(0, 0, praiseDrawable.getIntrinsicWidth(), praiseDrawable.getIntrinsicHeight());

            } catch (Exception e) {

                e.printStackTrace();

            }

            return new NoteItemWidget(this);
        }

    }
}
