/*
 * Shows a notification built from the payload map: any image named by its "imageUrl" entry is
 * loaded on the IO dispatcher first, then showNotificationOnMain runs on the main dispatcher.
 */
package money.spense.library.helper

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showNotificationCoroutine(
    notificationPayload: MutableMap<String, String>,
    notificationIcon: Int,
    notificationSoundUri: Uri?,
    intent: Ref.ObjectRef<Intent>,
    context: Context
){
    val imageUrl = notificationPayload["imageUrl"] ?: ""

    // A missing or empty imageUrl skips the load and passes a null bitmap onward.
    val bitmap: Bitmap? = if(imageUrl.isNotEmpty()) {
        withContext(Dispatchers.IO){
            loadBitmap(imageUrl)
        }
    } else null

    withContext(Dispatchers.Main){
        showNotificationOnMain(
            notificationPayload = notificationPayload,
            bitmap = bitmap,
            notificationIcon = notificationIcon,
            notificationSoundUri = notificationSoundUri,
            intent = intent,
            context = context
        )
    }
}
