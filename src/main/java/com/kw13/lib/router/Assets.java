/*
 * Reads files bundled in the app's assets: one helper returns a text file as a string, the other
 * deserializes a Kryo-encoded map such as the router config. Both close their stream in finally
 * and signal any failure by returning null instead of throwing.
 */
package com.kw13.lib.router;

import android.content.Context;
import android.util.Log;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Assets {

    public static String stringFrom(Context context, String file) {
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader= new BufferedReader(new InputStreamReader(context.getAssets().open(file),"UTF-8"));
            String temp;
            // Every line, including the last, gets a trailing "\n", so the result ends with a
            // newline even if the file does not.
            while ((temp = reader.readLine()) != null) {
                sb.append(temp).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public static HashMap loadHashMap(Context context, String fileName){
        Kryo kryo = new Kryo();
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            Input input = new Input(is);
            // Decoded as a LinkedHashMap, which keeps the key order the map was written with.
            return kryo.readObject(input,LinkedHashMap.class);
        }catch (Throwable e){
            Log.e("loadHashMap","loading map error",e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }


}
