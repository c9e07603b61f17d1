package mvp;

import presenter.Model;
import presenter.PresenterImpl;

/**
 * MVP(M: Model, V: View, P: Presenter)的基础类
 */
public abstract class BasePresenter extends PresenterImpl implements Model {
}
