package com.brabevel.youyicoo.video

import com.brabevel.youyicoo.TestSupport

/** Logs the test user in with a completed profile, so that UserContext.enterPage lets it through. */
fun loginVerified(): String = TestSupport.login().also { token ->
    TestSupport.server.user(token)!!.apply {
        addProperty("userName", "Tester"); addProperty("sex", 1); addProperty("userTel", "13800000001"); addProperty("sectionId", "1")
        addProperty("hospitalId", "Test Hospital"); addProperty("positionalTitle", "Resident")
    }
}
