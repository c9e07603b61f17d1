/*
 * Lists speaking partners as selectable cards and attaches one shared speed panel under the
 * selected card, so the user can preview the partner's audio at each speed. The constructor reads
 * the host's partners, speed levels and user setting to preselect the saved partner and speed
 * index. Clicking a card moves selectedPosition and rebinds the old and new rows. Binding the
 * selected row moves the single speed container into it and plays the chosen speed's preview.
 * getSelectedPartner and getSelectedSpeed read the final choice, and releaseAudio frees the
 * preview player.
 */
package com.talvobex.speaking.biz.partner.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvobex.speaking.biz.partner.PartnerActivity;
import com.talvobex.speaking.biz.partner.api.PartnersApi;
import com.talvobex.speaking.databinding.ItemPartnerInfoBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.tools.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;
import app.res2.LayoutIds;

import adapter.AdapterEvents;
import adapter.ListItem;

import audio.AudioRequest;

public class PartnerAdapter extends AdapterEvents<PartnerAdapter.PartnerViewHolder, AdapterEvents.AdapterListener, PartnerAdapter.PartnerItem> {

    /**
     * 速度选项面板, 用于播放音频试听
     */
    public class SpeedPanel {
        // 速度选项的容器
        private LinearLayout container;
        /**
         * Created once with the panel and reused for every preview; releaseAudio frees it through
         * release().
         */
        private final MediaPlayer player;  // 用于口语教师音频试听的Player
        // 当前绑定的教师
        private PartnersApi.Partner partner;
        // 当前选中的速度index
        private int selectedSpeedPos = -1;

        public SpeedPanel(Context context) {
            this.player = new MediaPlayer(context);
        }

        /**
         * 渲染速度条
         *
         * @param holder 当前元素的holder
         */
        public void bind(@NonNull PartnerViewHolder holder, LayoutInflater inflater, final boolean itemSelect, PartnersApi.Partner p) {
            // Rebinding an unselected row detaches the container only if it currently sits in this
            // row, because the same container may already be under the newly selected row.
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (!itemSelect) {
                // 未选中时, 从当前item中移除速度条
                if (container != null && viewGroup == container.getParent()) {
                    viewGroup.removeView(container);
                }
                return;
            }
            // Switching to another partner resets the chosen speed to the default index taken from
            // the user setting, so a speed picked for one partner does not carry over.
            if (this.partner != p) {
                this.selectedSpeedPos = selectedSpeedIndex;
            }
            this.partner = p;

            // 尝试共用container
            if (container != null) {
                // The container is reused across rows. It must leave its old parent first, because
                // Android's addView throws if the child already has a parent.
                ViewGroup oldParent = (ViewGroup) container.getParent();
                // 提出并添加
                if (oldParent != null) {
                    oldParent.removeView(container);
                }
                viewGroup.addView(container);
            } else {
                // The first build also adds the new container to this row.
                container = this.buildSpeedOptions(viewGroup, inflater);
            }

            // 设置点击并更新选中状态
            for (int i = 0; i < container.getChildCount(); i++) {
                View optionView = container.getChildAt(i);
                // Click listeners are re-set on every bind because the holder changes when the
                // container moves between rows.
                optionView.setOnClickListener((v) -> onSpeedClicked(holder, v));
                // 更新选中
                optionView.setSelected(selectedSpeedPos == i);
                // Binding the selected row calls selectSpeed, which plays the preview again. Each
                // rebind of that row therefore restarts playback.
                if (selectedSpeedPos == i) {
                    selectSpeed(optionView, i, holder);
                }
            }
        }

