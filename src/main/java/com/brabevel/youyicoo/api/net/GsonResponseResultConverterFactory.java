/*
 * Lets Retrofit decode responses declared as ResponseResult<X> by handing X and the shared Gson to
 * GsonResponseBodyConverter. Returning null tells Retrofit to try the next registered factory.
 * That happens for all request bodies, for types other than ResponseResult, and for a raw
 * ResponseResult with no type argument.
 */
package com.brabevel.youyicoo.api.net;

import com.google.gson.Gson;
import com.brabevel.youyicoo.data.protocol.ResponseResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonResponseResultConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static GsonResponseResultConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonResponseResultConverterFactory create(Gson gson) {
        // A null Gson fails here at setup rather than at the first response.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonResponseResultConverterFactory(gson);
    }

    private final Gson gson;

    private GsonResponseResultConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                 Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request serialization is left to other factories.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(type) != ResponseResult.class) {
            return null; // This factory only returns ResponseResult converters.
        }
        if (type instanceof ParameterizedType) {
            // For ResponseResult<List<Item>>, argument 0 is List<Item>, which becomes the type the
            // data field is parsed as.
            Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];//ResponseResult中data的数据类型
            return new GsonResponseBodyConverter<>(gson, dataType);
        }
        // A raw ResponseResult has no type argument to parse data with, so no converter is
        // offered.
        return null;
    }


}
