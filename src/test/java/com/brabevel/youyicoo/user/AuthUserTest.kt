/*
 * Drives the doctor-profile screen end to end against the test server and checks that the record
 * is saved only with the server's SMS code. The test fills the text fields, sets four wheel-picker
 * fields through pick, and asks for a code with a bad phone number and then a good one. It submits
 * the code one character short and then whole, reading the user back from TestSupport.server after
 * each submit. Each picker is confirmed without scrolling, so the first value each wheel shows is
 * the one saved.
 */
package com.brabevel.youyicoo.user

import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.EditText
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.UserFlows
import com.brabevel.youyicoo.ui.user.user.AuthUserActivity
import com.brabevel.youyicoo.ui.user.user.AuthUserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthUserTest {

    /**
     * Runs UserFlows.closeAll after every test in this class, so screens opened by one test are
     * not carried into the next.
     */
    @After
    fun close() = UserFlows.closeAll()

    /**
     * Opens the picker for the field id, finds the dialog tagged WheelViewDialog through the
     * AuthUserFragment's own fragment manager, and presses tvOk without moving the wheel. The
     * pauses give the dialog time to show and then to close.
     */
    private fun pick(auth: AuthUserActivity, id: Int) {
        auth.findViewById<View>(id)!!.performClick()
        waitFor(500) { false }
        val fragment = auth.supportFragmentManager.fragments.first { it is AuthUserFragment }
        val dialog = fragment.fragmentManager!!.findFragmentByTag("WheelViewDialog") as DialogFragment
        dialog.dialog.findViewById<View>(R.id.tvOk)!!.performClick()
        waitFor(300) { false }
    }

    // Job: profile completion with the server's SMS code; a wrong-length code is refused
    @Test
    fun profileIsSavedWithServersCode() {
        TestSupport.prepare()
        val token = UserFlows.loginAs("o_auth_tester")
        val auth = UserFlows.launch(AuthUserActivity::class.java)
        waitFor(2000) { false }
        val text = { id: Int -> auth.findViewById<EditText>(id)!! }
        text(R.id.etName).setText("张医生")
        text(R.id.etHospital).setText("协和医院")
        pick(auth, R.id.tvKind)
        pick(auth, R.id.tvSex)
        pick(auth, R.id.tvDepartment)
        pick(auth, R.id.tvProfessional)
        // Ten digits, so the app refuses it locally; the null code checked below shows no request
        // reached the server.
        text(R.id.etPhone).setText("1391234567")
        auth.findViewById<View>(R.id.btnSendVerifyCode)!!.performClick()
        waitFor(500) { false }
        assertEquals("手机号格式不正确", UserFlows.toast())
        assertEquals(null, TestSupport.server.lastCode("1391234567"))
        text(R.id.etPhone).setText("13912345678")
        auth.findViewById<View>(R.id.btnSendVerifyCode)!!.performClick()
        assertTrue(waitFor { UserFlows.toast() == "验证码发送成功" })
        val code = TestSupport.server.lastCode("13912345678")!!
        // Drops the first character, so the code is one short and must be rejected; userName stays
        // "" on the server.
        text(R.id.etVerifyCode).setText(code.substring(1))
        auth.findViewById<View>(R.id.btnCreateUser)!!.performClick()
        waitFor(1000) { false }
        assertEquals("验证码错误", UserFlows.toast())
        assertEquals("", TestSupport.server.user(token)!!.get("userName").asString)
        text(R.id.etVerifyCode).setText(code)
        auth.findViewById<View>(R.id.btnCreateUser)!!.performClick()
        // The activity finishing is the sign that the save went through.
        assertTrue(waitFor { auth.isFinishing })
        val user = TestSupport.server.user(token)!!
        // "General surgery" is the first wheel value that pick confirmed for the department.
        assertEquals(listOf("张医生", "协和医院", "13912345678", "General surgery"),
            listOf("userName", "hospitalId", "userTel", "sectionId").map { user.get(it).asString })
    }
}