        /**
         * 构建速度选项卡
         *
         * @return 速度选项卡LinearLayout
         */
        private LinearLayout buildSpeedOptions(ViewGroup parent, LayoutInflater inflater) {
            // Adds one inflated option per speed level in the host's order, so a child's index
            // equals its speed level index; selectSpeed and getSpeed rely on this.
            LinearLayout speedOptions = new LinearLayout(context);
            speedOptions.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, context.getResources().getDimensionPixelSize(
                    ResourceIds.margin8), 0, 0);
            parent.addView(speedOptions, params);
            // 构建选项
            List<PartnersApi.AudioSpeedInfo> speedInfos = host.getSpeedLevels().getObjects();
            for (PartnersApi.AudioSpeedInfo speedInfo: speedInfos) {
                TextView child = (TextView) inflater.inflate(LayoutIds.item_partner_speed_info, speedOptions, false);
                child.setText(speedInfo.getLabel());
                speedOptions.addView(child);
            }

            return speedOptions;
        }

        /**
         * 播放音频试听
         *
         * @param p 试听的教师
         * @param info 试听的速度
         */
        private void playPreview(PartnersApi.Partner p, PartnersApi.AudioSpeedInfo info) {
            // Pauses any running preview, then loads the partner's audio URL at the option's
            // playback speed.
            player.pause();

            AudioRequest request = new AudioRequest.AudioRequestBuilder().url(p.getAudioUrl()).build();

            player.setPlaybackSpeed(info.getAudioSpeed());
            player.setItem(request);
        }

        /**
         * 选中指定速度项, 更新UI效果, 并播放试听音频
         *
         * @param speedView 选择的速度条
         * @param pos 速度的index
         */
        private void selectSpeed(View speedView, int pos, PartnerViewHolder holder) {

            // pos is a child index of the container and is used directly as an index into the
            // host's speed levels.
            PartnersApi.AudioSpeedInfo speedInfo =
                    host.getSpeedLevels().getObjects().get(pos);
            speedView.setSelected(true);

            playPreview(partner, speedInfo);
        }

