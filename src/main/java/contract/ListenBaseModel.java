package contract;

import presenter.Model;

/**
 * The listen screens' data source with no calls of its own (service.listen.ListenBaseApi).
 */
public interface ListenBaseModel extends Model {
}
