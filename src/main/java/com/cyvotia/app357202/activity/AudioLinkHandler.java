/*
 * Handles a tap on the entry page's audio link. It shows the audio bar, then uses the player's
 * state to decide whether to leave playback alone or to start loading again. It drives the
 * activity's audioPlayer, entry and audioSeekBar, so the player must already exist.
 */
package com.cyvotia.app357202.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app357202.R;
import com.cyvotia.app357202.links.LinkHandler;

final class AudioLinkHandler implements LinkHandler {

    private WebViewActivity activity;

    AudioLinkHandler(WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleUrl(String url) {
        WebViewActivity.showAudioPlayer(activity);

        boolean audioIsPlaying = activity.audioPlayer.isPlaying();
        boolean isNewSong = true;
        String currentlyPlayingUrl = activity.audioPlayer.getUrl();
        if (currentlyPlayingUrl != null) {
            // With no URL loaded, the song counts as new; otherwise it is new when the entry's
            // playable URL differs from the loaded one.
            isNewSong = !activity.entry.getPlayableAudioUrl().equals(currentlyPlayingUrl);
        }

        if (isNewSong && audioIsPlaying) {
            activity.audioPlayer.pause();
        }
        // Only the same song still playing skips this. Anything else shows the spinner, zeroes
        // both progress values and prepares again.
        if (!audioIsPlaying || isNewSong) {
            
            View audioBar = activity.findViewById(R.id.audio_player);
            final ImageView play = (ImageView) audioBar.findViewById(R.id.audiobar_play);
            final ImageView pause = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
            final ProgressBar spinner = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);

            spinner.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);
            pause.setVisibility(View.GONE);
            activity.audioSeekBar.setProgress(0);
            activity.audioSeekBar.setSecondaryProgress(0);
            activity.audioPlayer.prepare();
        }

    }
}
