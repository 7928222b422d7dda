/*
 * A test ContentProvider that stands in for document and media storage. Added files are kept under
 * "files" in the app's cache directory, and their MIME types are held in a map in memory. Each URI
 * is resolved by its last path segment alone, so getType, query (display name and size) and
 * openFile ignore the authority and any earlier segments. insert makes an empty file named after
 * the current number of stored types and returns the given URI with that name appended. update and
 * delete change nothing.
 */
package money.spense.library

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File

/** The phone's document and media storage: files kept in a folder, with their types. */
class Files : ContentProvider() {
    private val folder by lazy { File(context!!.cacheDir, "files").apply { mkdirs() } }
    private val types = HashMap<String, String>()

    fun add(name: String, type: String?, bytes: ByteArray) {
        File(folder, name).writeBytes(bytes)
        if (type != null) types[name] = type
    }

    override fun onCreate() = true
    override fun getType(uri: Uri) = types[uri.lastPathSegment]
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val name = "inserted_${types.size}"
        add(name, values?.getAsString("mime_type") ?: "image/jpeg", ByteArray(0))
        return uri.buildUpon().appendPath(name).build()
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        val cursor = MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE))
        cursor.addRow(arrayOf(uri.lastPathSegment, File(folder, uri.lastPathSegment!!).length()))
        return cursor
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(folder, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}
