/*
 * Gson calls write and read for one enum type; the given constant serves only as the object that
 * fromString is called on. Retrofit asks CONVERTERS for a string converter per parameter type.
 * Both routes use serialize for output.
 */
package app.data.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson adapter for StringSerializable enums: writes serialize(), reads through fromString() of the
 * given constant. CONVERTERS does the same for query, path and form values.
 */
public class StringSerializableAdapter<E extends StringSerializable<E>> extends TypeAdapter<E> {

    public static final Converter.Factory CONVERTERS = new Converter.Factory() {
        @Override
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Only a plain Class that implements StringSerializable matches. Returning null lets
            // Retrofit try the next factory.
            if (type instanceof Class && StringSerializable.class.isAssignableFrom((Class<?>) type)) {
                return (Converter<StringSerializable<?>, String>) StringSerializable::serialize;
            }
            return null;
        }
    };

    public final E defaultConstant;

    public StringSerializableAdapter(E defaultConstant) {
        this.defaultConstant = defaultConstant;
    }

    @Override
    public void write(JsonWriter out, E value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // jsonValue writes the text raw and unquoted: "3" goes out as the number 3. serialize
            // must therefore return a valid JSON literal.
            out.jsonValue(value.serialize());
        }
    }

    @Override
    public E read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextString accepts a JSON number or a string alike, so both 3 and "3" reach fromString
        // as "3".
        return defaultConstant.fromString(in.nextString());
    }
}
