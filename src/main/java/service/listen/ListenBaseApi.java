/*
 * Joins BasePresenter to the ListenBaseModel contract without adding any members.
 */
package service.listen;

import contract.ListenBaseModel;
import mvp.BasePresenter;

public class ListenBaseApi extends BasePresenter implements ListenBaseModel {
}
