/*
 * RecyclerView adapter that shows course categories, each row with up to two lessons side by side
 * and a "more" link. Rows are inflated from item_all_course and filled by bindCategory, which
 * reads CategoryItem objects from the base adapter. Taps on a lesson or on "more" go to the base
 * adapter's listener, which is cast to CategoryClickListener. All image loads share one Glide
 * request manager tied to the context given to the constructor. DividerDecoration draws a drawable
 * under each visible child.
 */
package com.solvilix.speak.home.main.allcourse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.base.android.RecyclerAdapter;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.speak.R;
import com.solvilix.speak.common.level.DifficultyLevel;
import com.solvilix.speak.common.level.PronunciationLevel;

import java.util.List;

public class CategoryAdapter extends RecyclerAdapter {
    /**
     * Created once from the constructor's context and reused for every row's image loads.
     */
    private RequestManager requestManager;

    public CategoryAdapter(final Context context) {
        super(context);
        this.requestManager = Glide.with(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createCategoryViewHolder(parent, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createCategoryViewHolder only ever returns MyViewHolder, so this cast matches the
        // holders this adapter creates.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        bindCategory(viewHolder, position);
    }

    public MyViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_course, parent, false);
        return new MyViewHolder(view);
    }


    public void bindCategory(MyViewHolder viewHolder, int position) {
        // Items must be CategoryItem objects with a non-null lessons list, or this cast or the
        // isEmpty call below throws.
        final CategoryItem item = (CategoryItem) getItem(position);
        viewHolder.tvCategory.setText(item.title);
        if (!item.lessons.isEmpty()) {
            final CategoryItem.LessonItem lesson = item.lessons.get(0);
            ImageLoader.with(requestManager)
                    .into(viewHolder.ivLogoLeft)
                    .urls(lesson.imageUrls)
                    .start();
            String difficulty = DifficultyLevel.toText(lesson.difficulty);
            String pronunciation = PronunciationLevel.toText(lesson.pronunciation);
            // The difficulty text fills the first %s and the pronunciation text fills the second.
            viewHolder.tvUnitAndLessonLeft.setText(String.format("难度：%s ｜ 发音：%s",
                    difficulty, pronunciation));
            viewHolder.tvTitleLeft.setText(lesson.lessonTitle);
            viewHolder.rootView.setVisibility(View.VISIBLE);
            viewHolder.containerLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getListener is read at click time, so a listener set after binding still
                    // gets the click.
                    if (getListener() != null) {
                        ((CategoryClickListener) getListener()).onLessonClick(lesson.lessonId);
                    }
                }
            });
        }
        // The right slot needs a second lesson. Otherwise it is made INVISIBLE, not GONE, so it
        // still takes its space in the layout.
        if (item.lessons.size() > 1) {
            final CategoryItem.LessonItem lesson = item.lessons.get(1);
            ImageLoader.with(requestManager)
                    .into(viewHolder.ivLogoright)
                    .urls(lesson.imageUrls)
                    .start();
            String difficulty = DifficultyLevel.toText(lesson.difficulty);
            String pronunciation = PronunciationLevel.toText(lesson.pronunciation);
            viewHolder.tvUnitAndLessonRight.setText(String.format("难度：%s ｜ 发音：%s",
                    difficulty, pronunciation));
            viewHolder.tvTitleRight.setText(lesson.lessonTitle);
            viewHolder.containerRight.setVisibility(View.VISIBLE);
            viewHolder.containerRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        ((CategoryClickListener) getListener()).onLessonClick(lesson.lessonId);
                    }
                }
            });
        } else {
            viewHolder.containerRight.setVisibility(View.INVISIBLE);
        }
        // The check uses lessonCount, not the list size. For example, lessonCount 5 with two
        // lessons loaded still shows the link, while 2 or fewer hides it as GONE.
        if (item.lessonCount > 2) {
            viewHolder.tvMore.setVisibility(View.VISIBLE);
            viewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        ((CategoryClickListener) getListener()).onMoreClick(item.code, item.title);
                    }
                }
            });
        } else {
            viewHolder.tvMore.setVisibility(View.GONE);
        }
    }

    class MyViewHolder extends RecyclerAdapter.ViewHolder {

        private View rootView;

        @BindView(R.id.category)
        public TextView tvCategory;

        @BindView(R.id.unit_and_lesson_left)
        public TextView tvUnitAndLessonLeft;

        @BindView(R.id.unit_and_lesson_right)
        public TextView tvUnitAndLessonRight;

        @BindView(R.id.title_left)
        public TextView tvTitleLeft;

        @BindView(R.id.title_right)
        public TextView tvTitleRight;

        @BindView(R.id.logo_left)
        public ImageView ivLogoLeft;

        @BindView(R.id.logo_right)
        public ImageView ivLogoright;

        @BindView(R.id.container_left)
        public LinearLayout containerLeft;

        @BindView(R.id.container_right)
        public LinearLayout containerRight;

        @BindView(R.id.more)
        public TextView tvMore;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.rootView = view;
        }
    }

    /**
     * Plain data for one row. lessonCount is checked on its own and is not derived from lessons,
     * which supplies at most the two lessons shown.
     */
    public static class CategoryItem {
        public String title;

        public String code;

        public int lessonCount;

        public List<LessonItem> lessons;


        public static class LessonItem {
            public String lessonId;

            public String lessonTitle;

            public int lessonIndex;

            public int difficulty;

            public int pronunciation;

            public List<String> imageUrls;

            public int sortOrder;
        }

    }

    /**
     * onMoreClick receives the category code and title; onLessonClick receives the id of the
     * tapped lesson.
     */
    public interface CategoryClickListener extends  RecyclerAdapter.Listener {
        public void onMoreClick(String classify, String categoryTitle);

        public void onLessonClick(String lessonId);
    }

    public static class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;

        public DividerDecoration(Context context) {
            divider = context.getResources().getDrawable(R.drawable.recyle_view_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();

            for (int index = 0; index < childCount; ++index) {
                View child = parent.getChildAt(index);
                RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts below the child's bottom margin and spans the parent's width
                // inside its padding. For example, a child bottom of 200 with a margin of 8 and a
                // 2px drawable covers y 208 to 210.
                int top = child.getBottom() + params.bottomMargin;


                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

    }
}
