/*
 * Turns one content's fields into a Cast MediaInfo for a buffered movie stream. It carries
 * metadata with title, subtitle and the optional studio and images, the media tracks, the duration
 * in milliseconds, and a JSON custom data object holding the content id under KEY_CONTENT_ID.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the Cast media description of a content; the content id travels in the custom data so
 * that the detail screen can tell which content the receiver is playing.
 */
public class VideoProvider {

    public static final String KEY_CONTENT_ID = "contentId";

    public static MediaInfo buildMediaInfo(int id, String title, String subTitle, String studio, int duration,
                                           String url, String mimeType, String imgUrl, String bigImageUrl,
                                           List<MediaTrack> tracks) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle);
        // Studio and both images are skipped when null, while title and subtitle are put even when
        // null.
        if (studio != null) {
            movieMetadata.putString(MediaMetadata.KEY_STUDIO, studio);
        }
        if (imgUrl != null) {
            movieMetadata.addImage(new WebImage(Uri.parse(imgUrl)));
        }
        // The big image is added after the small one, so it is second in the image list when both
        // are given.
        if (bigImageUrl != null) {
            movieMetadata.addImage(new WebImage(Uri.parse(bigImageUrl)));
        }
        JSONObject customData = new JSONObject();
        try {
            customData.put(KEY_CONTENT_ID, id);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Duration is taken in seconds; multiplying by 1000L does the math in long, so 90 gives
        // 90000 ms and large values cannot overflow an int.
        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mimeType)
                .setMetadata(movieMetadata)
                .setMediaTracks(tracks)
                .setStreamDuration(duration * 1000L)
                .setCustomData(customData)
                .build();
    }
}
