/*
 * Shows group tags as a vertical stack of rows, with four equal-width selectable buttons per row,
 * and records which ones the user picks. setTags replaces the data and clears the selection before
 * building the rows. Widths come from the measured width, so rows built before the first measure
 * are rebuilt when the width first becomes non-zero. A click toggles a tag, with at most three
 * selected at once, and getSelectedTags returns their names in click order.
 */
package com.solvilix.biz.group.cview;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvilix.biz.R;
import com.solvilix.biz.group.sdk.group.GroupTag;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GroupTagsLayout extends LinearLayout {
    private Context context;
    /**
     * Source data; a tag's position in this list fixes its row, its column and its view id.
     */
    private List<GroupTag> tags = new ArrayList<>();
    // 按点击顺序保存已选中的标签
    private LinkedList<View> selectedViews = new LinkedList<>();


    public GroupTagsLayout(Context context) {
        super(context);
        init(context);
    }

    public GroupTagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupTagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Any earlier selection is dropped along with the old tags.
     */
    public void setTags(List<GroupTag> data) {
        tags.clear();
        selectedViews.clear();
        tags.addAll(data);
        layoutTags();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tags set before the first measure got no width: they are laid out again once it is known.
        if (oldw == 0 && w != 0) {
            post(this::layoutTags);
        }
    }

    /**
     * Reads each view's GroupTag from its view tag, so the names follow the click order kept in
     * selectedViews.
     */
    public List<String> getSelectedTags() {
        List<String> ts = new ArrayList<>();

        for (View v : selectedViews) {
            GroupTag t = (GroupTag) v.getTag();
            ts.add(String.valueOf(t.name));
        }

        return ts;
    }



    public void layoutTags() {
        // Nothing is removed when the list is empty, so old rows stay on screen.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        Resources resources = context.getResources();
        int padding = (int) resources.getDimension(R.dimen.padding3);
        int childNum = tags.size();
        LinearLayout linearLayout = null;

        // Every call rebuilds all rows from scratch, detaching the views created earlier.
        removeAllViews();

        int w = 0;
        for (int i = 0; i < childNum; i++) {

            // Indices 0-3 go in the first row, 4-7 in the second, and so on. The width w is
            // recomputed for each row from the current measured width.
            if (i % 4 == 0) {
                linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                linearLayout.setGravity(Gravity.LEFT);
                linearLayout.setOrientation(HORIZONTAL);
                addView(linearLayout);

                // 如果不是均分的话每个tag 的 宽度 需要测量 现在是均分
                w = (getMeasuredWidth() - padding * 2 * 4) / 4;
            }

            // Example: a measured width of 1000 with padding 10 gives (1000 - 80) / 4 = 230 pixels
            // per tag. The 80 covers a margin on both sides of four tags.
            View view = this.createTagView(w, i, tags.get(i));

            if (linearLayout != null && view != null) {
                linearLayout.addView(view);
            }
        }
    }

    private View createTagView(int w, int index, GroupTag topic) {
        Resources resources = context.getResources();
        int tagNamePadding = (int) resources.getDimension(R.dimen.padding3);
        int textSize = (int) resources.getDimension(R.dimen.textsize13);
        int height = (int) resources.getDimension(R.dimen.height20);

        // Create a new LayoutParams for each button must use the LayoutParams
        // of the parent layout
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, height);

        // Set the properties of button
        lp.setMargins(tagNamePadding, tagNamePadding, tagNamePadding, tagNamePadding);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        StateTextView btnTag = new StateTextView(context);
        btnTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        btnTag.setLayoutParams(lp);
        // Ids run from 1 by list position. StateTextView compares by id, so selectedViews.remove
        // matches the view with the same id.
        btnTag.setId(index + 1);
        btnTag.setText(topic.name);
        // The GroupTag travels with the view so getSelectedTags can read it.
        btnTag.setTag(topic);
        btnTag.setSelected(false);
        btnTag.setSingleLine(true);
        // 文字过长的部分省略号显示
        btnTag.setPadding(5, 0, 5, 0);
        btnTag.setEllipsize(TextUtils.TruncateAt.END);

        btnTag.setOnClickListener(tagClickListener);

        return btnTag;
    }

    private OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 已经被选中的话
            if (v.isSelected()) {
                v.setSelected(false);
                selectedViews.remove(v);

                // 下面限制已经被选中的标签个数
            } else if (selectedViews.size() >= 3) {
                Toast.makeText(context, "最多选择三个标签", Toast.LENGTH_SHORT).show();
            } else {
                // 点击后改变选中状态
                v.setSelected(!v.isSelected());
                // 加入组中
                selectedViews.addLast(v);
            }
        }
    };

}
