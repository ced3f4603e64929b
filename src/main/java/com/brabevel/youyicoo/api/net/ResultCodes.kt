/*
 * Business codes from the code field of response bodies; TokenInterceptor acts on USER_LOGGED_OUT
 * and TOKEN_EXPIRED and passes other codes through.
 */
package com.brabevel.youyicoo.api.net

object ResultCodes {
    const val SUCCESS = 10000
    const val CODE_PREFIX_20000 = 20000
    //跳转到登陆页
    const val USER_LOGGED_OUT = 20001
    //刷新token
    const val TOKEN_EXPIRED = 20002
    const val CODE_20003 = 20003
    const val CODE_20004 = 20004
    const val PARAMS_ERROR = 20005
    const val CODE_20006 = 20006
    const val CODE_20007 = 20007
    const val CODE_30003 = 30003
}
