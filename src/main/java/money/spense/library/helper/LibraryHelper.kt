/*
 * Builds and posts push notifications that open SpenseOpenerActivity with a "slug" extra, and
 * gathers small helpers for launching that activity, filling URL templates, AES-encrypting text
 * and showing toasts. showNotification resolves the activity, downloads the optional image through
 * getBitmapFromUrl on an IO coroutine, then hands everything to createNotification.
 * createNotification picks a random id, gets a builder from getNotificationBuilder, makes sure the
 * channel exists on Android O and later, and posts. The channel constants are shared by channel
 * creation and the builder, so they must stay in step.
 */
package money.spense.library.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import money.spense.library.SpenseOpenerActivity
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Random
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object LibraryHelper {

    /**
     * Starts the opener through the caller's result launcher, so the caller receives the
     * activity's result.
     */
    fun startSpenseOpenerActivity(
        context: Context,
        slug: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        try {
            val intent = Intent(context, SpenseOpenerActivity::class.java)
            intent.putExtra("slug", slug)
            launcher.launch(intent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Launches without a result; NEW_TASK lets the context be a non-activity one such as an
     * application or service context.
     */
    fun startSpenseOpenerActivity(context: Context, slug: String) {
        try {
            val intent = Intent(context, SpenseOpenerActivity::class.java)
            intent.putExtra("slug", slug)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns at once; the notification is posted later on an IO coroutine, after any image
     * download finishes.
     */
    fun showNotification(
        context: Context,
        notificationPayload: Map<String, String?>,
        notificationIcon: Int,
        notificationSoundUri: Uri
    ){
        // A null intent makes the coroutine skip posting, so a failed class lookup silently yields
        // no notification.
        val intent = try {
            Intent(context,Class.forName("money.spense.library.SpenseOpenerActivity"))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            null
        }
        intent?.putExtra("slug",notificationPayload["slug"])
        CoroutineScope(Dispatchers.IO).launch {
            val imageUrl = notificationPayload["image"]
            // With no "image" entry no download happens; a failed download also gives null, and
            // the plain inbox style is used.
            val notificationImage = imageUrl?.let { getBitmapFromUrl(it) }
            if (intent != null) {
                createNotification(
                    notificationPayload["title"],
                    notificationPayload["body"],
                    notificationImage,
                    notificationIcon,
                    notificationSoundUri,
                    intent,
                    context
                )
            }
        }
    }
    /**
     * CHANNEL_ID ties the builder to the channel created in createNotification; changing it here
     * changes both.
     */
    private const val CHANNEL_NAME = "Spense Channel"
    private const val CHANNEL_ID = "spense_default_channel"
    private const val CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
    internal fun createNotification(
        title: String?,
        body: String?,
        notificationImage: Bitmap?,
        notificationIcon: Int,
        notificationSoundUri: Uri?,
        intent: Intent,
        context: Context,
    ) {
        // Gives an id from 0 to 1048575; it is also the PendingIntent request code, which keeps
        // each notification's intent separate, while equal draws would replace an earlier
        // notification.
        val notificationId = Random().nextInt(1048576)

        val notificationBuilder: NotificationCompat.Builder = getNotificationBuilder(
            title,
            body,
            notificationImage,
            notificationIcon,
            notificationSoundUri,
            notificationId,
            intent,
            context
        )

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O; creating one whose id is already registered does not
        // add a second channel, so repeating this each time is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, CHANNEL_IMPORTANCE)
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    private fun getNotificationBuilder(
        notificationTitle: String?,
        notificationBody: String?,
        notificationImage: Bitmap?,
        notificationIcon: Int,
        notificationSoundUri: Uri?,
        notificationId: Int,
        intent: Intent,
        context: Context
    ): NotificationCompat.Builder {
        // Holds just the body, so the inbox style shows a single line.
        val lines: MutableList<String?> = mutableListOf()
        lines.add(notificationBody)
        val inboxStyle = NotificationCompat.InboxStyle()
        for (line in lines) {
            inboxStyle.addLine(line)
        }

        // From Android S a mutability flag is required, so MUTABLE is set there; older versions
        // get ONE_SHOT, which lets the intent be sent only once.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_ONE_SHOT
            )
        }

        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)

        notificationBuilder.setContentIntent(pendingIntent)
        // The same resource id serves as both the large and the small icon.
        notificationBuilder.setLargeIcon(
            BitmapFactory.decodeResource(
                context.resources,
                notificationIcon
            )
        )
        notificationBuilder.setContentTitle(notificationTitle)
        notificationBuilder.setSound(notificationSoundUri)
        notificationBuilder.setStyle(inboxStyle)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSmallIcon(notificationIcon)
        // A downloaded image replaces the inbox style with a big picture
        if (notificationImage != null) {
            val notificationStyle = NotificationCompat.BigPictureStyle()
            notificationStyle.setSummaryText(notificationBody)
            notificationStyle.bigPicture(notificationImage)
            notificationBuilder.setStyle(notificationStyle)
        }
        return notificationBuilder
    }


    /**
     * Returns null on any IOException, including a malformed URL, and also when BitmapFactory
     * cannot decode the stream.
     */
    internal suspend fun getBitmapFromUrl(src: String): Bitmap? {
        return try {
            val url = URL(src)
            // Opening and connecting do blocking I/O, so both run on the IO dispatcher.
            val connection: HttpURLConnection =  withContext(Dispatchers.IO){ url.openConnection() } as HttpURLConnection
            connection.apply {
                doInput = true
                withContext(Dispatchers.IO) {
                    connect()
                }
            }
            val input: InputStream = connection.inputStream
            // The stream is closed by use and the connection is released in finally, even when
            // decoding throws.
            try {
                input.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            null
        }
    }


    // Replaces every "{key}" placeholder with the matching value from params
    fun createUrlWithParams(baseUrl: String, params: JSONObject): String {
        // For example baseUrl "a/{id}/b" with params {"id":"7"} gives "a/7/b"; every occurrence is
        // replaced, and placeholders with no matching key stay as they are.
        var url = baseUrl
        val keys = params.keys()

        while (keys.hasNext()) {
            val key = keys.next()
            val value = params.getString(key)
            url = url.replace("{$key}", value)
        }

        return url
    }

    /**
     * The key must be Base64 that decodes to 16, 24 or 32 bytes, otherwise cipher.init throws; the
     * data is trimmed before encoding, so edge whitespace is not encrypted.
     */
    fun encryptAES(key: String, data: String): String {
        val decodedKey = Base64.decode(key, Base64.DEFAULT)
        val inputBuffer = data.trim().toByteArray(StandardCharsets.UTF_8)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        val secretKeySpec = SecretKeySpec(decodedKey, "AES")
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
        val encryptedData = cipher.doFinal(inputBuffer)
        // With Base64.DEFAULT the output wraps long lines and ends with a newline, which callers
        // comparing strings must allow for.
        return Base64.encodeToString(encryptedData, Base64.DEFAULT)
    }

    /**
     * Shows a fixed generic apology as a short toast.
     */
    fun showError(context: Context) {
        val message = "Please Try Again Later. Apologies for the Inconvenience."
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The duration is passed straight to Toast, so it should be LENGTH_SHORT or LENGTH_LONG.
     */
    fun showMessage(context: Context, message: String, duration: Int) {
        Toast.makeText(context, message, duration).show()
    }

}
