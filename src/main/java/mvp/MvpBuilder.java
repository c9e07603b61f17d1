/*
 * Collects a model, a view and an MvpScope through the setters and hands them to the one presenter
 * the builder makes for itself. The order is the setters, then build, then start: build reads the
 * fields as they are at that moment, so a setter called after build does not reach the presenter,
 * and start runs init before refresh so the first load happens on an initialised presenter.
 */
package mvp;

import com.solvilix.tools.mvp.MvpScope;
import com.solvilix.tools.mvp.model.IMvpModel;
import com.solvilix.tools.mvp.view.IMvpView;

import app.extensive.ExtensiveSectionPresenter;

/**
 * Wires the extensive section presenter: model, view and bridge node are handed over in build(),
 * start() attaches it and loads the first page.
 */
public class MvpBuilder {

    private final ExtensiveSectionPresenter presenter = new ExtensiveSectionPresenter();
    private IMvpModel model;
    private IMvpView view;
    private MvpScope bridgeNode;

    public void setModel(IMvpModel model) {
        this.model = model;
    }

    public void setView(IMvpView view) {
        this.view = view;
    }

    public void setBridgeNode(MvpScope bridgeNode) {
        this.bridgeNode = bridgeNode;
    }

    public void build() {
        presenter.attachModel(model);
        presenter.attachView(view);
        presenter.attachHost(bridgeNode);
    }

    public void start() {
        presenter.init();
        presenter.refresh();
    }
}
