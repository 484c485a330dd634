/*
 * Computes MD5 hashes in two ways. fileMD5 streams a file through a digest and renders the 16-byte
 * result as uppercase hex via byteArrayToHex. stringMD5 hands text to StringEncrypt with a
 * lowercase flag, so the two methods can differ in the case of the letters A-F.
 */
package com.zenlenix.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String fileMD5(String path) throws IOException {
        MessageDigest messageDigest = null;
        DigestInputStream digestInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(path);
            digestInputStream = new DigestInputStream(fileInputStream, messageDigest);
            // DigestInputStream updates the digest with every byte read, so the loop only has to
            // drain the stream; the buffer's contents are never inspected.
            byte[] buffer = new byte[256 * 1024];
            while (true) {
                // Ends the loop at end of stream, where read returns -1.
                if (digestInputStream.read(buffer) > 0)
                    continue;
                else
                    break;
            }
            messageDigest = digestInputStream.getMessageDigest();
            return byteArrayToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Only an unavailable MD5 algorithm yields null; file errors propagate to the caller
            // as IOException.
            return null;
        } finally {
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (Exception e) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] resultCharArray = new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            // Each byte becomes two chars, high nibble first; e.g. byte -1 sign-extends so b >>> 4
            // is 0x0FFFFFFF, which the mask cuts to 0xF, giving "FF".
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }

    public static String stringMD5(String text) {
        return StringEncrypt.encodeByAsymmetric(text, "MD5", StringEncrypt.Case.LOWER);
    }
}
