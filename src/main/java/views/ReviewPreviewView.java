/*
 * The two lists pair by index, so line i of enList sits beside line i of cnList.
 */
package views;

import java.util.List;

/** The review's preview card: the lesson's English lines beside their Chinese ones. */
public interface ReviewPreviewView {

    void setVisible(boolean visible);

    void setPreviewData(List<String> enList, List<String> cnList);
}
