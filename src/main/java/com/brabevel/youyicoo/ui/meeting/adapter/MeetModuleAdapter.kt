/*
 * Pager adapter that turns each meeting module into a page and uses the module name as the page
 * title. Venues entries get a venues fragment built from their venues data. Every other entry is
 * cast to MeetingModules and shown in a module fragment.
 */
package com.brabevel.youyicoo.ui.meeting.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.data.entity.IMeetingModule
import com.brabevel.youyicoo.data.entity.Venues
import com.brabevel.youyicoo.data.protocol.MeetingModules
import com.brabevel.youyicoo.ui.meeting.detail.ModuleFragment
import com.brabevel.youyicoo.ui.meeting.detail.VenuesFragment

class MeetModuleAdapter(fm: FragmentManager,
                        private val dataList: List<IMeetingModule>) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Fragment {
        val module = dataList[position]
        val fragment: BaseFragment = when (module) {
            is Venues -> VenuesFragment.createVenuesFragment(module.venues)
            else -> ModuleFragment.createModuleFragment(module as MeetingModules)
        }
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val module = dataList[position]
        return module.moduleName
    }

}
