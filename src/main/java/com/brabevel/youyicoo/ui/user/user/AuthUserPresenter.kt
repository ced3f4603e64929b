/*
 * Contract the authorization fragment drives: it supplies the wheel-dialog choice lists, holds the
 * chosen kind and sex, and performs the code request and the profile update.
 */
package com.brabevel.youyicoo.ui.user.user

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.data.protocol.IClassifies

interface AuthUserPresenter : PageLifecycle {
    var kindList: List<IClassifies>
    var sectionLists: List<IClassifies>
    var professionalList: List<IClassifies>
    val sexList: List<IClassifies>

    /**
     * Set by the fragment during prefill and from the wheel dialogs; not passed to updateUserInfo.
     */
    var selectKind: IClassifies?

    var selectSex: IClassifies?

    fun updateUserInfo(
            name: String,
            hospital: String,
            department: String,
            professional: String,
            phone: String,
            verifyCode: String
    )

    fun sendVerifyCode(phone: String)
}
