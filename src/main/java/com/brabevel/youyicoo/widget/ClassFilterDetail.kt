/*
 * Creates and shows a ClassFilterDetailDialog for one category, passing the category name as an
 * argument and wiring up the item-click callback.
 */
package com.brabevel.youyicoo.widget

import android.os.Bundle
import android.support.v4.app.FragmentManager
import com.brabevel.youyicoo.data.protocol.IClassifies

fun createMoreClassFilterDialog(fragmentManager: FragmentManager?, name: String, defaultSelected: IClassifies?, classifies: List<IClassifies>, itemClick: ((IClassifies)->Unit)? = null) {
    ClassFilterDetailDialog().apply {
        // The argument is set before show because the dialog reads the name from it while building
        // its view.
        arguments = Bundle().also { it.putString("extra_category_name", name) }
        show(fragmentManager, classifies, defaultSelected)
        this.itemClick = itemClick
    }
}
