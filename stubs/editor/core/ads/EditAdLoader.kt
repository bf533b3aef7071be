package editor.core.ads

import android.app.Activity
import com.elvalia.adlib.AdLog

/**
 * STAND-IN for the editor's ad (the ad service can't be had here): creating it asks for the ad
 * [adViewId] would show in; nothing is loaded, the request is recorded in [AdLog].
 */
class EditAdLoader(activity: Activity, adViewId: Int) {
    init {
        AdLog.asked += "edit ad"
    }
}
