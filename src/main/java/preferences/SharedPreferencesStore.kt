package preferences

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value settings (remember me, refresh token, selected school and language, seen
 * flags), kept in one SharedPreferences file.
 */
class SharedPreferencesStore(application: Application) {

    /**
     * packageName + "_preferences" in private mode is the same file
     * PreferenceManager.getDefaultSharedPreferences opens.
     */
    @JvmField
    val sharedPreferences: SharedPreferences =
        application.getSharedPreferences("${application.packageName}_preferences", Context.MODE_PRIVATE)

    /** The same file under the name the main screen's observer and the settings read. */
    @JvmField
    val preferences: SharedPreferences = sharedPreferences

    fun saveBoolean(key: String, value: Boolean) {
        // apply writes to disk in the background; later reads see the value at once.
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun saveString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * Null when the key was never saved.
     */
    fun getString(key: String): String? = sharedPreferences.getString(key, null)
}
