package com.brabevel.youyicoo.module.updateplugin

import c.a.a.a.e.n
import c.a.a.a.h.b_2

/**
 * All three answers are constant and never depend on the update.
 */
class DefaultUpdatePolicy : n() {
    override fun b(): Boolean = true

    override fun a(): Boolean = false


    override fun a(update: b_2): Boolean = true

}
