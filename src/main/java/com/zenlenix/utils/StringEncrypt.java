package com.zenlenix.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringEncrypt {

    public enum Case {
        LOWER, UPPER
    }

    /**
     * The hex digest of text (UTF-8) by the named algorithm ("MD5", "SHA-1", "SHA-256"), in the
     * given letter case; null text gives "".
     */
    public static String encodeByAsymmetric(String text, String algorithm, Case letterCase) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return letterCase == Case.UPPER ? sb.toString().toUpperCase() : sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(algorithm, e);
        }
    }
}
