/*
 * Shows a user header with portrait, name, verification badge, optional personal details and a VIP
 * badge, or a logged-out state when no user is set. Two styled attributes, read once at
 * construction, decide whether the VIP end date may appear and what the badge reads for non-VIP
 * users. Assigning userInfo drives each update: VIP badge first, then the visibility of the
 * details row, then a fill from either the doctor record or the account's own fields. Taps on the
 * portrait or name go to userInfoClick, and taps on the VIP badge go to openVipClick.
 */
package com.brabevel.youyicoo.ui.vip.widget

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import com.github.seldedor.view.gone
import com.github.seldedor.view.inflater
import com.github.seldedor.view.invisible
import com.github.seldedor.view.sp
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.UserInfo
import com.brabevel.youyicoo.ext.dip
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.util.formatDate
import kotlinx.android.synthetic.main.layout_viper_info_header.view.*

class UserInfoHeaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Set only from the styled attribute. When false, the date view stays gone, and
    // updateVipStatus leaves it untouched even for VIP users.
    private var isShowDate = true

    // Badge text for non-VIP users. It starts from the vip_un_title string and is replaced by the
    // styled attribute when the layout sets one.
    private var tvVipFlagsText: String

    init {
        tvVipFlagsText = context.getString(R.string.vip_un_title)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.UserInfoHeaderLayout)
        // index 0: show date flag, index 1: text shown when not a vip
        isShowDate = obtainStyledAttributes.getBoolean(0, isShowDate)
        tvVipFlagsText = obtainStyledAttributes.getString(1) ?: tvVipFlagsText
        obtainStyledAttributes.recycle()
        inflater(R.layout.layout_viper_info_header, this)
        date.gone = !isShowDate
        civPortrait.setOnClickListener {
            userInfoClick?.invoke()
        }
        userName.setOnClickListener {
            userInfoClick?.invoke()
        }
        tvVipFlags.setOnClickListener {
            openVipClick?.invoke()
        }
    }

    // Resets the header for a null user. It shows the logged-out label, hides the details and
    // badge, and switches the VIP area to its non-VIP look with the date hidden.
    private fun logoutUserInfo() {
        userName.text = resources.getString(R.string.out_login)
        personalContainer.gone = true
        authImg.gone = true
        updateVipStatus(false, 0)
    }

    var userInfo: UserInfo? = null
        set(userInfo) {
            field = userInfo
            if (userInfo == null) {
                logoutUserInfo()
            } else {
                updateVipStatus(userInfo.isVip, userInfo.vipEndDate)
                // This must run before the fill methods, because they read this visibility to
                // decide whether to write the department, hospital and title texts. Details show
                // only for a verified personal account.
                personalContainer.gone = !userInfo.isPassedAuth || !userInfo.isPersonal
                authImg.gone = false
                // A verified user with no doctor record falls back to the unverified fill, so the
                // badge then uses the unverified icons.
                if (userInfo.isPassedAuth) {
                    if (userInfo.doctor != null) {
                        setAuthedUserInfo(userInfo)
                    } else {
                        setUnAuthUserInfoView(userInfo)
                    }
                } else {
                    setUnAuthUserInfoView(userInfo)
                }
            }
        }

    private fun setAuthedUserInfo(userInfo: UserInfo) {
        if (!personalContainer.gone) {
            tvDepartmentName.text = userInfo.doctor.officeName
            tvHospital.text = userInfo.doctor.hospital
            tvProfessional.text = userInfo.doctor.professional
        }
        userName.text = userInfo.doctor.name
        if (userInfo.isPersonal) {
            authImg.setImageResource(R.drawable.ic_user_auth)
        } else {
            authImg.setImageResource(R.drawable.ic_mechanism_l_3x)
        }
        // The doctor's picture wins. The account's head image is used only when that picture is
        // null, and the default profile drawable is the placeholder.
        civPortrait.loadUrl(userInfo.doctor.headpic ?: userInfo.headImage, R.drawable.ic_default_profile)
    }

    private fun setUnAuthUserInfoView(userInfo: UserInfo) {
        if (!personalContainer.gone) {
            tvDepartmentName.text = userInfo.sectionId
            tvHospital.text = userInfo.hospitalId
            tvProfessional.text = userInfo.positionalTitle
        }
        userName.text = userInfo.nickname
        if (userInfo.isPersonal) {
            authImg.setImageResource(R.drawable.ic_user_un_auth)
        } else {
            authImg.setImageResource(R.drawable.ic_mechanism_n_3x)
        }
        civPortrait.loadUrl(userInfo.headImage, R.drawable.ic_default_profile)
    }

    var userInfoClick: (() -> Unit)? = null

    var openVipClick: (() -> Unit)? = null

    // Only the VIP path formats vipEndDate, so the 0 passed on logout is never displayed.
    private fun updateVipStatus(vip: Boolean, vipEndDate: Int) {
        if (vip) {
            tvVipFlags.setText(R.string.vip_title)
            tvVipFlags.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_vip, 0, 0)
            tvVipFlags.textSize = context.sp(R.dimen.sp_14)
            tvVipFlags.setTextColor(Color.parseColor("#FFFFCB00"))
            if (isShowDate) {
                date.invisible = false
                date.text = getString(R.string.vip_end_date, formatDate(vipEndDate.toLong()))
            }
        } else {
            tvVipFlags.text = tvVipFlagsText
            tvVipFlags.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_un_vip, 0, 0)
            tvVipFlags.textSize = context.sp(R.dimen.sp_16)
            tvVipFlags.setTextColor(Color.parseColor("#FFA9A9B0"))
            date.invisible = true
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // Fall back to a fixed height unless the parent gives an exact one
        if (mode != MeasureSpec.EXACTLY) {
            // Re-measures the children with an exact height taken from the dp_130 dimension, so
            // wrap_content or unspecified heights still yield that fixed header height.
            val size = MeasureSpec.makeMeasureSpec(
                resources.dip(R.dimen.dp_130),
                MeasureSpec.EXACTLY
            )
            setMeasuredDimension(widthMeasureSpec, size)
            super.onMeasure(widthMeasureSpec, size)
        }
    }

}
