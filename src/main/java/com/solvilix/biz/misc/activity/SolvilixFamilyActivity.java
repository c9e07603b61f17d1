/*
 * Sets up the family screen by wrapping the window's decor view in a FamilyView and starting a
 * FamilyPresenter with this activity and that view.
 */
package com.solvilix.biz.misc.activity;

import android.os.Bundle;

import com.solvilix.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.misc.presenter.FamilyPresenter;
import com.solvilix.biz.misc.view.FamilyView;
import com.solvilix.lib.anr.mt.MethodTrace;

public class SolvilixFamilyActivity extends BizActivity {
    public SolvilixFamilyActivity() {
        MethodTrace.enter(18435);
        MethodTrace.exit(18435);
    }

    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(18436);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.biz_activity_solvilix_family);
        FamilyView familyView = new FamilyView(this.getWindow().getDecorView());
        // The presenter is not stored in a field; it is created and started once here.
        new FamilyPresenter(this, familyView).start();
        MethodTrace.exit(18436);
    }
}
