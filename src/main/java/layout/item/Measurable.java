/*
 * The one contract shared by glue, penalties and layout items: measure fills in an element's size
 * from a measurer and text attributes.
 */
package layout.item;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

import androidx.annotation.RestrictTo;

import text.measure.Measurer;
import textrender.TextAttribute;

@RestrictTo({LIBRARY})
public interface Measurable {

    /**
     * 测量元素的宽高
     *
     * @param attribute 属性
     */
    void measure(Measurer measurer, TextAttribute attribute);
}
