package mvp;

import presenter.Model;
import presenter.ModelPresenterImpl;
import base.PresenterBase;

/**
 * MVP(M: Model, V: View, P: Presenter)中持有Model的Presenter基础类
 */
public abstract class BaseModelPresenter<M extends Model> extends ModelPresenterImpl<M> implements PresenterBase {
}
