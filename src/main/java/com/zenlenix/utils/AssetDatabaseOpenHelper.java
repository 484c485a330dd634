/*
 * Opens an SQLite database whose file is first copied from the bundled asset of the same name into
 * the app's database path. Both getters copy the asset only when no file exists at that path yet,
 * so this class never overwrites an existing file, and edits made through the writable handle
 * remain on later opens. Any IOException from the copy is rethrown as a RuntimeException.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 初始复制预置资源
 */
public class AssetDatabaseOpenHelper {
    public Context context;
    public String assetName;

    public AssetDatabaseOpenHelper(Context context, String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    public String getDatabaseName() {
        return assetName;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        File dbFile = context.getDatabasePath(assetName);
        if (dbFile != null && !dbFile.exists()) {
            try {
                copyAssetToFile(dbFile);
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        // Each call opens a new handle, which the caller owns and must close.
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        File dbFile = context.getDatabasePath(assetName);
        if (dbFile != null && !dbFile.exists()) {
            try {
                copyAssetToFile(dbFile);
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private void copyAssetToFile(File file) throws IOException {
        InputStream is = context.getAssets().open(assetName);
        try {
            FileUtils.writeFile(file, is);
        } finally {
            // Closing in finally releases the asset stream even when the write fails.
            is.close();
        }
    }
}
