/*
 * Supplies extensive-reading data to a presenter as Rx observables by delegating to the shared
 * ExtensiveService. Sections come back as the raw page, while the categories of one section are
 * unwrapped from their page into a plain list. Neither method subscribes or picks schedulers, so
 * threading is left to the caller.
 */
package com.solvilix.speak.learning.extensive.section.category.model;

import model.CategoryModel;

import android.content.Context;

import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.model.ExtensiveCategory;
import com.solvilix.speak.common.model.ExtensiveSection;
import com.solvilix.speak.common.model.Page;

import rx.functions.Func1;

import java.util.List;

import rx.Observable;

public class CategoryModelImpl extends SBMvpModel implements CategoryModel {

    public CategoryModelImpl(Context context) {
        super(context);
    }

    @Override
    public Observable<List<ExtensiveCategory>> fetchCategories(String sectionId) {
        // Only the page's objects list is emitted; any other data on the page is dropped.
        return ExtensiveService.getInstance(context).getCategories(sectionId)
                .map(new Func1<Page<ExtensiveCategory>, List<ExtensiveCategory>>() {
                    @Override
                    public List<ExtensiveCategory> call(Page<ExtensiveCategory> page) {
                        return page.objects;
                    }
                });
    }

    @Override public Observable<Page<ExtensiveSection>> fetchSections() {
        return ExtensiveService.getInstance(context).getSections();
    }

}
