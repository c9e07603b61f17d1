/*
 * RolePlayBasePresenter.schedule binds each request to this activity's DESTROY event; with a null
 * activity, only detach ends the presenters' requests.
 */
package presenterargs;

import com.solvilix.biz.common.BizActivity;

/**
 * What a screen hands its presenters: the screen itself, whose lifecycle their requests end with.
 */
public class RolePlayPresenterArgs {
    private final BizActivity activity;

    public RolePlayPresenterArgs(BizActivity activity) {
        this.activity = activity;
    }

    public BizActivity getActivity() {
        return activity;
    }
}
