package com.brabevel.youyicoo.module.updateplugin

import org.lzh.framework.updatepluginlib.base.UpdateStrategy
import org.lzh.framework.updatepluginlib.model.Update

/**
 * All three answers are constant and never depend on the update.
 */
class DefaultUpdatePolicy : UpdateStrategy() {
    override fun b(): Boolean = true

    override fun a(): Boolean = false


    override fun a(update: Update): Boolean = true

}
