/*
 * Binds one word entry to an inflated panel: headword, audio icon, pronunciation, and either plain
 * Chinese definitions or a Collins block with a top sense and an expandable list of further
 * senses. bind first hides every optional section, then shows each one only when the wrapper has
 * data for it. It then delegates to renderSenses, which picks the layout from the applet status
 * and hasCollinsDefn. Clicks on the registered views are routed to a Listener, which must be set
 * before bind whenever a Collins block can be rendered. The expanded state of the extra senses is
 * held in the activated flag of the more button.
 */
package app.wordpanel;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.arialyy.aria.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.biz.common.utils.BdcSettingUtils;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.misc.ws.model.VocabWrapper;
import applet.market.UserAppletApi;
import app.registry.ObjectRegistry;
import tracking.EventTracker;

import java.util.List;
import java.util.regex.Pattern;

public class WordPanelView implements View.OnClickListener {

    private static void logDebug(String str) {
        Log.d("NewsWordPanelView", str);
    }

    private Context ctx;
    private Listener listener;

    private View container;
    private TextView contentView;
    private ImageView audioView;
    private TextView pronView;

    private LinearLayout pronContainer;
    private LinearLayout recordContainer;
    private LinearLayout cnDefContainer;
    private TextView cnDefView;

    private View appletView;

    private Typeface robotoTypeface;

    /**
     * Resolved once from a resource. Its low 24 bits are written as a hex font color into the HTML
     * for parts of speech and sense numbers; for example, an opaque 0xFF999999 becomes "999999".
     */
    private final int grayColor;

    private View collinsContainer;
    private TextView collinsEnView;
    private TextView collinsCnView;
    private View collinsLabel;
    private final TextView collinsStatusView;
    private LinearLayout moreCollinsContainer;
    /**
     * Its activated state records whether the extra-senses container is expanded;
     * toggleMoreCollins and renderCollins both read or set it.
     */
    private ImageView collinsMoreView;

    /**
     * Looks up all child views once from the root and registers this object as the click listener
     * on six of them; the applet entry starts hidden. The pronunciation typeface is applied here
     * and not kept, while the Roboto one is stored for views inflated later in renderCollins.
     */
    public WordPanelView(View root) {
        ctx = root.getContext();

        Typeface typefaceRf = TypefaceCache.getTypeface(ctx, "Roboto-Regular.otf");
        this.robotoTypeface = typefaceRf;

        Typeface typefacePron = TypefaceCache.getTypeface(ctx, "segoeui.otf");
        grayColor = ContextCompat.getColor(ctx, R.color.color_999999);

        container = root.findViewById(com.solvilix.speak.R.id.container_word_info);

        contentView = root.findViewById(R.id.content);
        audioView = root.findViewById(com.solvilix.speak.R.id.audio);

        pronView = root.findViewById(R.id.pron);
        pronView.setTypeface(typefacePron);

        pronContainer = root.findViewById(com.solvilix.speak.R.id.ll_pron_container);
        recordContainer = root.findViewById(com.solvilix.speak.R.id.ll_record_container);

        cnDefContainer = root.findViewById(com.solvilix.speak.R.id.container_cn_def);
        cnDefView = root.findViewById(com.solvilix.speak.R.id.cn_def);

        appletView = root.findViewById(com.solvilix.speak.R.id.enable_applet_v2);
        appletView.setVisibility(View.GONE);

        collinsContainer = root.findViewById(com.solvilix.speak.R.id.container_collins_def);
        collinsEnView = root.findViewById(com.solvilix.speak.R.id.collins_def_en_top);
        collinsEnView.setTypeface(typefaceRf);
        collinsCnView = root.findViewById(com.solvilix.speak.R.id.collins_def_cn_top);
        collinsLabel = root.findViewById(com.solvilix.speak.R.id.iv_collins_label);
        collinsStatusView = root.findViewById(R.id.collins_status);
        moreCollinsContainer = root.findViewById(com.solvilix.speak.R.id.container_more_collins_def);
        collinsMoreView = root.findViewById(com.solvilix.speak.R.id.collins_def_more);

        container.setOnClickListener(this);
        appletView.setOnClickListener(this);
        collinsMoreView.setOnClickListener(this);
        collinsLabel.setOnClickListener(this);
        collinsStatusView.setOnClickListener(this);
        recordContainer.setOnClickListener(this);
    }

