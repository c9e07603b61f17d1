package textelement;

import element.Element;

/** A piece of content handed to SimpleJustifyTextView.setContentElements: a word or an inline picture. */
public interface ContentElement {

    /** The box the text layout places for this content. */
    Element asElement();
}
