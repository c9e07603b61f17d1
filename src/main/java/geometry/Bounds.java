package geometry;

import util.LayoutCursor;

/**
 * A view's or its content's box, as the text engine lays it out.
 */
public class Bounds extends LayoutCursor {
}
