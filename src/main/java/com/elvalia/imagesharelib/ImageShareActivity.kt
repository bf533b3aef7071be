/*
 * Displays the image file whose path is in the launching intent, decoded at full size, with Share
 * and Done buttons. Share wraps the file in a content URI from the app's FileProvider authority,
 * the package name plus ".fileprovider". It grants the receiver read access and opens a chooser
 * for an image/jpeg send, adding the text when one is set. Build the intent with newIntent,
 * because onCreate requires both extras.
 */
package com.elvalia.imagesharelib

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shows a saved image with a button that hands it to Android's share chooser.
 */
class ImageShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_share)
        val path = intent.getStringExtra(KEY_PATH)!!
        val config = intent.getParcelableExtra<ShareFragmentConfig>(KEY_CONFIG)!!
        findViewById<ImageView>(R.id.shareImage).setImageBitmap(BitmapFactory.decodeFile(path))
        findViewById<View>(R.id.shareButton).setOnClickListener {
            // FileProvider throws IllegalArgumentException for a file outside the directories its
            // configuration exposes.
            val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", File(path))
            val send = Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            config.shareText?.let { send.putExtra(Intent.EXTRA_TEXT, it) }
            startActivity(Intent.createChooser(send, getString(R.string.share)))
        }
        findViewById<View>(R.id.shareDone).apply {
            // Done just closes the screen; it is hidden unless the config asks for it.
            visibility = if (config.showDoneButton) View.VISIBLE else View.GONE
            setOnClickListener { finish() }
        }
    }

    companion object {
        private const val KEY_PATH = "path"
        private const val KEY_CONFIG = "config"

        fun newIntent(context: Context, path: String, config: ShareFragmentConfig): Intent =
            Intent(context, ImageShareActivity::class.java).putExtra(KEY_PATH, path).putExtra(KEY_CONFIG, config)
    }
}
