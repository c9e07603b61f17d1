/*
 * Screen that hosts the category list, built with MvpBuilder from a model and a view created with
 * this activity, plus the bridge node supplied by the base activity. The view's root is added into
 * the layout_root container after build and before start, so the composite is started only once
 * its view is in the hierarchy.
 */
package com.solvilix.speak.learning.extensive.section;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.learning.extensive.section.category.model.CategoryModelImpl;
import com.solvilix.speak.learning.extensive.section.category.view.CategoryViewImpl;

import mvp.MvpBuilder;

public class ExtensiveCategoryActivity extends ListenActivity {

    /**
     * Takes no extras, so the category screen needs nothing from the caller.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ExtensiveCategoryActivity.class);
    }

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extensive_category);

        ViewGroup layoutRoot = findViewById(R.id.layout_root);

        MvpBuilder composite = new MvpBuilder();
        composite.setModel(new CategoryModelImpl(this));

        CategoryViewImpl categoryView = new CategoryViewImpl(this);
        composite.setView(categoryView);
        composite.setBridgeNode(createBridgeNode());
        // Wiring runs in the order model, view, bridge node, then build; the view is only attached
        // once the composite is built.
        composite.build();

        layoutRoot.addView(categoryView.getView());

        composite.start();
    }
}
