/*
 * Builds a TIMMessage with two text elements, one added by the TextMessage constructor and one
 * added directly. MessageFactory must wrap it as a TextMessage whose text joins the two in order.
 * An invalid conversation type and an empty sender name come back when those are unset. A
 * TextMessage made from blank text adds no element.
 */
package chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilix.tp.broadcast.sdk.im.filter.IMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;

/** An IM message is wrapped by its first element: text joins its text elements; a blank text adds none. */
public class MessageFactoryTest {

    @Test
    public void aTextMessageIsWrappedWithItsJoinedText() {
        TextMessage written = new TextMessage(new TIMMessage(), "hello ");
        TIMTextElem more = new TIMTextElem();
        more.setText("world");
        written.getMessage().addElement(more);

        BaseMessage wrapped = MessageFactory.INSTANCE.create(written.getMessage());
        assertTrue(wrapped instanceof TextMessage);
        assertEquals("hello world", ((TextMessage) wrapped).getText());
        assertEquals(IMConversationType.INVALID, wrapped.getConversationType());
        assertEquals("", wrapped.getSenderName());

        assertEquals(0, new TextMessage(new TIMMessage(), "  ").getMessage().getElementCount());
    }
}
