package com.solvilix.speak.home.main.membership.view.adapter

import adapter.ListItem
import com.solvilix.speak.common.model.MemberAlbumPages

/**
 * Rows of one member album group (its title and courses) in the membership list.
 */
class CategoryViewHolder {

    class CategoryItem : ListItem(1) {
        var courseDetail: MemberAlbumPages.CourseDetail? = null
            private set

        fun setCourseDetail(detail: MemberAlbumPages.CourseDetail?) {
            courseDetail = detail
        }
    }
}