    /**
     * Builds an HTML fragment: a gray italic part of speech, two non-breaking spaces, then the
     * definition. For pos "n." and def "cat" the result is gray italic "n." followed by
     * "&nbsp;&nbsp;cat". If both are empty it returns an empty string.
     */
    private String formatDefinition(String pos, String def) {
        final StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(pos)) {
            builder.append("<font color=\"#")
                    .append(Integer.toHexString(grayColor & 0xffffff))
                    .append("\">")
                    .append("<I>")
                    .append(pos)
                    .append("</I>")
                    .append("</font>")
                    .append("&nbsp;&nbsp;");
        }
        if (!TextUtils.isEmpty(def)) {
            builder.append(def);
        }
        return builder.toString();
    }

    // Returns the applet state, e.g. "DISABLED", "SUSPENDED" or "UNUSED"
    private String getAppletStatus() {
        // The registry must hold a UserAppletApi. The value from getAppletId is passed back
        // unchanged for renderSenses to compare.
        final UserAppletApi appletApi = ObjectRegistry.getInstance().get(UserAppletApi.class);
        return appletApi.getAppletId(ctx);
    }

    private void openCollinsMarket() {
        listener.openUrl("https://web.wordapp.example/web/applet/market/collins");
    }

    private void openCollinsLanding() {
        listener.openLandingUrl("https://web.wordapp.example/grammy/applets/landing/collins?app_immersive_mode=true");
        EventTracker.newBuilder().event("Listen_SearchWord_DictionaryADClick").report();
    }

    private void toggleMoreCollins() {
        // When not activated, the extra senses are shown and the flag is set; otherwise both are
        // reversed, so each click flips between the two states.
        if (!collinsMoreView.isActivated()) {
            moreCollinsContainer.setVisibility(View.VISIBLE);
            collinsMoreView.setActivated(true);
        } else {
            moreCollinsContainer.setVisibility(View.GONE);
            collinsMoreView.setActivated(false);
        }
    }

    private void onAudioClick() {
        if (listener == null) {
            return;
        }
        listener.startAudioAnimation(audioView, Integer.MIN_VALUE);
    }

    private void renderDefinitions(List<Interpretation> definitions, boolean showMore) {
        // A null or empty list hides the Chinese definition block and leaves its previous text in
        // place.
        if (definitions == null || definitions.isEmpty()) {
            cnDefContainer.setVisibility(View.GONE);
            return;
        }
        final StringBuilder cnDefinition = new StringBuilder();
        int defCount = definitions.size();
        for (int i = 0; i < defCount; ++i) {
            Interpretation def = definitions.get(i);
            String cnMeaning = "";
            // Only the first Chinese content of each sense is used; a sense without one adds
            // nothing.
            for (Interpretation.Content content : def.getContentList()) {
                if (content.getLanguage() == Interpretation.Content.Language.CN) {
                    cnMeaning = content.getText();
                    break;
                }
            }
            if (!TextUtils.isEmpty(cnMeaning)) {
                cnDefinition.append(formatDefinition(def.getPartOfSpeech(), cnMeaning));
                // The break is skipped after the last index, so three senses with Chinese text
                // give "a<br>b<br>c".
                if (i != defCount - 1) {
                    cnDefinition.append("<br>");
                }
            }
        }
        if (TextUtils.isEmpty(cnDefinition.toString())) {
            cnDefContainer.setVisibility(View.GONE);
            return;
        }
        cnDefView.setText(Html.fromHtml(cnDefinition.toString()));
        // The collapsed view shows at most four lines; the setter is called only when the limit
        // actually changes.
        final int maxLines = showMore ? Integer.MAX_VALUE : 4;
        if (maxLines != cnDefView.getMaxLines()) {
            cnDefView.setMaxLines(maxLines);
        }
        cnDefContainer.setVisibility(View.VISIBLE);
    }

    private void renderCollins(List<Interpretation> definitions, boolean isMoreCollinsMode) {
        // Needs at least two senses, because the first is drawn by renderCollinsTop. With zero or
        // one, the extra-senses container keeps whatever visibility bind gave it.
        if (definitions == null || definitions.isEmpty() || definitions.size() == 1) {
            return;
        }
        // Clearing first keeps rows from a previous bind from piling up.
        moreCollinsContainer.removeAllViews();
        // Numbering continues from the "1." used by the top sense, so the sense at list index 1 is
        // shown as "2.".
        int index = 2;
        final boolean enableCnDef = BdcSettingUtils.isCnDefinitionEnabled(ctx);
        int defCount = definitions.size();
        final LayoutInflater inflater = LayoutInflater.from(ctx);
        for (int i = 1; i < defCount; ++i) {
            Interpretation def = definitions.get(i);
            String enDef = "";
            String cnDef = "";
            // Unlike renderDefinitions there is no break here, so the last EN and the last CN
            // content of a sense win.
            for (Interpretation.Content content : def.getContentList()) {
                if (content.getLanguage() == Interpretation.Content.Language.EN) {
                    enDef = content.getText();
                } else if (content.getLanguage() == Interpretation.Content.Language.CN) {
                    cnDef = content.getText();
                }
            }

            View itemView = inflater.inflate(com.solvilix.speak.R.layout.layout_ws_item_collins, moreCollinsContainer, false);
            TextView enView = itemView.findViewById(com.solvilix.speak.R.id.collins_def_en);
            TextView cnView = itemView.findViewById(com.solvilix.speak.R.id.collins_def_cn);
            enView.setTypeface(robotoTypeface);

            final StringBuilder enHtml = new StringBuilder();
            final String indexPrefix = "<font color=\"#" + Integer.toHexString(grayColor & 0xffffff) + "\">" + index + ". </font>";
            // When Chinese definitions are enabled, the number and part of speech go on the
            // Chinese line and the English line holds only the text. When they are disabled, the
            // Chinese line is hidden and the English line carries the number and part of speech.
            cnView.setVisibility(TextUtils.isEmpty(cnDef) || !enableCnDef ? View.GONE : View.VISIBLE);
            cnView.setText(Html.fromHtml(indexPrefix + formatDefinition(def.getPartOfSpeech(), cnDef)));
            enHtml.append(enableCnDef ? convertVocabTags(enDef) : indexPrefix + formatDefinition(def.getPartOfSpeech(), convertVocabTags(enDef)));
            enView.setText(Html.fromHtml(enHtml.toString()));

            moreCollinsContainer.addView(itemView);
            index++;
        }

        // Expansion follows the caller's flag, and the more button's activated state is kept in
        // step with it.
        moreCollinsContainer.setVisibility(isMoreCollinsMode ? View.VISIBLE : View.GONE);
        collinsMoreView.setActivated(isMoreCollinsMode);
        collinsContainer.setVisibility(View.VISIBLE);
    }

    private void renderSenses(VocabWrapper wrapper, boolean isEnableMore) {
        logDebug("has collins def: " + wrapper.hasCollinsDefn());
        // Three layouts are possible. "DISABLED" always gets plain Chinese definitions. Otherwise
        // a Collins block is drawn when definitions exist and hasCollinsDefn is true. Failing
        // that, plain definitions are drawn, with the applet entry shown for "SUSPENDED" or
        // "UNUSED".
        final String appletStatus = getAppletStatus();
        if (TextUtils.equals(appletStatus, "DISABLED")) {
            logDebug("disable collins");
            renderDefinitions(wrapper.getDefinitions(), isEnableMore);
        } else if (wrapper.getDefinitions() != null && wrapper.hasCollinsDefn()) {
            logDebug("render collins");
            renderCollinsTop(wrapper.getDefinitions());
            renderCollins(wrapper.getDefinitions(), isEnableMore);
            // listener is dereferenced without a null check here, so it must be set before bind
            // reaches this branch.
            listener.onCollinsRendered(isEnableMore);
        } else {
            logDebug("render as normal def");
            renderDefinitions(wrapper.getDefinitions(), isEnableMore);
            // The Collins block is hidden explicitly on this branch; the "DISABLED" branch leaves
            // it as bind set it, which is hidden.
            collinsContainer.setVisibility(View.GONE);
            if (TextUtils.equals(appletStatus, "SUSPENDED") || TextUtils.equals(appletStatus, "UNUSED")) {
                appletView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void renderCollinsTop(List<Interpretation> definitions) {
        if (definitions == null || definitions.isEmpty()) {
            return;
        }
        final StringBuilder onlineQuery = new StringBuilder();
        // The "1." prefix is added only when more senses follow the first.
        if (definitions.size() > 1) {
            onlineQuery.append("<font color=\"#")
                    .append(Integer.toHexString(grayColor & 0xffffff))
                    .append("\">")
                    .append("1. ")
                    .append("</font>");
        }
        Interpretation def = definitions.get(0);
        String enDef = "";
        String cnDef = "";
        for (Interpretation.Content content : def.getContentList()) {
            if (content.getLanguage() == Interpretation.Content.Language.EN) {
                enDef = content.getText();
            } else if (content.getLanguage() == Interpretation.Content.Language.CN) {
                cnDef = content.getText();
            }
        }
        final String enDefinition = convertVocabTags(enDef);
        final boolean enableCnDef = BdcSettingUtils.isCnDefinitionEnabled(ctx);
        collinsEnView.setVisibility(TextUtils.isEmpty(enDef) ? View.GONE : View.VISIBLE);
        // The same builder is reused for the Chinese line below
        collinsEnView.setText(Html.fromHtml(enableCnDef ? enDefinition : onlineQuery.append(formatDefinition(def.getPartOfSpeech(), enDefinition)).toString()));
        // The Chinese line is hidden when its text is empty or when the setting disables Chinese
        // definitions; its text is set either way.
        collinsCnView.setVisibility(TextUtils.isEmpty(cnDef) || !enableCnDef ? View.GONE : View.VISIBLE);
        collinsCnView.setText(Html.fromHtml(onlineQuery.append(formatDefinition(def.getPartOfSpeech(), cnDef)).toString()));

        // The block is shown when English text exists, or when only Chinese text exists and
        // Chinese definitions are enabled; otherwise it keeps its current visibility.
        if (!TextUtils.isEmpty(enDef)) {
            collinsContainer.setVisibility(View.VISIBLE);
        } else if (enableCnDef && !TextUtils.isEmpty(cnDef)) {
            collinsContainer.setVisibility(View.VISIBLE);
        }
    }

    private String convertVocabTags(String original) {
        // Replaces each vocab tag pair with strong tags around the same text. The match is lazy,
        // so "<vocab>a</vocab> and <vocab>b</vocab>" yields two bold words rather than one span.
        // Null or empty input gives "".
        return TextUtils.isEmpty(original) ? "" : Pattern.compile("<vocab>(.*?)</vocab>").matcher(original).replaceAll("<strong>$1</strong>");
    }

    public ImageView getAudioView() {
        return audioView;
    }

    public void bind(VocabWrapper wrapper, boolean isEnableMore) {
        // Every optional part is reset first so a reused panel shows nothing left over from the
        // previous word; later steps only turn parts on.
        pronContainer.setVisibility(View.GONE);
        recordContainer.setVisibility(View.GONE);
        collinsMoreView.setVisibility(View.GONE);
        collinsMoreView.setActivated(false);
        audioView.setVisibility(View.GONE);
        audioView.setSelected(false);
        cnDefContainer.setVisibility(View.GONE);
        moreCollinsContainer.setVisibility(View.GONE);
        collinsContainer.setVisibility(View.GONE);
        appletView.setVisibility(View.GONE);

        String word = wrapper.getContent();
        contentView.setText(TextUtils.isEmpty(word) ? "" : word);
        // The audio icon appears only with a non-empty audio name and at least one audio URL.
        if (!TextUtils.isEmpty(wrapper.getAudioName()) && wrapper.getAudioUrls() != null && !wrapper.getAudioUrls().isEmpty()) {
            audioView.setVisibility(View.VISIBLE);
        }
        Spanned spanned = wrapper.getPronunciations();
        if (spanned != null) {
            pronView.setText(spanned);
            pronContainer.setVisibility(View.VISIBLE);
        }

        renderSenses(wrapper, isEnableMore);
    }

    /**
     * Call this after bind, which hides the more button. The button is shown only for more than
     * one sense and is never hidden here.
     */
    public void showMoreButton(VocabWrapper vocabWrapper) {
        if (vocabWrapper == null) {
            return;
        }
        if (vocabWrapper.getNumSense() > 1) {
            collinsMoreView.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(Listener l) {
        listener = l;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a listener no action runs, but the click is still passed to the tracking helper.
        if (listener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Views are matched by identity against the fields captured in the constructor.
        if (v == container) {
            onAudioClick();
        } else if (v == collinsMoreView) {
            toggleMoreCollins();
        } else if (appletView == v) {
            openCollinsLanding();
        } else if (v == collinsLabel) {
            openCollinsMarket();
        } else if (v == collinsStatusView) {
            listener.onStatusClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callbacks the panel uses for opening pages, the audio animation, Collins rendering and
     * clicks on the status view.
     */
    public static interface Listener {
        void openLandingUrl(String url);

        void openUrl(String url);

        void startAudioAnimation(ImageView imageView, int i);

        void onCollinsRendered(boolean isMore);

        void onStatusClick();
    }
}
