/*
 * Shows UpdateAppDialogFragment on a bare activity, with and without an UpdateAppDialogConfig in
 * its arguments, and checks the texts it binds and that its buttons dismiss it. show() adds the
 * sheet through the fragment manager and then drains the looper, so the dialog and the view exist
 * before a test reads them.
 */
package com.elvalia.dialogslib

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elvalia.dialogslib.updateapp.UpdateAppDialogConfig
import com.elvalia.dialogslib.updateapp.UpdateAppDialogFragment
import com.elvalia.dialogslib.updateapp.UpdateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UpdateAppDialogFragmentTest {

    private fun show(arguments: Bundle?): UpdateAppDialogFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = UpdateAppDialogFragment().apply { this.arguments = arguments }
        sheet.show(activity.supportFragmentManager, "update")
        ShadowLooper.idleMainLooper()
        return sheet
    }

    /**
     * Puts the three resource ids, unchanged, into a NICE_TO_UPDATE config under the key the
     * fragment reads its arguments from.
     */
    private fun configOf(title: Int, message: Int, button: Int) = Bundle().apply {
        putParcelable(
            UpdateAppDialogFragment.KEY_BUNDLE_UPDATE_CONFIG,
            UpdateAppDialogConfig(UpdateType.NICE_TO_UPDATE, title, message, button)
        )
    }

    @Test
    fun showsTheConfigTextsAndLaterAndCloseDismiss() {
        // The whole show, check and click cycle runs once per button, each time on a new activity
        // and sheet, so both buttons are checked from the same starting state.
        for (button in listOf(R.id.buttonUpdateLater, R.id.buttonClose)) {
            val sheet = show(configOf(R.string.app_name, R.string.update_later, R.string.close))
            val view = sheet.requireView()
            // The title, message and button texts come from the resource ids passed in the config,
            // so the app_name string appears as the title.
            assertEquals("Double Exposure", view.findViewById<android.widget.TextView>(R.id.textTitleDescription).text.toString())
            assertEquals("Update later", view.findViewById<android.widget.TextView>(R.id.textMessage).text.toString())
            assertEquals("Close", view.findViewById<android.widget.TextView>(R.id.buttonUpdateLater).text.toString())
            assertTrue(sheet.dialog!!.isShowing)
            view.findViewById<android.view.View>(button).performClick()
            ShadowLooper.idleMainLooper()
            // After the looper is drained, isAdded false shows that the click dismissed the sheet
            // and removed it from the fragment manager.
            assertFalse(sheet.isAdded)
        }
    }

    @Test
    fun opensWithoutArguments() {
        val sheet = show(null)
        assertTrue(sheet.dialog!!.isShowing)
        // Without arguments the message stays empty, but the button still shows "Update later",
        // its text when no config is given.
        assertEquals("", sheet.requireView().findViewById<android.widget.TextView>(R.id.textMessage).text.toString())
        assertEquals("Update later", sheet.requireView().findViewById<android.widget.TextView>(R.id.buttonUpdateLater).text.toString())
    }
}
