/*
 * Adds nothing to BasePresenter beyond declaring that it implements EmptyNews.
 */
package service;

import mvp.BasePresenter;
import repository.EmptyNews;

public class EmptyNewsImpl extends BasePresenter implements EmptyNews {
}
