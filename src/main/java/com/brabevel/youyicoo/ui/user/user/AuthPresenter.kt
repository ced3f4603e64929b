/*
 * Backs a user authentication form: it checks the phone number and verification code, asks the
 * user data source to send a code, loads the section and positional-title choice lists, and
 * submits the filled-in profile. Each network action first checks connectivity, then launches in
 * the view scope. The data-source call runs on Dispatchers.IO, and view updates go back through
 * withUI. The kind and sex choices made in the view are stored in selectKind and selectSex and
 * read when updateUserInfo submits. Calling start fills sectionLists and professionalList, and
 * onDetach disposes the presenter.
 */
package com.brabevel.youyicoo.ui.user.user

import android.text.TextUtils
import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getUserDataSource
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.ValueClassifies
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The init block registers this presenter on the view, so the view's presenter is set as soon as
 * construction returns.
 */
class AuthPresenter(private val authView: AuthView) : AuthUserPresenter ,DisposableView{

    /**
     * Two fixed options, with ids 1 and 2. selectKind stays null until the view assigns it and is
     * passed to the data source as it is, null included.
     */
    override var kindList: List<IClassifies>  = arrayListOf(ValueClassifies("个人",1 ), ValueClassifies("机构",2))
    override var selectKind: IClassifies ? = null
    override var selectSex: IClassifies ? = null

    override val sexList: List<IClassifies> = arrayListOf(ValueClassifies("男",1),
    ValueClassifies("女",2))

    /**
     * Empty until start gets a successful section result. It is then replaced inside withUI, and
     * sectionLists likewise.
     */
    override var sectionLists: List<IClassifies> = ArrayList()
    override var professionalList: List<IClassifies> = ArrayList()

    init {
        authView.presenter = this
    }


    /**
     * Kotlin's matches must match the whole string, so a valid phone is a 1 followed by exactly
     * ten digits: "13812345678" passes, while "+8613812345678" and "1381234567" fail.
     */
    private fun validatePhone(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            authView.showToast("手机号不能为空")
            return false
        } else if (!phone.matches(Regex("[1]\\d{10}"))) {
            authView.showToast("手机号格式不正确")
            return false
        }
        return true
    }

    override fun dispose() {
       super<DisposableView>.dispose()
    }

    override fun onDetach() {
       dispose()
    }

    override fun sendVerifyCode(phone: String) {
        if (!validatePhone(phone)){
            return
        }
        if (!isNetworkAvailable(AppGlobals.app)) {    //检测网络是否可用
            // This return leaves sendVerifyCode, so an inactive view gets no toast and no request
            // is made.
            authView.apply { if (!isActive) return }
            authView.showToast(getString(R.string.network_exception))                        //展示错误信息
            return
        }
        getViewScope().launch{
            // The withContext value is the result, but launch ignores it, so any outcome is
            // reported only through the withUI blocks.
            withContext(Dispatchers.IO){
                val result = getUserDataSource().sendVerifyCode(phone)
                if (result is Result.Success<*>) {

                    authView.withUI {
                        showToast("验证码发送成功")
                        onSendVerifyCodeSuccess()
                    }


                }

                if (result is Result.Error) {
                    val exception = result.exception
                    authView.withUI {
                        showToast(exception)
                    }

                }
                result
            }
        }
    }

    override fun start() {
        if (!isNetworkAvailable(AppGlobals.app)) {    //检测网络是否可用
            authView.apply { if (!isActive) return }
            authView.showToast(getString(R.string.network_exception))                        //展示错误信息
            return
        }
        authView.apply {


            // Loading is shown only for an active view, yet the withUI blocks below call
            // hideLoading whatever the view state.
            if (isActive) showLoading()
        }
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                // Both requests start at once. Awaiting the section result first means the title
                // result is always handled after it, and hideLoading can run twice, once per
                // result.
                val sectionDeferred = async { getUserDataSource().getSectionList() }
                val positionalTitleDeferred = async { getUserDataSource().getPositionalTitleList() }
                val sectionResult = sectionDeferred.await()
                if (sectionResult is Result.Success) {
                    val data = sectionResult.data

                    authView.withUI {
                        // Each id is converted with toInt to become the option's numeric value.
                        sectionLists = data.map { ValueClassifies(it.sectionName,it.id.toInt()) }

                        hideLoading()
                    }



                }

                if (sectionResult is Result.Error) {
                    val exception = sectionResult.exception
                    authView.withUI {
                        hideLoading()
                        showToast("获取科室信息失败")
                    }
                    logTagged("AuthPresenter" , "start -> $exception")
                }


                // The title request kept running while the section result was handled, so this
                // await may return at once.
                val titleResult  = positionalTitleDeferred.await()
                if (titleResult is Result.Success) {
                    val data = titleResult.data

                    authView.withUI {
                        professionalList = data.map { ValueClassifies(it.positionalTitle,it.id.toInt()) }

                        hideLoading()
                    }



                }

                if (titleResult is Result.Error) {
                    val exception = titleResult.exception
                    authView.withUI {
                        hideLoading()
                        showToast("获取职称信息失败")
                    }
                    logTagged("AuthPresenter" , "start -> $exception")
                }
                titleResult
            }


        }


    }

    override fun updateUserInfo(
        userName: String,
        hospital: String,
        department: String,
        professional: String,
        phone: String,
        verifyCode: String
    ) {
        if (!isNetworkAvailable(AppGlobals.app)) {    //检测网络是否可用
            authView.apply { if (!isActive) return }
            authView.showToast(getString(R.string.network_exception))                        //展示错误信息
            return
        }
        if (!validatePhone(phone)){
            return
        }

        // The return inside apply is inline, so both return@updateUserInfo and the plain return
        // leave updateUserInfo.
        if (verifyCode.trim().isEmpty()){
            authView.apply {
                if (!isActive) return@updateUserInfo
                showToast("验证码不能为空")

                return
            }

        }

        // Trimming means " 123456 " passes this length check, while "12345" shows the error.
        if (verifyCode.trim().length != 6){
            authView.apply {
                if (!isActive) return@updateUserInfo
                showToast("验证码错误")

                return
            }

        }

        // The checks run in order: network, then phone, then code. The spinner appears only after
        // all of them pass, and it is not gated on isActive.
        authView.showLoading()
        getViewScope().launch {
            withContext(Dispatchers.IO){
                // selectKind and selectSex are read when the coroutine runs. Department is passed
                // before hospital here, in the data source's argument order.
                var result = getUserDataSource().updateUserInfo( selectKind,userName,selectSex,department, hospital,professional,phone , verifyCode)

                if (result is Result.Success<*>) {

                    authView.withUI {

                        hideLoading()
                        // Success is signalled only after the spinner is hidden.
                        success()


                    }


                }

                if (result is Result.Error) {
                    val exception = result.exception
                    authView.withUI {

                        hideLoading()
                        showToast(exception)
                    }
                }
                result
            }
        }

    }
}
