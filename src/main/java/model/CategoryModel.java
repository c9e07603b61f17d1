/*
 * Both calls return Observables. One gives the category list of the section whose id it is passed,
 * and the other gives a page of sections.
 */
package model;

import com.solvilix.speak.common.model.ExtensiveCategory;
import com.solvilix.speak.common.model.ExtensiveSection;
import com.solvilix.speak.common.model.Page;

import com.solvilix.tools.mvp.model.IMvpModel;

import java.util.List;

import rx.Observable;

/**
 * Data of the extensive category screen: the categories of a section and the section pages.
 */
public interface CategoryModel extends IMvpModel {

    Observable<List<ExtensiveCategory>> fetchCategories(String sectionId);

    Observable<Page<ExtensiveSection>> fetchSections();
}
