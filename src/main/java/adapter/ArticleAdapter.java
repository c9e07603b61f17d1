/*
 * Feeds a list view with article rows. setArticles copies a list into the adapter and triggers a
 * redraw. getView inflates a row or reuses a recycled one, caching its title and star views in a
 * holder stored as the view's tag. Each row shows its one-based position and the article title,
 * and selects up to three stars from the article's star count. getItem returns null for an
 * out-of-range position, and getView then returns the row without binding it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserArticle;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {

    private Context context;

    /**
     * The adapter owns this list: setArticles replaces its contents rather than keeping the
     * caller's list.
     */
    private List<UserArticle> articles = new ArrayList<>();

    private LayoutInflater inflater;

    public ArticleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public UserArticle getItem(int position) {
        // Guards against positions outside the list, and getView checks for this null before
        // binding.
        if(position < 0 || position >= articles.size()) {
            return null;
        }
        return articles.get(position);
    }

    public void setArticles(List<UserArticle> articles) {
        // A null argument is ignored and the current rows stay. An empty list clears them.
        if (articles != null) {
            this.articles.clear();
            this.articles.addAll(articles);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {//设置样式
        {
            // A row is inflated only when there is no recycled view. Its child lookups are done
            // once and cached in the holder tag.
            if (convertView == null) {
                ArticleHolder articleHolder = new ArticleHolder();
                convertView = inflater.inflate(R.layout.item_catalog, null);

                articleHolder.title = (TextView) convertView.findViewById(R.id.title);
                articleHolder.starsContainer = (LinearLayout) convertView.findViewById(R.id.container_stars);
                articleHolder.starOne = (ImageView) convertView.findViewById(R.id.star_one);
                articleHolder.starTwo = (ImageView) convertView.findViewById(R.id.star_two);
                articleHolder.starThree = (ImageView) convertView.findViewById(R.id.star_three);
                convertView.setTag(articleHolder);
            }

            ArticleHolder articleHolder = (ArticleHolder) convertView.getTag();

            if(getItem(position) != null) {
                UserArticle userArticle = getItem(position);
                // Colour and visibility are set on every bind because a recycled row may carry
                // state from another article.
                articleHolder.title.setTextColor(context.getResources().getColor(R.color.color_base_text1));
                articleHolder.starsContainer.setVisibility(View.VISIBLE);
                if(userArticle.isActive) {
                    articleHolder.title.setTextColor(context.getResources().getColor(R.color.color_base_text1));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.color_base_bg1));
                } else {
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.color_base_bg1));
                }
                articleHolder.setStars(userArticle.star);
                // Numbering is one-based, so position 0 shows as "1. " followed by the title.
                articleHolder.title.setText((position+1) + ". " + userArticle.article.title);
            }
            return convertView;
        }

    }

    private class ArticleHolder {

        public TextView title;
        public LinearLayout starsContainer;
        public ImageView starOne;
        public ImageView starTwo;
        public ImageView starThree;

        /**
         * Selects the first n of the three stars. For example, 2 selects one and two and clears
         * three. Values outside 0 to 3 leave the stars as they were.
         */
        public void setStars(int stars) {
            if (stars == 0) {
                starOne.setSelected(false);
                starTwo.setSelected(false);
                starThree.setSelected(false);
            } else if (stars == 1) {
                starOne.setSelected(true);
                starTwo.setSelected(false);
                starThree.setSelected(false);
            } else if (stars == 2) {
                starOne.setSelected(true);
                starTwo.setSelected(true);
                starThree.setSelected(false);
            } else if (stars == 3) {
                starOne.setSelected(true);
                starTwo.setSelected(true);
                starThree.setSelected(true);
            }
        }

    }

}
