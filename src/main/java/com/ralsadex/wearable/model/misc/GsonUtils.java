/*
 * Gson support that writes java.lang.Class values as their class name and reads them back by
 * loading that name. When registered with Gson, ClassTypeAdapterFactory is asked about each type
 * and returns a new ClassTypeAdapter only for Class or its subtypes. For every other type it
 * returns null, so Gson keeps searching. Null values round-trip as JSON null in both directions.
 */
package com.ralsadex.wearable.model.misc;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonUtils
{
    enum JSON_TYPE
    {
        JSON_TYPE_OBJECT,
        JSON_TYPE_ARRAY,
        JSON_TYPE_ERROR
    }
    public static class ClassTypeAdapterFactory implements TypeAdapterFactory
    {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
        {
            Class<? super T> rawType = type.getRawType();
            if (!Class.class.isAssignableFrom(rawType))
            {
                return null;
            }
            @SuppressWarnings("unchecked")
            TypeAdapter<T> typeAdapter = (TypeAdapter<T>)new ClassTypeAdapter();
            return typeAdapter;
        }
    }
    
    public static class ClassTypeAdapter extends TypeAdapter<Class<?>>
    {
        @Override
        public void write(JsonWriter out, Class<?> value) throws IOException
        {
            if (value == null)
            {
                out.nullValue();
            }
            else
            {
                // getName gives the binary name, so a nested class is written as Outer$Inner, a
                // form Class.forName accepts on reading.
                out.value(value.getName());
            }
        }
        @Override
        public Class<?> read(JsonReader in) throws IOException
        {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try
            {
                // A name that the caller's class loader cannot resolve becomes an IOException, so
                // Gson reports it as a read failure.
                return Class.forName(in.nextString());
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
            
        }
    }
    
}
