/*
 * Sends API requests through Network inside a TaskRunner task and hands the resulting JSONObject
 * to a Callback. The JSON entry point always takes the encrypted route. It first fetches the
 * website key, then in the task encrypts the payload with a fresh AES key, wraps that key with the
 * website public key, adds device headers, and decrypts an "encrypted" reply. Each task's execute
 * step stores its result in a one-element array that the done step later reads, so the callback
 * gets whatever execute stored or else the array's initial value.
 */
package money.spense.library.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;

import javax.crypto.SecretKey;

import money.spense.library.helper.global.SharedPreferenceManager;
import money.spense.library.helper.network.Network;
import money.spense.library.helper.taskrunner.Task;
import money.spense.library.helper.taskrunner.TaskRunner;

import org.json.JSONException;
import org.json.JSONObject;

public class APICall {
    public static void callAPI(Context context, String method, String APIURL, JSONObject jsonObject, Callback callback){
        boolean ENCRYPT = true;
        if (ENCRYPT) {
            callAPIEncrypt(context, method, APIURL, jsonObject, callback);
        } else {
            callAPIRaw(context, method, APIURL, jsonObject, callback);
        }
    }

    private static void callAPIRaw(Context context, String method, String APIURL, JSONObject jsonObject, Callback callback){
        TaskRunner t = new TaskRunner();
        // A one-element array is used because the anonymous Task can only capture effectively
        // final locals. It starts as an empty object, so the callback gets {} if nothing is
        // assigned.
        final JSONObject[] response = {new JSONObject()};
        t.setTask(new Task() {

            @Override
            public void execute() {

                HashMap<String, String> headers = new HashMap<>();
                headers.put("manufacturer", Build.MANUFACTURER);
                headers.put("model", Build.MODEL);
                headers.put("version", String.valueOf(Build.VERSION.SDK_INT));
                headers.put("os", "Android");
                headers.put("device_uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                headers.put("app_version", "0.0.65");
                headers.put("os_version", Build.VERSION.RELEASE);
                headers.put("versionRelease", Build.VERSION.RELEASE);
                System.out.println("URL:"+APIURL);
                System.out.println("Method: "+method);
                System.out.println("payload: "+jsonObject);
                Network apiCalls = new Network(context);
                // The Network result replaces the empty default and is what done passes on.
                response[0] = apiCalls.call(APIURL,method,jsonObject,headers);

            }

            @Override
            public void done() {
                try {
                    // Any exception thrown by the callback is rethrown unchecked, so a failing
                    // callback surfaces where done runs instead of being swallowed.
                    callback.onResult(response[0]);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private static void callAPIEncrypt(Context context, String method, String APIURL, JSONObject jsonObject, Callback callback){
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(context);

        // The whole request waits for the key lookup. The lambda reads both "public" and "kid"
        // from that same response, so the two always belong together.
        Encryption.INSTANCE.getWebsiteKey(context, websiteKeyResponse -> {

            try {
                String publicKeyString = websiteKeyResponse.getString("public");
                // A malformed key string or a missing field ends in the catch below, and no task
                // is created.
                PublicKey publicKey = Encryption.INSTANCE.getPublicKeyFromString(publicKeyString);
                TaskRunner t = new TaskRunner();
                final JSONObject[] response = {new JSONObject()};
                t.setTask(new Task() {

                    @Override
                    public void execute() {
                        try{
                            // A new AES key is made for every request and lives only in this
                            // execute call, so each reply is decrypted with the key of its own
                            // request.
                            SecretKey aesKey = Encryption.INSTANCE.generateAESKey();
                            byte[] encryptedRequest = Encryption.INSTANCE.encryptAES(jsonObject.toString(), aesKey);
                            String base64EncryptedRequest = Base64.encodeToString(encryptedRequest, Base64.NO_WRAP);
                            // The AES key is Base64-encoded (no line wrapping) and then encrypted
                            // with the website public key. It travels in the "key" header beside
                            // the matching "kid".
                            String encryptedAESKey = Encryption.INSTANCE.encryptWeb(Base64.encodeToString(aesKey.getEncoded(), Base64.NO_WRAP), publicKey);
                            HashMap<String, String> headers = new HashMap<String, String>();

                            headers.put("manufacturer", Build.MANUFACTURER);
                            headers.put("model", Build.MODEL);
                            headers.put("version", String.valueOf(Build.VERSION.SDK_INT));
                            headers.put("versionRelease", Build.VERSION.RELEASE);
                            headers.put("kid", websiteKeyResponse.getString("kid"));
                            headers.put("Content-Type", "application/json;charset=utf-8");
                            headers.put("key", encryptedAESKey);
                            headers.put("device_uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                            headers.put("os", "Android");
                            headers.put("app_version", "0.0.65");
                            headers.put("os_version", Build.VERSION.RELEASE);
                            // The binding token is added only when a non-empty id is stored. For a
                            // stored "abc", the object {"device_binding_id":"abc","iat":<current
                            // ms>} is encrypted with the same AES key and Base64-encoded.
                            String deviceHash = sharedPreferenceManager.get("device_binding_id", "").toString();
                            if(!deviceHash.equals("")) {
                                JSONObject deviceHashObject = new JSONObject();
                                deviceHashObject.put("device_binding_id", deviceHash);
                                deviceHashObject.put("iat", System.currentTimeMillis());
                                headers.put("device_binding_token", Base64.encodeToString(Encryption.INSTANCE.encryptAES(deviceHashObject.toString(), aesKey), Base64.NO_WRAP));
                            }

                            // The body carries only the "encrypted" field, so the caller's payload
                            // is never sent in readable form.
                            JSONObject encryptedPayload = new JSONObject();
                            encryptedPayload.put("encrypted", base64EncryptedRequest);
                            Network apiCalls = new Network(context);
                            JSONObject encryptedResponse = apiCalls.call(APIURL,method,encryptedPayload,headers);
                            // A reply without "encrypted" is passed through unchanged. A reply
                            // with it is Base64-decoded (DEFAULT also accepts line breaks) and
                            // decrypted; if decryption returns null, the empty default stays.
                            if (encryptedResponse.has("encrypted")) {
                                byte[] encryptedData = Base64.decode(encryptedResponse.getString("encrypted"), Base64.DEFAULT);
                                String decryptedResponse = Encryption.INSTANCE.decryptAES(encryptedData, aesKey);
                                if(decryptedResponse != null){
                                    response[0] = new JSONObject(decryptedResponse);
                                }
                            }else{
                                response[0] = encryptedResponse;
                            }

                        }catch (Exception e) {
                            // Any failure in building, sending or decrypting is only logged. The
                            // response keeps its last value and the callback still runs in done.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void done() {
                        try {
                            callback.onResult(response[0]);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            } catch (JSONException | NoSuchAlgorithmException | InvalidKeySpecException e) {
                e.printStackTrace();
                // Without a usable key no request is sent; the caller still gets an (empty) answer
                callback.onResult(new JSONObject());
            }
        });
    }

    /**
     * onResult may throw any exception; each done step wraps it in a RuntimeException.
     */
    public interface Callback
    {
        void onResult(JSONObject response) throws Exception;
    }


    /**
     * Overload for map payloads: the map is sent without encryption and with only the four build
     * headers, so no device id or app version is added.
     */
    public static void callAPI(Context context, String method, String APIURL, HashMap<String, String> hashMap, Callback callback){
        TaskRunner t = new TaskRunner();
        // Unlike the JSON paths, this starts as null, so the callback receives null if execute
        // never assigns a response.
        final JSONObject[] response = new JSONObject[1];
        t.setTask(new Task() {

            @Override
            public void execute() {

                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                int version = Build.VERSION.SDK_INT;
                String versionRelease = Build.VERSION.RELEASE;
                Network apiCalls = new Network(context);
                HashMap<String, String> hashMapHeaders = new HashMap<String, String>();
                hashMapHeaders.put("manufacturer", manufacturer);
                hashMapHeaders.put("model", model);
                hashMapHeaders.put("version", String.valueOf(version));
                hashMapHeaders.put("versionRelease", versionRelease);
                System.out.println("URL :" + APIURL);
                System.out.println(" Method : " + method);
                response[0] = apiCalls.call(APIURL,method,hashMap,hashMapHeaders);
            }

            @Override
            public void done() {
                try {
                    callback.onResult(response[0]);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
