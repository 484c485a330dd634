/*
 * Gson factory that wraps the normal adapter of every type so that a failed read returns null
 * instead of propagating. On failure it shows a toast and logs the error, then moves the reader
 * past the rest of the broken value so the enclosing document can keep parsing. Writes go to the
 * delegate unchanged.
 */
package com.zenlenix.network;

import com.zenlenix.utils.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 当需要使用gson序列化属性时，如果某个属性转换异常不会导致整个应用崩溃
 * 这是一个TypeAdapterFactory的实现类，当序列化时捕获这个错误
 * <p>
 */
public class GsonTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings({"unchecked"})
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapper never wraps itself recursively.
        final TypeAdapter delegate = gson.getDelegateAdapter(this, type);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // The path recorded before reading marks where the value starts. After a failure,
                // a longer path with this prefix means the reader stopped somewhere inside the
                // value.
                String path = in.getPath();
                try {
                    return (T) delegate.read(in);
                } catch (Throwable e) {
                    ToastUtils.show("服务器返回数据异常" + e.getMessage());
                    LogUtils.e(e.getMessage());
                    boolean started = false;
                    // Unwinds one level at a time: remaining elements or members are skipped, then
                    // the open array or object is closed, until the path is back at the starting
                    // depth.
                    while (in.getPath().length() > path.length() && in.getPath().startsWith(path)) {
                        started = true;
                        if (in.hasNext()) {
                            skipValue(in);
                        } else if (in.peek() == JsonToken.END_ARRAY) {
                            in.endArray();
                        } else {
                            in.endObject();
                        }
                    }
                    // If the reader never went deeper, the failed value may still be pending, so
                    // one value is skipped to let the next read see the following token.
                    if (!started) {
                        skipValue(in);
                    }
                    // Callers receive null for the broken value, and the error is not rethrown.
                    return null;
                }
            }

            // Consumes one complete value recursively and returns at once when the current
            // container has no more elements. A NAME token is consumed together with its value.
            // Numbers are read as strings, so any numeric form is accepted.
            private void skipValue(JsonReader in) throws IOException {
                if(!in.hasNext()){
                    return;
                }
                JsonToken token = in.peek();
                if (token == JsonToken.STRING) {
                    in.nextString();
                } else if (token == JsonToken.BEGIN_ARRAY) {
                    in.beginArray();
                    while (in.hasNext()) {
                        skipValue(in);
                    }
                    in.endArray();
                } else if (token == JsonToken.BEGIN_OBJECT) {
                    in.beginObject();
                    while (in.hasNext()) {
                        skipValue(in);
                    }
                    in.endObject();
                } else if (token == JsonToken.END_ARRAY) {
                    in.endArray();
                } else if (token == JsonToken.END_OBJECT) {
                    in.endObject();
                } else if (token == JsonToken.NUMBER) {
                    in.nextString();
                } else if (token == JsonToken.BOOLEAN) {
                    in.nextBoolean();
                } else if (token == JsonToken.NAME) {
                    in.nextName();
                    skipValue(in);
                } else if (token == JsonToken.NULL) {
                    in.nextNull();
                }
            }
        };
    }
}
