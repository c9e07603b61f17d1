/*
 * Click listener whose onClick takes no action for any view, including null.
 */
package com.solvilix.speak.home.main.thiz.view

import android.view.View

class MemberClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
