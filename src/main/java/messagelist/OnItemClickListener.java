/*
 * Receives the adapter position that MessageAdapter reads when a message row is clicked.
 */
package messagelist;

public interface OnItemClickListener {
    void onItemClick(int position);
}
