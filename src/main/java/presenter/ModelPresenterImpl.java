/*
 * start creates the model before onInit runs, so onInit can already use getModel; after destroy
 * getModel returns null.
 */
package presenter;

/**
 * A presenter with a model, made by createModel when the presenter starts.
 */
public abstract class ModelPresenterImpl<M extends Model> extends PresenterImpl {

    private M model;

    @Override
    public void start() {
        model = createModel();
        super.start();
    }

    @Override
    public void destroy() {
        super.destroy();
        // A model that is itself a PresenterImpl is destroyed along with the presenter.
        if (model instanceof PresenterImpl) {
            ((PresenterImpl) model).destroy();
        }
        model = null;
    }

    protected M getModel() {
        return model;
    }

    protected abstract M createModel();
}
