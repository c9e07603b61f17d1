/*
 * One call with an int progress; extending Callback lets a view take it as its listener.
 */
package presenter;

/**
 * Written from its users (standard.view.IAnalysisView; ReviewAnalysisViewDelegate imports it as
 * rd.AnalysisPresenter): the analysis page's presenter, which the page asks to seek its recording.
 */
public interface AnalysisPresenter extends Callback {
    void seekTo(int progress);
}
