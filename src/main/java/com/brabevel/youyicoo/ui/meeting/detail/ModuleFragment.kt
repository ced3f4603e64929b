/*
 * Shows the content of one meeting module, keeping only the module's id in the fragment arguments.
 * The content itself arrives separately: the factory posts the whole module as a sticky EventBus
 * event shortly after creating the page. The page listens only between onStart and onStop, ignores
 * modules whose id differs from its own, and for its own module clears the sticky copy and shows
 * either the empty view or the web view with the content. Because matching depends on moduleId, it
 * must be read from the arguments before the page registers.
 */
package com.brabevel.youyicoo.ui.meeting.detail

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.data.protocol.MeetingModules
import com.brabevel.youyicoo.ext.replaceBlank
import com.brabevel.youyicoo.util.EventBusHelper
import com.brabevel.youyicoo.util.log
import com.brabevel.youyicoo.widget.NoScrollWebView
import com.brabevel.youyicoo.widget.SingleEmptyView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 显示单个会议模块内容的页面
 */
class ModuleFragment : BaseFragment() {

    private var moduleId: String? = null
    /**
     * Registration lasts only while started, so a plain event posted while the page is stopped is
     * missed; only the latest sticky copy is delivered on the next start.
     */
    override fun onStart() {
        super.onStart()
        EventBusHelper.registerIfAbsent(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusHelper.unregisterIfRegistered(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs before onStart, so the id is already set when registration delivers
        // the sticky event.
        moduleId = arguments?.getString("extra_module_id")
    }

    companion object {
        fun createModuleFragment(modules: MeetingModules): ModuleFragment {
            val moduleFragment = ModuleFragment()
            val args = Bundle()
            args.putString("extra_module_id", modules.id)
            moduleFragment.arguments = args
            log("post sticky ${modules.itemDataName}, $modules")
            // Posted a moment later, once the pager has started this page and its siblings: every
            // registered module page gets it, while the sticky copy keeps only the last module.
            Handler(Looper.getMainLooper()).postDelayed({ EventBusHelper.postSticky(modules) }, 100)
            return moduleFragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiveModuleContent(modules: MeetingModules) {
        log("receive module ${modules.itemDataName}, module: $modules")
        // Every registered module page receives every posted module, and this check makes each
        // page render only its own.
        if (moduleId == modules.id) {
            // The sticky copy is cleared once it is consumed, so it is not delivered again when a
            // page re-registers on its next start.
            EventBusHelper.removeStickyEvent(modules)
            // Null content also counts as empty, so the empty view is shown rather than a blank
            // web view.
            if (modules.moduleContent.isNullOrEmpty()) {
                requireView().findViewById<SingleEmptyView>(R.id.empty)!!.setGone(false)
                requireView().findViewById<NoScrollWebView>(R.id.webView)!!.setGone(true)
            } else {
                requireView().findViewById<SingleEmptyView>(R.id.empty)!!.setGone(true)
                requireView().findViewById<NoScrollWebView>(R.id.webView)!!.setGone(false)
                requireView().findViewById<NoScrollWebView>(R.id.webView)!!.setContent(
                    modules.moduleContent.replaceBlank() ?: ""
                )
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_meeting_module

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
