/*
 * Provides AES-256-GCM encryption and decryption that stores a random 12-byte IV ahead of the
 * ciphertext. It also provides RSA-OAEP encryption with Base64 output and parses PEM public keys
 * into RSA keys. The website key set is fetched once through Network on a TaskRunner and cached in
 * shared preferences under "key_web", and later calls read that cache instead. getWebsiteKey goes
 * through that lookup and hands the caller the first JSONObject value in the set.
 */
package money.spense.library.helper

import android.content.Context
import android.util.Base64

import java.security.Key
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

import money.spense.library.helper.global.SharedPreferenceManager
import money.spense.library.helper.network.Network
import money.spense.library.helper.taskrunner.Task
import money.spense.library.helper.taskrunner.TaskRunner

import org.json.JSONObject

object Encryption {

    /**
     * Each call makes a fresh random 256-bit key, which the caller must keep in order to decrypt.
     */
    fun generateAESKey(): SecretKey? {
        val keyGen = KeyGenerator.getInstance("AES")
        keyGen.init(256)
        return keyGen.generateKey()
    }

    fun encryptAES(data: String, key: SecretKey): ByteArray? {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")

        // A new random IV on every call matters, because reusing an IV with the same key under GCM
        // breaks its confidentiality.
        val iv = ByteArray(12)
        val secureRandom = SecureRandom()
        secureRandom.nextBytes(iv)

        val spec = GCMParameterSpec(128, iv)
        cipher.init(Cipher.ENCRYPT_MODE, key, spec)

        // In GCM, doFinal appends the 16-byte tag. A 5-byte "hello" therefore becomes 21 bytes,
        // and the combined output is 33 bytes.
        val encryptedData = cipher.doFinal(data.toByteArray(Charsets.UTF_8))

        // Output layout: 12-byte IV followed by the ciphertext
        val combinedIvAndEncryptedData = ByteArray(iv.size + encryptedData.size)
        System.arraycopy(iv, 0, combinedIvAndEncryptedData, 0, iv.size)
        System.arraycopy(encryptedData, 0, combinedIvAndEncryptedData, iv.size, encryptedData.size)

        return combinedIvAndEncryptedData
    }

    /**
     * Expects the layout from encryptAES. Input shorter than 12 bytes makes copyOfRange throw, and
     * a wrong key or altered data makes doFinal throw instead of returning text.
     */
    fun decryptAES(encryptedIvData: ByteArray, key: SecretKey): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")

        val iv = encryptedIvData.copyOfRange(0, 12)
        val encryptedData = encryptedIvData.copyOfRange(12, encryptedIvData.size)

        val spec = GCMParameterSpec(128, iv)
        cipher.init(Cipher.DECRYPT_MODE, key, spec)

        val decryptedData = cipher.doFinal(encryptedData)

        return decryptedData.toString(Charsets.UTF_8)
    }

    /**
     * Passing the OAEP spec explicitly fixes the MGF1 digest to SHA-256 as well, so the result
     * does not depend on the provider's default. A 2048-bit key can take at most 256 − 2·32 − 2 =
     * 190 bytes of plaintext.
     */
    fun encryptWeb(data: String, publicKey: Key): String? {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            publicKey,
            OAEPParameterSpec(
                "SHA-256",
                "MGF1",
                MGF1ParameterSpec.SHA256,
                PSource.PSpecified.DEFAULT
            )
        )

        val encryptedData = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        // NO_WRAP produces a single line of Base64 with no line breaks.
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP)
    }

    /**
     * Hands back the first value in the key set that is a JSONObject, or an empty JSONObject if
     * there is none. Which value counts as first depends on JSONObject's key iteration order.
     */
    fun getWebsiteKey(context: Context, callback: APICall.Callback) {
        getWebsiteKeys(context) { response ->
            val keys = response.keys()
            var result = JSONObject()

            while (keys.hasNext()) {
                val key = keys.next()
                if (response.get(key) is JSONObject) {
                    result = response.get(key) as JSONObject
                    break;
                }
            }
            callback.onResult(result)
        }
    }

    private fun getWebsiteKeys(context: Context, callback: APICall.Callback) {
        val sharedPreferenceManager = SharedPreferenceManager(context)
        // An empty stored value means no usable key set has been cached yet.
        if (sharedPreferenceManager["key_web", ""] == "") {
            // The one-element array is a holder, so the task can write the response in execute and
            // read it in done.
            val response = arrayOf(JSONObject())
            val t = TaskRunner()
            t.setTask(object : Task {
                override fun execute() {
                    response[0] = Network(context).call(
                        ServiceNames.WEBSITE_KEYS,
                        "GET",
                        JSONObject(),
                    )
                }

                override fun done() {
                    try {
                        // Only an answer that holds a key is kept; a failed fetch is tried again next time
                        if (response[0].keys().asSequence().any { response[0].get(it) is JSONObject }) {
                            sharedPreferenceManager.addDetailToSharedPreferences(
                                "key_web",
                                response[0].toString()
                            )
                        }
                        // The callback receives the response even when it was not cached, so a
                        // failed fetch still reaches getWebsiteKey, which then yields an empty
                        // object.
                        callback.onResult(response[0])
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            try {
                // If the cached text does not parse, the exception is printed and the callback is
                // not called.
                callback.onResult(JSONObject(sharedPreferenceManager["key_web", ""].toString()))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Strips the PEM header, footer and newlines, then decodes the remaining Base64 as an X.509
     * SubjectPublicKeyInfo for an RSA key. A non-RSA or malformed key throws
     * InvalidKeySpecException.
     */
    @Throws(java.security.NoSuchAlgorithmException::class, java.security.spec.InvalidKeySpecException::class)
    fun getPublicKeyFromString(key: String): PublicKey? {
        val publicKeyPEM = key
            .replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
            .replace("\n", "")

        val byteKey = Base64.decode(publicKeyPEM, Base64.DEFAULT)
        val x509publicKey = X509EncodedKeySpec(byteKey)

        val kf = KeyFactory.getInstance("RSA")

        return kf.generatePublic(x509publicKey)
    }
}
