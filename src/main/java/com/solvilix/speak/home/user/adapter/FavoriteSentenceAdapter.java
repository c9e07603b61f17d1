/*
 * Lists a user's liked sentences under date headers, ending with a footer row. Each
 * SentenceListItem carries its view type, which getItemViewType returns so that createViewHolder
 * can build the matching holder. onBindViewHolder passes both the item and its position to that
 * holder's bind. Sentence rows can expand to show a translation, and the expanded flag lives on
 * the item, so it survives holder recycling. Taps on the sentence text or on its lesson-and-course
 * line are forwarded to SentenceCallback.
 */
package com.solvilix.speak.home.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.databinding.ItemAlbumFavoriteSentenceBinding;

import adapter.AdapterEvents;

public class FavoriteSentenceAdapter extends AdapterEvents
        <FavoriteSentenceAdapter.BaseViewHolder<?>, FavoriteSentenceAdapter.SentenceCallback, FavoriteSentenceAdapter.SentenceListItem> {

    // view types of the list items
    private static final int SENTENCE = 1;
    /**
     * Stored in SentenceListItem.viewType. createViewHolder throws for any value other than
     * these three.
     */
    private static final int DATE = 2;
    private static final int END = 3;

    public FavoriteSentenceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The position is passed on because sentence rows look at the following item to decide
        // whether to draw their divider.
        holder.bind(getItem(position), position);
    }

    @Override
    protected BaseViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        if (viewType == SENTENCE) {
            return new SentenceViewHolder(ItemAlbumFavoriteSentenceBinding.inflate(inflater, parent, false));
        } else if (viewType == DATE) {
            return new DateViewHolder(inflater.inflate(R.layout.item_album_favorite_date, parent, false));
        } else if (viewType == END) {
            return new EndViewHolder(inflater.inflate(R.layout.item_album_favorite_end, parent, false));
        } else {
            throw new IllegalArgumentException("unknown type:" + viewType);
        }
    }

    private class SentenceViewHolder extends BaseViewHolder<SentenceItem> {
        private final ItemAlbumFavoriteSentenceBinding binding;

        public SentenceViewHolder(ItemAlbumFavoriteSentenceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(SentenceItem data, int position) {
            ExtensiveApi.LikeSentence sentence = data.sentence;
            // A null sentence hides the row. Otherwise visibility is set back to VISIBLE, so a
            // recycled holder that was hidden shows again.
            if (sentence == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            binding.tvContent.setText(data.sentence.content);
            binding.tvTranslation.setText(data.sentence.translation);
            // The translation and the arrow icon follow the stored expanded flag, so a recycled
            // holder shows the state of the item it now holds.
            binding.tvTranslation.setVisibility(data.expanded ? View.VISIBLE : View.GONE);

            binding.btnExpand.setImageResource(data.expanded ? R.drawable.icon_extensive_favorite_sentence_up :
                    R.drawable.icon_extensive_favorite_sentence_down);
            binding.btnExpand.setOnClickListener(v -> onExpandClick(data, v));

            // Joins the lesson title and the course title with a full-width bar, so titles A and B
            // become "A｜B".
            binding.tvInfo.setText(String.format("%s｜%s", data.sentence.lessonTitle, data.sentence.courseTitle));
            binding.tvInfo.setOnClickListener(v -> onInfoClick(data, v));

            binding.tvContent.setOnClickListener(v -> onContentClick(data, v));

            // The divider is shown only when the next row is also a sentence, so the last sentence
            // before a date header or the footer has none. INVISIBLE, unlike GONE, keeps the space
            // the line takes. For example, with items [date, sentence, sentence, end], position 1
            // shows the line and position 2 does not.
            int nextIndex = position + 1;
            if (nextIndex < FavoriteSentenceAdapter.this.getItemCount()
                    && FavoriteSentenceAdapter.this.getItem(nextIndex) instanceof SentenceItem) {
                binding.baseLine.setVisibility(View.VISIBLE);
            } else {
                binding.baseLine.setVisibility(View.INVISIBLE);
            }
        }

        @SensorsDataInstrumented
        private void onContentClick(SentenceItem data, View view) {
            SentenceCallback callback = getListener();
            if (callback != null) {
                callback.onSentenceClick(data.sentence);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @SensorsDataInstrumented
        private void onExpandClick(SentenceItem data, View view) {
            // Flips the flag on the item and updates this holder's views directly, without
            // notifying the adapter. The item keeps the new state for later binds.
            data.expanded = !data.expanded;
            binding.tvTranslation.setVisibility(data.expanded ? View.VISIBLE : View.GONE);
            binding.btnExpand.setImageResource(data.expanded ? R.drawable.icon_extensive_favorite_sentence_up :
                    R.drawable.icon_extensive_favorite_sentence_down);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @SensorsDataInstrumented
        private void onInfoClick(SentenceItem data, View view) {
            SentenceCallback callback = getListener();
            if (callback != null) {
                callback.onSentenceInfoClick(data.sentence);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }

    /**
     * The typeface is set once at creation, so bind only changes the text.
     */
    private static class DateViewHolder extends BaseViewHolder<DateItem> {
        private final TextView dateView;

        public DateViewHolder(View root) {
            super(root);
            dateView = (TextView) findView(R.id.tv_date);
            dateView.setTypeface(TypefaceCache.getTypeface(getContext(), "Oswald-Medium.otf"));
        }

        @Override
        public void bind(DateItem data, int position) {
            String date = data.date;
            dateView.setText(date);
        }
    }

    public static class EndViewHolder extends BaseViewHolder<EndItem> {
        public EndViewHolder(View root) {
            super(root);
        }

        @Override
        public void bind(EndItem data, int position) {

        }
    }

    /**
     * bind receives the adapter position as well as the item. onBindViewHolder calls it through
     * the raw type, so an item's class must match its viewType or the cast to the subtype fails.
     */
    public static abstract class BaseViewHolder<D extends SentenceListItem> extends AdapterEvents.BaseViewHolder<SentenceCallback> {
        public BaseViewHolder(View root) {
            super(root);
        }

        public abstract void bind(D data, int position);
    }

    public static class EndItem extends SentenceListItem {
        public EndItem() {
            super(END);
        }
    }

    public static class DateItem extends SentenceListItem {
        public String date;

        public DateItem(String date) {
            super(DATE);
            this.date = date;
        }
    }

    public static class SentenceItem extends SentenceListItem {
        /**
         * Starts false, so each sentence first appears collapsed. Only onExpandClick changes it.
         */
        private boolean expanded = false;
        private final ExtensiveApi.LikeSentence sentence;

        public SentenceItem(ExtensiveApi.LikeSentence sentence) {
            super(SENTENCE);
            this.sentence = sentence;
        }
    }

    /**
     * viewType is public and returned unchanged by getItemViewType, so it must stay SENTENCE, DATE
     * or END.
     */
    public static class SentenceListItem {
        public int viewType;

        public SentenceListItem(int viewType) {
            this.viewType = viewType;
        }
    }

    public interface SentenceCallback extends AdapterEvents.AdapterListener {
        void onSentenceInfoClick(ExtensiveApi.LikeSentence sentence);

        void onSentenceClick(ExtensiveApi.LikeSentence sentence);
    }
}
