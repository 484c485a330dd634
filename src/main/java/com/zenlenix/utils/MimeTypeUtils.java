/*
 * Determines a MIME type for content behind a Uri, first through Android's MediaMetadataRetriever.
 * When that gives null or a type listed as unreliable, it reads the content's first four bytes as
 * uppercase hex and looks them up in a fixed header table. Each route opens the Uri separately and
 * swallows its own failures, so getFileType returns null when neither yields a known type.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MimeTypeUtils {

    public static final String logTag = "MimeTypeUtils";

    public static final Map<String, String> mimeTypeByHeader = new HashMap<>();
    /**
     * Retriever results in this set are never returned as they are; getFileType resolves them
     * through the header table instead.
     */
    public static final Set<String> unreliableMimeTypes = new HashSet<>();

    static {
        mimeTypeByHeader.put("FFD8FFE0", "image/jpeg");
        mimeTypeByHeader.put("FFD8FFE1", "image/jpeg");
        mimeTypeByHeader.put("89504E47", "image/png");
        mimeTypeByHeader.put("47494638", "image/gif");
        mimeTypeByHeader.put("57454250", "image/webp");
        mimeTypeByHeader.put("00000018", "image/heif");
        mimeTypeByHeader.put("2321414D", "audio/amr");
        mimeTypeByHeader.put("57415645", "audio/x-wav");
        mimeTypeByHeader.put("FFFBE044", "audio/mpeg");
        mimeTypeByHeader.put("FFF15080", "audio/aac-adts");
        mimeTypeByHeader.put("4D344120", "audio/mp4a-latm");
        mimeTypeByHeader.put("4F676753", "audio/ogg");
        mimeTypeByHeader.put("41564920", "video/x-msvideo");
        mimeTypeByHeader.put("2E524D46", "audio/x-pn-realaudio");
        mimeTypeByHeader.put("000001BA", "video/mpeg");
        mimeTypeByHeader.put("000001B3", "video/mpeg");
        mimeTypeByHeader.put("6D6F6F76", "video/quicktime");
        mimeTypeByHeader.put("00000020", "video/mp4");
        mimeTypeByHeader.put("0000001C", "video/mp4");

        unreliableMimeTypes.add("video/ffmpeg");
        unreliableMimeTypes.add("application/ogg");
    }

    public static String extractMimeType(Context context, Uri fileUri) {
        String mediaMimeType = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            // Any failure here leaves mediaMimeType null, which getFileType takes as the cue to
            // read the header.
            retriever.setDataSource(context, fileUri);
            mediaMimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            Log.i(logTag, "mime = " + mediaMimeType);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Release is attempted even after a failed setDataSource; an exception from it is
                // rethrown unchecked in place of any result.
                retriever.release();
            } catch (Exception e) {
                throw MimeTypeUtils.<RuntimeException>sneakyThrow(e);
            }
        }

        return mediaMimeType;
    }

    public static String getFileHeader(Context context, Uri fileUri) {
        String header = null;
        try (InputStream inputStream = context.getContentResolver().openInputStream(fileUri)) {
            byte[] bytes = new byte[4];

            // A short read leaves zero bytes in the unfilled part of the buffer, so the header may
            // then match no key.
            inputStream.read(bytes, 0, bytes.length);
            header = bytesToHex(bytes);

            // For this header the type is taken from bytes 8-11, so bytes 4-7 are read and
            // discarded; e.g. 52494646, then a 4-byte size, then 57415645 yields 57415645, which
            // maps to audio/x-wav.
            if (TextUtils.equals("52494646", header)) {
                // To skip 4 bytes of chunk size data
                inputStream.read(bytes, 0, bytes.length);

                // Read bytes again when first 4 bytes are skipped
                inputStream.read(bytes, 0, bytes.length);
                header = bytesToHex(bytes);
            }
        } catch (Exception e) {
            // Errors, including a null stream from the resolver, are only logged; header keeps its
            // last assigned value, possibly null.
            Log.w(logTag, e.getMessage());
        }
        return header;
    }

    public static String getFileType(Context context, Uri fileUri) {
        String mimeType = MimeTypeUtils.extractMimeType(context, fileUri);

        if (mimeType != null) {
            // If the header is null or absent from the table, the result is null.
            if (unreliableMimeTypes.contains(mimeType)) {
                // Unreliable mime type, need to extract type from header
                String header = MimeTypeUtils.getFileHeader(context, fileUri);

                Log.i(logTag, "header = " + header);

                return mimeTypeByHeader.get(header);
            }
            return mimeType;
        } else {
            // Mime type was null, need to extract type from header
            String header = MimeTypeUtils.getFileHeader(context, fileUri);

            Log.i(logTag, "header = " + header);

            return mimeTypeByHeader.get(header);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder str = new StringBuilder();
        int i;
        // Null or empty input gives null rather than an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (byte aByte : bytes) {
            // Masking maps the signed byte to 0-255; e.g. -16 becomes 240, hex "f0", uppercased to
            // "F0". Values below 16 get a leading 0, so each byte yields two chars.
            i = (aByte & 0xff);
            String hex = Integer.toHexString(i).toUpperCase();
            if (hex.length() < 2) {
                str.append(0);
            }
            str.append(hex);
        }
        return str.toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the throwable escapes with its real type; the
        // RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }
}
