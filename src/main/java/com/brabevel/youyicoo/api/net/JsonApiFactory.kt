/*
 * A Retrofit converter factory that builds a JSONAPIResponseBodyConverter only for methods marked
 * with JsonApi, leaving request bodies to other factories. Its companion holds the Gson instance
 * the converter uses to read ResponseResult envelopes without their data field.
 */
package com.brabevel.youyicoo.api.net

import com.github.jasminb.jsonapi.retrofit.RetrofitType
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.util.logTagged
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Factory for toJSONAPI conversion
 */
class JsonApiFactory : retrofit2.Converter.Factory() {

    companion object {

        fun create(): JsonApiFactory {
            return JsonApiFactory()
        }

        fun parser(): Gson = gson

        /**
         * Skips every field named data in any class, so nested data fields are dropped too, not
         * only the envelope's.
         */
        val gson: Gson = GsonBuilder()
            .setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean {
                    return f.name == "data"
                }

                override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
            }).create()
    }

    /**
     * Request bodies are not converted by this factory; always returns `null`.
     */
    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<out Annotation>?, methodAnnotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): retrofit2.Converter<*, RequestBody>? {
        logTagged("JsonApiFactory",
            "requestBodyConverter -> type: $type,  parameterAnnotations: $parameterAnnotations ,  methodAnnotations: $methodAnnotations")
        return null
    }


    /**
     * Returns a [Converter] for the response body of a method annotated with [JsonApi].
     * Returns `null` if the factory cannot handle this type of value (that is, if it does not
     * recognize the type parameter or annotations).
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>?,
        retrofit: Retrofit
    ): retrofit2.Converter<ResponseBody, *>? {

        if (annotations == null)
            return null

        // Returning null without JsonApi lets Retrofit try the next registered converter factory.
        val apiJson = annotations.find { it.annotationClass == JsonApi::class } ?: return null

        // For ResponseResult<X>, validity is judged on X, but the converter still receives the
        // full type so that it can rebuild the envelope.
        val retrofitType = if (type is ParameterizedType
            && type.rawType == ResponseResult::class.java) {
            RetrofitType(type.actualTypeArguments[0])
        } else {
            RetrofitType(type)
        }

        // An invalid type also falls through to the next factory.
        if (retrofitType.isValid == false)
            return null

        val convertClass = annotations.find { it.annotationClass == JsonApiConvertClass::class }
        // An empty using list is treated the same as having no annotation.
        return if (convertClass != null && (convertClass as JsonApiConvertClass).using.isNotEmpty()) {
            JSONAPIResponseBodyConverter<Any>(type, retrofitType, convertClass.using)
        } else {
            JSONAPIResponseBodyConverter<Any>(type, retrofitType)
        }
    }
}
