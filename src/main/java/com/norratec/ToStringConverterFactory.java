package com.norratec;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gives a response body as its text, so that listeners read the server's JSON from
 * response.toString().
 */
public class ToStringConverterFactory extends Converter.Factory {

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		if (type == String.class || type == Object.class) {
			return new Converter<ResponseBody, String>() {
				@Override
				public String convert(ResponseBody value) throws IOException {
					return value.string();
				}
			};
		}
		return null;
	}
}
