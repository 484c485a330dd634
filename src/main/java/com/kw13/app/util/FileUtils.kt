/*
 * Copies an asset into the app's cache directory on first use and returns that cached file.
 */
package com.kw13.app.util

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileUtils {
    companion object {
        @Throws(IOException::class)
        fun getFileFromAssets(context: Context, fileName: String): File {
            val outFile = File(context.cacheDir, fileName)
            // An existing file with this name is returned as is, without comparing it to the
            // asset.
            if (!outFile.exists()) {
                FileOutputStream(outFile).use { os ->
                    context.assets.open(fileName).use { it.copyTo(os) }
                }
            }
            return outFile
        }
    }
}
