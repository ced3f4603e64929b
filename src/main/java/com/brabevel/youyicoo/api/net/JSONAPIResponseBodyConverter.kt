/*
 * Turns a response body into either a ResponseResult envelope or a bare payload parsed as
 * JSON:API. When the expected type is a ResponseResult, convert first reads the envelope with the
 * factory's Gson, which skips the data field. It returns early on a non-success code or a Unit
 * payload. Otherwise it parses the same body text again with a ResourceConverter, whose types are
 * registered from the constructor and from the payload type. Pagination taken from the document
 * meta is attached to the envelope together with the payload.
 */
package com.brabevel.youyicoo.api.net

import com.github.jasminb.jsonapi.JSONAPIDocument
import com.github.jasminb.jsonapi.ResourceConverter
import com.github.jasminb.jsonapi.retrofit.RetrofitType
import com.google.gson.reflect.TypeToken
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.protocol.ResponseResult
import com.brabevel.youyicoo.ext.globalGson
import com.brabevel.youyicoo.util.logJson
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * JSONAPIResponseBodyConverter for response body
 */
class JSONAPIResponseBodyConverter<T> : Converter<ResponseBody, T> {

    /**
     * Built once per converter on the shared mapper; types registered on it accumulate, including
     * the payload type added in convert.
     */
    private val parser: ResourceConverter

    private val type: Type

    /**
     * A var because convert replaces it with the payload type when the response is wrapped in
     * ResponseResult.
     */
    private var retrofitType: RetrofitType

    /**
     * Extra resource classes from JsonApiConvertClass; null when the method has none, in which
     * case only the payload type gets registered.
     */
    private val convertClass: Array<out KClass<*>>?

    @Suppress("NAME_SHADOWING")
    constructor(type: Type, retrofitType: RetrofitType, convertClass: Array<out KClass<*>>? = null) : super() {
        this.type = type
        this.retrofitType = retrofitType
        this.convertClass = convertClass
        this.parser = ResourceConverter(ObjectMapperHolder.mapper)
        this.convertClass?.forEach { parser.registerType(it.java) }
    }

    /**
     * Acts only on PARAMS_ERROR. It parses the body as a map from field name to messages and
     * copies the first message of the first entry, in map iteration order, into the envelope's
     * message. A parse failure, null body or empty map leaves the message unchanged. E.g. data
     * {"phone":["required","too short"]} sets message to "required".
     */
    private fun parserQuestParamsError(responseResult: ResponseResult<*>, json: String?) {
        if (responseResult.code == ResultCodes.PARAMS_ERROR) {
            val errorResult: ResponseResult<HashMap<String, Array<String>>>? = try {
                json?.let {
                    globalGson.fromJson<ResponseResult<HashMap<String, Array<String>>>>(
                        json, object : TypeToken<ResponseResult<HashMap<String, Array<String>>>>(){}.type
                    )
                }
            } catch (e: Exception) {
                null
            }
            val error: Array<String>? = errorResult?.data?.entries?.take(1)?.firstOrNull()?.value
            logJson(error.toString())
            val msg: String? =
                errorResult?.data?.entries?.take(1)?.firstOrNull()?.value?.firstOrNull()
            msg?.let {
                responseResult.message = it
            }
        }
    }

    @Suppress("NAME_SHADOWING")
    @Throws(IOException::class)
    override fun convert(responseBody: ResponseBody): T? {

        // Unit responses return without reading the body.
        if (type == Unit::class.java) {
            return Unit as T?
        }

        // string() consumes the body, so the text is kept here and reused for every parse below.
        val body = responseBody.string()  // 原始结果
        logJson(body)

        var pagination: Pagination? = null

        var result: ResponseResult<Any?>? = null
        if (type is ParameterizedType
            && type.rawType == ResponseResult::class.java) {
            // Because the factory's Gson skips fields named data, this reads the envelope without
            // its payload, which is filled in further down.
            result = JsonApiFactory.gson.fromJson(body, ResponseResult::class.java) as ResponseResult<Any?>

            // Error envelopes are returned with no payload, so callers must check code before
            // using data.
            if (result.code != ResultCodes.SUCCESS) {
                parserQuestParamsError(result, body)
                return result as T
            }

            // Rebuilt from the generic argument, e.g. ResponseResult<List<Foo>> yields a type
            // describing a list of Foo.
            retrofitType = RetrofitType(type.actualTypeArguments[0])
            // A ResponseResult<Unit> carries no payload: the envelope alone is the result.
            if (retrofitType.type == Unit::class.java) {
                return result as T
            }
        }

        // The payload class is registered with the parser before any read, so the document can be
        // mapped to it.
        parser.registerType(retrofitType.type)

        // The four branches cover every combination of retrofitType.isJSONAPIDocumentType and retrofitType.isCollection. Only
        // the first returns the whole document; the others unwrap it with get().
        val payload: Any? = if (retrofitType.isJSONAPIDocumentType && retrofitType.isCollection) {
            val arrayDocuemnt: JSONAPIDocument<*> = parser.readDocumentCollection(
                body.byteInputStream(),
                retrofitType.type)
            pagination = arrayDocuemnt.meta?.let { meta ->
                Pagination().apply { this.parser(meta) }
            }
            arrayDocuemnt

        } else if (retrofitType.isJSONAPIDocumentType && retrofitType.isCollection.not()) {
            val singleResult: JSONAPIDocument<*> = parser.readDocument(
                body.byteInputStream(),
                retrofitType.type)
            pagination = singleResult.meta?.let { meta ->
                Pagination().apply {
                    this.parser(meta)
                }
            }
            singleResult.get()

        } else if (!retrofitType.isJSONAPIDocumentType && retrofitType.isCollection) {
            val arrayResult: JSONAPIDocument<*> = parser.readDocumentCollection(
                body.byteInputStream(),
                retrofitType.type)
            pagination = arrayResult.meta?.let { meta ->
                Pagination().apply {
                    this.parser(meta)
                }
            }
            arrayResult.get()

        } else {
            val singleAttr: JSONAPIDocument<*> = parser.readDocument(
                body.byteInputStream(),
                retrofitType.type)
            pagination = singleAttr.meta?.let { meta ->
                Pagination().apply {
                    this.parser(meta)
                }
            }
            singleAttr.get()
        }

        // Set only when an envelope was parsed; unwrapped responses return the payload alone and
        // the pagination is dropped.
        result?.apply {
            this.data = payload
            this.pagination = pagination
        }

        @Suppress("UNCHECKED_CAST")
        return if (result != null) {
            result as T?
        } else {
            payload as T?
        }
    }

}
