/*
 * Single-method contract for objects whose width and height can be changed.
 */
package textrender;

public interface Resizable {
    void resize(float width, float height);
}
