/*
 * A view contract for a list of apps: it shows and hides loading, shows the list, and reports the
 * chosen entry's code name through FamilyCallback. FamilyData holds the display fields taken from
 * an App model.
 */
package com.solvilix.biz.misc.view;

import com.solvilix.base.http.Model;
import com.solvilix.api.mobile.model.App;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public interface ISolvilixFamilyView {

    void showLoading();

    void hideLoading();

    void showFamilies(List<FamilyData> familyList);

    void setCallback(FamilyCallback callback);

    interface FamilyCallback {
        void onSelected(String codeName);
    }


    class FamilyData extends Model {
        /**
         * 图标
         */
        public String imageUrl;
        /**
         * 主标题
         */
        public String title;
        /**
         * 描述
         */
        public String description;
        /**
         * 应用标识
         */
        public String identifier;

        /**
         * Copies the four App fields once, so later changes to those App fields are not seen here;
         * a null app throws.
         */
        public FamilyData(App app) {
            MethodTrace.enter(19048);
            this.imageUrl = app.iconUrl;
            this.title = app.name;
            this.description = app.slogan;
            this.identifier = app.codeName;
            MethodTrace.exit(19048);
        }
    }
}
