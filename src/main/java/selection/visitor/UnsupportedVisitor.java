/*
 * A selection visitor that refuses to work. matches and beginParagraph both read the tag and then
 * throw NullPointerException, so any visit that reaches them fails. endParagraph does nothing.
 */
package selection.visitor;

import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.Paragraph;

import layout.item.LayoutItem;
import model.LayoutCursor;

/**
 * 不支持与 paragraph 的选择，会直接抛错
 */
@RestrictTo
public class UnsupportedVisitor extends SelectionVisitor {

    @Override
    protected boolean matches(LayoutItem item, LayoutCursor start, LayoutCursor end) {
        item.getTag();
        throw new NullPointerException();
    }

    @Override
    protected void beginParagraph(Paragraph paragraph) {
        paragraph.getTag();
        throw new NullPointerException();
    }

    @Override
    public void endParagraph(Paragraph paragraph) {
    }
}
