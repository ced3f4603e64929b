/*
 * Declares no members, so the home contract is just PageLifecycle under a home name.
 */
package com.brabevel.youyicoo.ui.home

import com.brabevel.youyicoo.base.PageLifecycle

interface HomePresenterContract : PageLifecycle {
}
