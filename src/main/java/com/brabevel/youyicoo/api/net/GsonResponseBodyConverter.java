/*
 * Turns a Retrofit response body into a ResponseResult whose data field Gson parses into the
 * element type given by GsonResponseResultConverterFactory. The body is read once into a JSON
 * object. Its code field decides whether message or data is filled. The body is closed whether
 * parsing succeeds or throws.
 */
package com.brabevel.youyicoo.api.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.brabevel.youyicoo.data.protocol.ResponseResult;

import java.io.IOException;
import java.lang.reflect.Type;

import kotlin.Unit;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, ResponseResult<T>> {

    private final Gson gson;
    private final Type type;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    /**
     * 返回最外层的ResponseResult<T>，其中data按type解析为具体的数据类型
     */
    @Override
    public ResponseResult<T> convert(ResponseBody value) throws IOException {
        // A missing "code" makes get return null and getAsInt throw, so every body must carry a
        // numeric code.
        int code;
        try {
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            JsonObject jsonElement = JsonParser.parseReader(jsonReader).getAsJsonObject();
            //API请求结果码
            code = jsonElement.get("code").getAsInt();
            ResponseResult result = new ResponseResult();
            result.setCode(code);

            // A failing code, or a Unit data type for calls that expect no payload, reads only
            // message and leaves data null.
            if (code != ResultCodes.SUCCESS || type == Unit.class) {
                String message =jsonElement.get("message").getAsString();
                result.setMessage(message);
            } else {
                //这里只是将data数据转化对应的数据bean
                JsonElement dataElement = jsonElement.get("data");
                T t = gson.fromJson(dataElement, type);
                result.setData(t);
                // Once the top-level object is parsed, the reader should sit at end of document,
                // so trailing content after it raises JsonIOException.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new com.google.gson.JsonIOException("JSON document was not fully consumed.");
                }
            }
            return result;
        } finally {
            // Runs on every path, so the response body is released even when a field is missing or
            // parsing throws.
            value.close();
        }
    }
}
