/*
 * Binds one example sentence to two text views. The English line is rebuilt from markup, with each
 * <vocab>…</vocab> span turned into bold text in the highlight color; the translation is set as
 * given. A null example or blank content shows a row of underscores instead.
 */
package app.wordpanel;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvilix.speak.R;
import com.solvilix.biz.common.utils.TypefaceCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.example.ExampleSentenceWrapper;

import org.apache.commons.lang.StringUtils;

public class ExampleItem {

    private TextView cnView;
    private TextView enView;

    private int highlightColor;

    public ExampleItem(View root) {
        enView = root.findViewById(R.id.tv_example_en);
        cnView = root.findViewById(R.id.tv_example_cn);
        highlightColor = ContextCompat.getColor(root.getContext(), R.color.color_212121);
        enView.setTypeface(TypefaceCache.getTypeface(root.getContext(), "Roboto-Regular.otf"));
    }

    /**
     * The do/while(false) acts as a block that can be left with break: a null example or blank
     * content breaks out to the placeholder return at the end.
     */
    private Spanned buildSentence(ExampleSentenceWrapper example) {
        do {
            if (null == example || StringUtils.isBlank(example.getContent())) {
                break;
            }

            String sentence = example.getContent();
            if (StringUtils.isEmpty(sentence)) {
                return Html.fromHtml("______");
            }

            // Highlight the words wrapped in <vocab> tags with bold, colored text
            Pattern pattern = Pattern.compile("<vocab>(.*?)</vocab>");
            // The non-greedy (.*?) matches the shortest span, so two vocab tags in one sentence
            // are highlighted separately rather than merged into one span.
            Matcher matcher = pattern.matcher(sentence);
            // Masking with 0x00ffffff drops the alpha byte so only RGB goes into the font tag;
            // e.g. 0xFF212121 becomes "212121". $1 carries the text captured between the tags into
            // the bold element.
            String highLighted = "<font color=\"#" + Integer.toHexString(highlightColor & 0x00ffffff)
                    + "\"> <b> $1 </b> </font>";
            sentence = matcher.replaceAll(highLighted);
            return Html.fromHtml(sentence);
        } while (false);
        return Html.fromHtml("______");
    }

    public void bindExample(ExampleSentenceWrapper example) {
        enView.setText(buildSentence(example));
        cnView.setText(example.getCnTranslation());
    }
}
