package repository;

import presenter.Model;

/** A presenter's model when it needs no data. */
public interface EmptyNews extends Model {
}
