/*
 * Shows the profile form a user must complete to be authorized, prefilled from the stored user
 * info. The kind, sex, department and title pickers open wheel dialogs over the presenter's lists.
 * Kind and sex choices are stored on the presenter, while department and title stay only in their
 * text views until submit gathers the fields into updateUserInfo. A successful code request starts
 * a 60-second countdown on the main thread that blocks the send button. On success the auth flag
 * is cleared, login is reported and the host activity closes.
 */
package com.brabevel.youyicoo.ui.user.user

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.needAuth
import com.brabevel.youyicoo.app.common.userInfo
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.base.status.DialogStatusStrategy
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.ValueClassifies
import com.brabevel.youyicoo.ext.getTextString
import com.brabevel.youyicoo.ext.setTextNotNull
import com.brabevel.youyicoo.ui.user.login.LoginActivity
import com.brabevel.youyicoo.widget.WheelViewDialog

class AuthUserFragment : BaseFragment(), AuthView, View.OnClickListener {
    /**
     * Must be assigned before onViewCreated runs, because initView and start read it there;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: AuthUserPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_authorization_user
    }

    private fun initView() {
        // With no stored user the form keeps its inflated defaults and nothing is selected on the
        // presenter.
        val user = userInfo ?: return

        val kind = presenter.kindList.run {

            var result: IClassifies? = null
            // Walks the list from its end, so when several entries share a value the last one
            // wins; no match yields null. Any entry that is not a ValueClassifies throws
            // ClassCastException at the cast.
            val iterator = this.listIterator(this.size)
            while (iterator.hasPrevious()) {
                val previous = iterator.previous() as ValueClassifies
                if (previous.value == user.kind) {
                    result = previous
                    break
                }
            }
            result
        }



        // Only a matched kind is shown and stored; otherwise selectKind keeps its previous value.
        kind?.run {

            requireView().findViewById<TextView>(R.id.tvKind)!!.run {
                text = name
            }
            presenter.selectKind = kind
        }

        requireView().findViewById<EditText>(R.id.etName)!!.run {
            setText(user.userName)
        }

        // Sex, department, title and hospital can be edited only by personal users.
        requireView().findViewById<TextView>(R.id.tvSex)!!.run {
            isEnabled = user.isPersonal
        }
        requireView().findViewById<TextView>(R.id.tvDepartment)!!.run {
            isEnabled = user.isPersonal
        }
        requireView().findViewById<TextView>(R.id.tvProfessional)!!.run {
            isEnabled = user.isPersonal
        }

        requireView().findViewById<EditText>(R.id.etHospital)!!.run {
            isEnabled = user.isPersonal
        }

        // Personal users get sex, hospital, department and title prefilled, while other users get
        // only the phone.
        if (user.isPersonal) {
            val sex = presenter.sexList.run {
                var result: IClassifies? = null
                val iterator = this.listIterator(this.size)
                while (iterator.hasPrevious()) {
                    val previous = iterator.previous() as ValueClassifies
                    if (previous.value == user.sex) {
                        result = previous
                        break
                    }
                }
                result
            }

            sex?.run {
                requireView().findViewById<TextView>(R.id.tvSex)!!.run {
                    text = sex.name
                }
                presenter.selectSex = sex
            }
            requireView().findViewById<EditText>(R.id.etHospital)!!.run {
                setText(user.hospitalId)
            }
            requireView().findViewById<TextView>(R.id.tvDepartment)!!.run {
                text = user.sectionId
            }
            requireView().findViewById<TextView>(R.id.tvProfessional)!!.run {
                text = user.positionalTitle
            }
        } else {
            requireView().findViewById<EditText>(R.id.etPhone)!!.run {
                // A stored phone of "0" means no number, so the field is left empty.
                setText(if (user.userTel == "0") "" else user.userTel)
            }
        }
    }

    /**
     * Seconds left in the resend countdown; it is reset to 60 when it reaches zero.
     */
    private var count = 60
    /**
     * Bound to the main looper, so every tick touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    // Stops ticking once the fragment's view is gone
    @SuppressLint("SetTextI18n")
    private val timerRunner = Runnable {
        view?.findViewById<TextView>(R.id.btnSendVerifyCode)?.apply {
            text = "$count s"
            refreshGetCodeBtn()
        }
    }

    /**
     * Example: count 60 → the posted block sets it to 59 and queues timerRunner one second later.
     * That shows "59 s" and calls this again, and so on. When count reaches 0 the label and
     * clickability come back. The first second keeps the old label.
     */
    private fun refreshGetCodeBtn() {
        requireView().findViewById<TextView>(R.id.btnSendVerifyCode)!!.apply {
            isClickable = false
        }
        handler.post {
            if (count > 0) {
                count -= 1
                handler.postDelayed(timerRunner, 1000)
            } else {
                // Clears every pending post on this handler, including any queued timerRunner.
                handler.removeCallbacksAndMessages(null)
                requireView().findViewById<TextView>(R.id.btnSendVerifyCode)!!.apply {
                    text = getString(R.string.send_verifory)
                }
                requireView().findViewById<TextView>(R.id.btnSendVerifyCode)!!.apply {
                    isClickable = true
                }
                count = 60
            }
        }
    }


