package com.kw13.app;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A request body that streams the content behind a Uri (file or content Uri), typed by the
 * ContentResolver (application/octet-stream when it does not know).
 */
public class UriRequestBody extends RequestBody {
    private final Context context;
    private final Uri uri;

    public UriRequestBody(Context context, Uri uri) {
        this.context = context.getApplicationContext();
        this.uri = uri;
    }

    @Override
    public MediaType contentType() {
        String type = context.getContentResolver().getType(uri);
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (Source source = Okio.source(in)) {
            sink.writeAll(source);
        }
    }
}
