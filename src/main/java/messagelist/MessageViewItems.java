/*
 * MessageItem carries one message row. Its status drives the unread dot, and markRead changes only
 * this local copy.
 */
package messagelist;

import listadapter.AdapterItem;

/** Rows of the message center list. */
public class MessageViewItems {

    public static class MessageItem extends AdapterItem {
        public String title;
        public String contentHtml;
        public String createdAt;
        /** 0 unread, 1 read, as AnnounceUserMessage.status. */
        public int status;

        public MessageItem(int viewType) {
            super(viewType);
        }

        public boolean isUnread() {
            // Only 0 counts as unread; any other status reads as read.
            return status == 0;
        }

        public void markRead() {
            status = 1;
        }
    }
}
