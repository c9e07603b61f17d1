/*
 * Base screen for learning settings. It sets the layout, gives a presenter its view, model and
 * this activity's navigator, starts it, and then hands over the items to show. Subclasses supply
 * the single default item through createItem, or override buildItemMap to supply several. The
 * presenter is stopped in onDestroy.
 */
package com.solvilix.biz.settings.learning;

import android.os.Bundle;
import androidx.collection.ArrayMap;

import com.solvilix.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.settings.learning.presenter.LearningSettingsItem;
import com.solvilix.biz.settings.learning.presenter.LearningSettingsPresenter;
import com.solvilix.biz.settings.learning.presenter.LearningSettingsPresenterImpl;
import com.solvilix.biz.settings.learning.model.LearningSettingsModelImpl;
import com.solvilix.biz.settings.learning.view.LearningSettingsViewImpl;

public abstract class LearningSettingsActivity extends BizActivity {

    private LearningSettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_learning_settings);
        presenter = new LearningSettingsPresenterImpl();
        presenter.attachView(new LearningSettingsViewImpl(this));
        presenter.attachModel(new LearningSettingsModelImpl());
        presenter.attachNavigator(getNavigator());
        presenter.start();
        // Items are set only after start, when the view, model and navigator are all attached.
        presenter.setItems(buildItemMap());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    /**
     * 构建需要展示的列表
     */
    protected ArrayMap<Integer, LearningSettingsItem> buildItemMap() {
        // The default map holds exactly one entry, under key 0.
        ArrayMap<Integer, LearningSettingsItem> map = new ArrayMap<>();
        map.put(0, createItem());
        return map;
    }

    protected abstract LearningSettingsItem createItem();
}