    override fun onClick(v: View) {
        // Each branch compares the clicked view with a fresh lookup, so a view matches only if it
        // is that same instance.
        when (v) {
            requireView().findViewById<TextView>(R.id.tvKind) -> {
                WheelViewDialog.createWheelViewDialog(
                        fragmentManager, getString(R.string.user_kind), presenter.kindList
                ) {
                    presenter.selectKind = it
                    requireView().findViewById<TextView>(R.id.tvKind)!!.setTextNotNull(it?.name)
                    // A kind with value 2 switches the name hint and disables the personal-only
                    // fields, clearing their text. Any other kind re-enables them.
                    val enabled = if (it is ValueClassifies && it.value == 2
                    ) {
                        requireView().findViewById<EditText>(R.id.etName)!!.run {
                            hint = "名称"
                        }
                        false
                    } else {
                        requireView().findViewById<EditText>(R.id.etName)!!.run {
                            hint = "姓名"
                        }
                        true
                    }


                    requireView().findViewById<TextView>(R.id.tvSex)!!.run {
                        isEnabled = enabled
                    }
                    requireView().findViewById<TextView>(R.id.tvDepartment)!!.run {
                        isEnabled = enabled
                    }
                    requireView().findViewById<TextView>(R.id.tvProfessional)!!.run {
                        isEnabled = enabled
                    }

                    requireView().findViewById<EditText>(R.id.etHospital)!!.run {
                        isEnabled = enabled
                    }

                    if (!enabled) {
                        requireView().findViewById<TextView>(R.id.tvSex)!!.run {
                            text = ""
                        }
                        requireView().findViewById<TextView>(R.id.tvDepartment)!!.run {
                            text = ""
                        }
                        requireView().findViewById<TextView>(R.id.tvProfessional)!!.run {
                            text = ""
                        }

                        requireView().findViewById<EditText>(R.id.etHospital)!!.run {
                            setText("")
                        }
                    }

                }
            }


            requireView().findViewById<TextView>(R.id.tvSex) -> {
                WheelViewDialog.createWheelViewDialog(
                        fragmentManager, getString(R.string.user_sex), presenter.sexList
                ) {
                    presenter.selectSex = it
                    requireView().findViewById<TextView>(R.id.tvSex)!!.setTextNotNull(it?.name)

                }

            }


            // The department choice only sets the text; submit later reads that text back.
            requireView().findViewById<TextView>(R.id.tvDepartment) -> {
                WheelViewDialog.createWheelViewDialog(
                        fragmentManager, getString(R.string.user_department), presenter.sectionLists
                ) {
                    requireView().findViewById<TextView>(R.id.tvDepartment)!!.setTextNotNull(it?.name)
                }
            }

            requireView().findViewById<TextView>(R.id.tvProfessional) -> {
                WheelViewDialog.createWheelViewDialog(
                        fragmentManager, getString(R.string.user_professional), presenter.professionalList
                ) {
                    requireView().findViewById<TextView>(R.id.tvProfessional)!!
                            .setTextNotNull(it?.name)
                }

            }

            requireView().findViewById<TextView>(R.id.btnSendVerifyCode) -> {
                // Only sends the request; the countdown starts when onSendVerifyCodeSuccess is
                // called.
                presenter.sendVerifyCode(requireView().findViewById<EditText>(R.id.etPhone)!!.getTextString())
            }
            requireView().findViewById<Button>(R.id.btnCreateUser) -> {
                // Fields are read as plain text; kind and sex are not passed here and stay in
                // selectKind and selectSex on the presenter.
                val name = requireView().findViewById<EditText>(R.id.etName)!!.getTextString()
                val hospital = requireView().findViewById<EditText>(R.id.etHospital)!!.getTextString()
                val department = requireView().findViewById<TextView>(R.id.tvDepartment)!!.text.toString()
                val professional = requireView().findViewById<TextView>(R.id.tvProfessional)!!.text.toString()
                val phone = requireView().findViewById<EditText>(R.id.etPhone)!!.getTextString()
                val verifyCode = requireView().findViewById<EditText>(R.id.etVerifyCode)!!.getTextString()

                presenter.updateUserInfo(
                        name,
                        hospital,
                        department,
                        professional,
                        phone,
                        verifyCode
                )
            }
        }
    }


    /**
     * Locks the send button and starts the 60-second countdown.
     */
    override fun onSendVerifyCodeSuccess() {
        refreshGetCodeBtn()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status display is set up before initView and presenter.start run.
        statusView = DialogStatusStrategy(fragmentManager)
        // Prefill matches the stored user against the presenter's lists as they stand before start
        // is called.
        initView()
        requireView().findViewById<TextView>(R.id.btnSendVerifyCode)!!
                .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvKind)!!
                .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSex)!!
                .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvDepartment)!!
                .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvProfessional)!!
                .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnCreateUser)!!
                .setOnClickListener(this)
        presenter.start()
    }

    /**
     * Does nothing when the fragment has no context. Otherwise it marks authorization as done,
     * reports login and closes the host activity.
     */
    override fun success() {
        context?.run {
            // 恢复未登录标记
            needAuth = false
            LoginActivity.notifyLoginResult(true)
            activity?.finish()
        }

    }

    /**
     * Pending ticks are not removed here; the view check in timerRunner stops the chain once the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
