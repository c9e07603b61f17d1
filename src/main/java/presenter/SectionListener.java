/*
 * Receives the index of a selected section, forwarded by CoursePresenter.
 */
package presenter;

public interface SectionListener {
    void onSectionSelected(int index);
}
