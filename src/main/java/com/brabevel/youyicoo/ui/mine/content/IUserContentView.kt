/*
 * Joins a view bound to a UserContentContract presenter with paged loading of ItemData lists.
 */
package com.brabevel.youyicoo.ui.mine.content

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.entity.ItemData

interface IUserContentView :
        BaseView<UserContentContract>, LoadMoreBaseView<ItemData>
