/*
 * Base unit of segmented text; width starts at 0 and is left for callers to assign.
 */
package text.segment;

public class Segment {

  public float width;

  public Segment() {}


}
