/*
 * Builds per-environment paths under the app's files directory and reads, writes, deletes and
 * unpacks files there. The overloads without an environment take it from AppConfigurator. The
 * directory helpers create their folder whenever it is missing, so callers can write into it at
 * once. writeToFile streams downloaded data to disk, and unpackZip extracts an archive into a
 * target directory.
 */
package com.zalmerio.zero2hero.network

import android.content.Context
import android.util.Log

import com.zalmerio.zero2hero.manager.AppConfigurator
import com.zalmerio.zero2hero.manager.EAppEnvironment

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import okio.BufferedSource

class FileHelper {

    companion object {
        fun cachePath(context: Context): File = context.cacheDir

        fun balanceDir(contex: Context): File = balanceDir(contex, AppConfigurator.getInstance().environment)
        /**
         * The folder name is the environment's balancePrefix followed by "balance". The result of
         * mkdirs is not checked.
         */
        fun balanceDir(context: Context, appEnv: EAppEnvironment): File {
            return File(context.filesDir, "${appEnv.balancePrefix}balance").run {
                if (!exists()) {
                    mkdirs()
                }
                this
            }
        }

        fun tutorialPath(context: Context): File = tutorialPath(context, AppConfigurator.getInstance().environment)
        /**
         * Shares the prefixed "savepoint" folder with defParamsPath. Only the folder is created,
         * not tutorial.json itself.
         */
        fun tutorialPath(context: Context, appEnv: EAppEnvironment = EAppEnvironment.ZTH): File {
            val locSave = File(context.filesDir, "${appEnv.balancePrefix}savepoint").run {
                if (!exists()) {
                    mkdirs()
                }
                this
            }

            return File(locSave, "tutorial.json")
        }

        fun defParamsPath(context: Context): File = defParamsPath(context, AppConfigurator.getInstance().environment)
        fun defParamsPath(context: Context, appEnv: EAppEnvironment = EAppEnvironment.ZTH): File {
            val locSave = File(context.filesDir, "${appEnv.balancePrefix}savepoint").run {
                if (!exists()) {
                    mkdirs()
                }
                this
            }

            return File(locSave, "def_params.json")
        }

        fun readFile(file: File): String = file.readText()

        fun saveFile(content: String, file: File) {
            if (!file.exists()) {
                file.createNewFile()
            }

            try {
                // FileWriter opened without append mode truncates the file, so append() writes the
                // content as the whole new file. Write errors are only logged, but createNewFile
                // above is outside the try.
                FileWriter(file).apply {
                    append(content)
                    flush()
                    close()
                }
            } catch (e: Exception) {
                Log.d("FILE", "Failed write file:\n${e.localizedMessage}")
            }
        }

        fun deleteDir(dir: File): Boolean {
            return dir.deleteRecursively()
        }

        @Throws(IOException::class)
        fun writeToFile(stream: BufferedSource, path: String) {
            val file = File(path)
            file.createNewFile()

            val out: OutputStream = FileOutputStream(file)
            val bytes = ByteArray(8192)
            try {
                while (true) {
                    val read = stream.read(bytes)
                    if (read == -1) break
                    out.write(bytes, 0, read)
                }
            } finally {
                out.close()
            }
        }

        /**
         * Tries to convert zip to directory.
         * Returns true only if at least one file was written.
         */
        fun unpackZip(path: String, zipfilePath: String): Boolean {
            val BUFFER_SIZE = 8192
            val buffer = ByteArray(BUFFER_SIZE)
            // This stream is opened before the try, so a missing zip file throws to the caller
            // instead of returning false.
            val `is` = BufferedInputStream(FileInputStream(zipfilePath))
            try {
                ZipInputStream(`is`).use { zis ->
                    val baseDir = File(path).canonicalPath
                    var filename: String
                    var ze: ZipEntry? = null
                    var count: Int
                    var unpacked = false
                    // Stores each non-null entry in ze and ends the loop when nextEntry returns
                    // null after the last entry.
                    while (zis.nextEntry.let {
                                if (it != null) {
                                    ze = it
                                }
                                it
                            } != null) {
                        filename = ze!!.name

                        // Drop the top-level folder from the entry path
                        val path_seporator = filename.indexOf("/") + 1
                        // With no slash, indexOf gives -1, so the whole name is kept.
                        // "pack/data/a.json" becomes "data/a.json", and the folder entry "pack/"
                        // becomes empty, which resolves to path itself.
                        val just_name = filename.substring(path_seporator)
                        val fmd = File(path, just_name)
                        val targetPath = fmd.canonicalPath
                        // Skips entries whose canonical target is neither path nor inside it, such
                        // as "pack/../../x".
                        if (targetPath != baseDir && !targetPath.startsWith(baseDir + File.separator)) {
                            continue
                        }

                        // Directory entries create their own folder and file entries create their
                        // parent, so files still land correctly when the archive lists no folder
                        // entries.
                        val outpath = if (ze!!.isDirectory) {
                            fmd
                        } else {
                            fmd.parentFile
                        }

                        if (!outpath.isDirectory) {
                            outpath.mkdirs()
                        }

                        if (ze!!.isDirectory) {
                            continue
                        }

                        val fout = FileOutputStream(fmd)
                        try {
                            // ZipInputStream.read returns -1 at the end of the current entry, not
                            // at the end of the archive.
                            while (zis.read(buffer).let { count = it; it } != -1) {
                                fout.write(buffer, 0, count)
                            }
                        } finally {
                            fout.close()
                        }

                        // Set only after a file entry is written, so an archive holding only
                        // folders returns false.
                        unpacked = true
                    }
                    // Returning from inside use still closes the zip stream. Any exception while
                    // unpacking is logged and becomes false.
                    return unpacked
                }
            } catch (e: Exception) {
                Log.e("UNZIP", e.message, e)
                return false
            }
        }
    }

}
