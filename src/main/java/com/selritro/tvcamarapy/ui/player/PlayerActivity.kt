/*
 * Plays the stream named by the streamingLink extra full screen in a VideoView.
 */
package com.selritro.tvcamarapy.ui.player

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView

class PlayerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(VideoView(this).apply {
            setVideoURI(Uri.parse(intent.getStringExtra("streamingLink")))
            // VideoView remembers the start request and plays once the stream is prepared.
            start()
        })
    }
}
