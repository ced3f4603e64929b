/*
 * Lazily created shared instances of each user state, built on first access.
 */
package com.brabevel.youyicoo.interfaces

internal val loginState: LoginState by lazy {
    LoginState()
}

internal val logoutState: LogoutState by lazy {
    LogoutState()
}

internal val authState: AuthState by lazy {
    AuthState()
}
