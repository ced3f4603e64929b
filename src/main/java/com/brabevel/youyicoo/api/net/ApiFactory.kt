/*
 * Hands out API service implementations by delegating to RetrofitHelper.api, which caches one
 * proxy per interface.
 */
package com.brabevel.youyicoo.api.net

interface ApiFactory {
    companion object {

        //为程序内的api提供工厂 可以创建各种 api 的实现
        inline fun <reified T> createDefaultApi(): T {
            return RetrofitHelper.api(T::class.java)
        }

        fun <T> createApi(api: Class<T>): T {
            return RetrofitHelper.api(api)
        }
    }
}