        /**
         * 速度条点击回调
         *
         * @param v 选择的View
         */
        @SensorsDataInstrumented
        private void onSpeedClicked(PartnerViewHolder holder, View v) {
            // Marks only the clicked child as selected, records its index and plays its preview;
            // every other child is deselected.
            for (int i = 0; i < container.getChildCount(); i++) {
                View viewItem = container.getChildAt(i);
                boolean selected = viewItem == v;
                viewItem.setSelected(viewItem == v);
                if (selected) {
                    selectedSpeedPos = i;
                    selectSpeed(viewItem, i, holder);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * 获取选择的速度选项
         *
         * @return {@link com.talvobex.speaking.biz.partner.api.PartnersApi.AudioSpeedInfo}
         */
        public PartnersApi.AudioSpeedInfo getSpeed() {
            // Falls back to the default index when the stored index is out of range, e.g. -1
            // before any bind. The host must have at least one speed level for the fallback to be
            // valid.
            int p = this.selectedSpeedPos;
            if (p < 0 || p >= host.getSpeedLevels().getObjects().size()) {
                p = selectedSpeedIndex;
            }
            return host.getSpeedLevels().getObjects().get(p);
        }

        public void release() {
            player.release();
        }
    }

    /**
     * List row holding one partner; every item passes the same value 0 to ListItem.
     */
    public static class PartnerItem extends ListItem {
        private final PartnersApi.Partner partner;

        public PartnerItem(PartnersApi.Partner p) {
            super(0);
            this.partner = p;
        }
    }

    public class PartnerViewHolder extends BaseViewHolder<AdapterListener> {
        private final ItemPartnerInfoBinding binding;

        public PartnerViewHolder(ItemPartnerInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(PartnerItem partnerInfo, int position) {

            // The click handler captures the bound position, so it is re-set on every bind.
            itemView.setOnClickListener((v) -> onItemClick(position, v));
            // itemChecked drives both the card colour and whether the speed panel is attached to
            // this row.
            boolean itemChecked = position == selectedPosition;
            // 设置选中背景
            binding.card.setBackgroundColor((itemChecked) ? 0xFFD4F2EC : 0xFFEEEEEE);
            // 加载头像
            GlideImageLoader.with(glide).load(partnerInfo.partner.getImageUrlV2()).into(binding.avatar).start();
            binding.name.setText(partnerInfo.partner.getName());
            binding.description.setText(partnerInfo.partner.getDescription());
            binding.accent.setText(partnerInfo.partner.getAccent());
            // 速度条
            speedPanel.bind(this, PartnerAdapter.this.inflater, itemChecked, partnerInfo.partner);
        }

        /**
         * 选择教师的点击回调
         */
        @SensorsDataInstrumented
        private void onItemClick(int idx, View v) {
            // A click on the already selected row only tracks the click. Otherwise both the old
            // and new rows are rebound, so the old row loses its highlight and panel and the new
            // row gains them.
            if (idx == selectedPosition) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int prevIndex = selectedPosition;
            selectedPosition = idx;
            // prevIndex is -1 when nothing was selected before, and the range check skips it.
            if (prevIndex >= 0 && prevIndex < getItemCount()) {
                notifyItemChanged(prevIndex);
            }
            notifyItemChanged(selectedPosition);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private final SpeedPanel speedPanel;
    private final PartnerActivity.Host host;
    /**
     * -1 means no partner is selected; the constructor sets it when a partner id matches the saved
     * setting.
     */
    private int selectedPosition = -1;
    // 默认速度index, 当前教师没有选择速度时使用
    private int selectedSpeedIndex = 0;
    private com.bumptech.glide.RequestManager glide;  // 图片加载

    public PartnerAdapter(Context context, PartnerActivity.Host host) {
        super(context);
        speedPanel = new SpeedPanel(context);
        glide = com.bumptech.glide.Glide.with(context);
        this.host = host;

        PartnersApi.UserSetting userSetting = host.getUserSetting();
        List<PartnerItem> items = new ArrayList<>();
        List<PartnersApi.Partner> partners = host.getPartners().getObjects();
        for (int i = 0; i < partners.size(); i++) {
            PartnersApi.Partner p = partners.get(i);
            items.add(new PartnerItem(p));
            // Sync state
            if (TextUtils.equals(p.getId(), userSetting.getPartnerId())) {
                // The loop does not break, so if several partners match the id, the last match
                // wins.
                this.selectedPosition = i;
            }
        }

        List<PartnersApi.AudioSpeedInfo> audioSpeedInfos = host.getSpeedLevels().getObjects();
        for (int i = 0; i < audioSpeedInfos.size(); i++) {
            PartnersApi.AudioSpeedInfo audioSpeedInfo = audioSpeedInfos.get(i);
            // The first speed level equal to the saved level wins; if none match, the index stays
            // 0.
            if (userSetting.getAudioSpeedLevel() == audioSpeedInfo.getAudioSpeedLevel()) {
                selectedSpeedIndex = i;
                break;
            }
        }

        // Items are set only after the selection indexes are known, so the first bind already
        // shows the saved choice.
        setItems(items);
    }

    @Override
    public void onBindViewHolder(@NonNull PartnerViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    protected PartnerViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        ItemPartnerInfoBinding binding = ItemPartnerInfoBinding.inflate(inflater, parent, false);
        return new PartnerViewHolder(binding);
    }

    // 确保释放AudioPlayer的资源的调用
    public void releaseAudio() {
        speedPanel.release();
    }

    /**
     * 获取选择的速度选项
     *
     * @return {@link com.talvobex.speaking.biz.partner.api.PartnersApi.AudioSpeedInfo}
     */
    @Nullable
    public PartnersApi.AudioSpeedInfo getSelectedSpeed() {
        // Delegates to the shared panel, so it reflects the last clicked speed, or the default
        // index when no valid speed is stored.
        return speedPanel.getSpeed();
    }

    /**
     * 获取当前选择的 Partner
     * @return {@link com.talvobex.speaking.biz.partner.api.PartnersApi.Partner}
     */
    @Nullable
    public PartnersApi.Partner getSelectedPartner() {
        // Returns null when no partner is selected or the index is outside the current items.
        if (selectedPosition < 0 || selectedPosition >= getItemCount()) {
            return null;
        }
        return getItem(selectedPosition).partner;
    }

}
