/*
 * OneSignal extender service that checks each incoming push for a "sticker_keyboard_data" JSON
 * string in its additional data. It parses that string with Gson into a NotificationPayload and
 * acts on its flags: clearing the stored service update time, wiping all preferences and the
 * sticker database, or clearing update times for listed collection ids. The preferences and
 * database fields are set at the start of each onNotificationProcessing call, and the clear
 * helpers depend on that. The method returns true only when the payload's handled flag is TRUE.
 */
package net.elvalia.stickerkeyboardlib.notification;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.elvalia.stickerlibdata.data.db.DBServiceLocator;
import com.elvalia.stickerlibdata.data.db.DBServiceLocatorKt;
import com.elvalia.stickerlibdata.data.db.StickerKeyboardDatabase;
import com.elvalia.stickerlibdata.data.preferences.StickerKeyboardPreferences;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.elvalia.stickerkeyboardlib.model.NotificationPayload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class NotificationHandler extends NotificationExtenderService {

    public StickerKeyboardPreferences stickerKeyboardPreferences;
    public StickerKeyboardDatabase stickerDatabase;

    @Override
    public boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Both fields are set again for every notification; the clear helpers read them, so
        // calling those helpers before this point would find them null.
        stickerKeyboardPreferences = new StickerKeyboardPreferences(getApplicationContext());
        stickerDatabase = DBServiceLocator.INSTANCE.getDatabase(getApplicationContext());

        JSONObject additionalData = receivedResult.payload.additionalData;

        // Missing additional data, a missing key, invalid JSON and a null or unparsable payload
        // all fall through to return false.
        if (additionalData != null) {
            if (additionalData.has("sticker_keyboard_data")) {
                // optString: the key is present, so it reads what getString would, without its
                // checked exception (OneSignal's method declares none).
                String json = additionalData.optString("sticker_keyboard_data");
                // A JSON array also passes this check; Gson then parses it, and any exception it
                // throws leads to false.
                if (isValidJson(json)) {
                    Gson gson = new Gson();
                    NotificationPayload payload;

                    try {
                        payload = gson.fromJson(json, NotificationPayload.class);
                        if (payload == null)
                            return false;
                    } catch (Exception e) {
                        return false;
                    }

                    // Boolean.TRUE.equals treats a null or absent flag as false, so missing fields
                    // skip their action.
                    if (Boolean.TRUE.equals(payload.isClearServiceUpdate()))
                        clearServiceUpdate();

                    if (Boolean.TRUE.equals(payload.isClearAll()))
                        clearAll();

                    List<Integer> clearCollectionIds = payload.getClearCollectionIds();
                    if (clearCollectionIds != null) {
                        for (int collectionId : clearCollectionIds) {
                            clearCollectionUpdate(collectionId);
                        }
                    }

                    // The clearing steps above run whatever this flag says; it only decides
                    // whether OneSignal is told the notification was handled.
                    if (Boolean.TRUE.equals(payload.isHandled()))
                        return true;
                }
            }
        }

        return false;
    }

    // Accepts text that parses either as a JSON object or as a JSON array.
    public final boolean isValidJson(String json) {
        // A null string is rejected before any parsing.
        if (json == null)
            return false;

        try {
            // Tries an object first and an array only if that fails: "[1]" gives true, "abc" gives
            // false.
            new JSONObject(json);
        } catch (JSONException notAnObject) {
            try {
                new JSONArray(json);
            } catch (JSONException notAnArray) {
                return false;
            }
        }
        return true;
    }

    public final void clearCollectionUpdate(int collectionId) {
        stickerKeyboardPreferences.clearCollectionUpdateTime(collectionId);
    }

    @SuppressLint({"CheckResult"})
    public final void clearAll() {
        // Preferences are cleared at once. The database clear runs on the io scheduler with its
        // result delivered on the main thread, so clearAll returns before the database is empty.
        stickerKeyboardPreferences.clearAllData();

        // The returned Disposable is discarded, so this clear cannot be cancelled from here.
        DBServiceLocatorKt.clearStickerDatabase(stickerDatabase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClearDatabaseAction.instance, ClearDatabaseErrorHandler.instance);
    }

    public final void clearServiceUpdate() {
        stickerKeyboardPreferences.clearServiceUpdateTime();
    }
}
