package money.spense.library.helper.global

import android.content.Context
import android.content.SharedPreferences

/**
 * The library's own preferences file. Values keep the type they were stored with, so an Int
 * stored under "primary_color" comes back as an Int.
 */
class SharedPreferenceManager(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("spense_library", Context.MODE_PRIVATE)

    operator fun get(key: String, defaultValue: Any): Any {
        return preferences.all[key] ?: defaultValue
    }

    fun addDetailToSharedPreferences(key: String, value: Any) {
        val editor = preferences.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun removeSpecificValueFromSharedPreferences(key: String) {
        preferences.edit().remove(key).apply()
    }
}
