/*
 * Builds Glide bitmap requests for a song's thumbnail. ThumbnailParams holds the request manager
 * and song and reads whether MediaStore artwork should be ignored. ThumbnailRequest.buildRequest
 * passes those values to loadThumbnail. It then adds disk caching, a fallback drawable, a fade-in
 * and a signature tied to the song's modification date.
 */
package app.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;

import app.tag.Tag;
import app.util.SettingsManager;

import common.util.MusicUtils;

import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

public class SongThumbnails {
    /**
     * ALL keeps both the decoded source and the transformed result in the disk cache.
     */
    public static final DiskCacheStrategy DEFAULT_OPTIONS = DiskCacheStrategy.ALL;

    /**
     * When MediaStore artwork is ignored, the request loads a Tag built from the song's file path
     * (song.data). Otherwise it loads the album art URI for song.albumId.
     */
    public static RequestBuilder<Bitmap> loadThumbnail(RequestManager glideRequests, Song song, boolean ignoreMediaStoreArtwork) {
        final RequestBuilder<Bitmap> request = glideRequests.asBitmap();
        if (ignoreMediaStoreArtwork) {
            request.load(new Tag(song.data));
        } else {
            request.load(MusicUtils.getAlbumArtUri(song.albumId));
        }
        return request;
    }

    public static class ThumbnailParams {
        public final RequestManager glideRequests;
        public final Song song;
        public boolean ignoreMediaStoreArtwork;

        public ThumbnailParams(RequestManager glideRequests, Song song) {
            this.glideRequests = glideRequests;
            this.song = song;
        }

        /**
         * Reads the flag from the SettingsManager singleton's preferences, defaulting to false.
         * Call it before buildRequest, since that method only reads the field.
         */
        public ThumbnailParams applyPreferences(Context context) {
            ignoreMediaStoreArtwork = SettingsManager.getInstance().preferences.getBoolean("ignore_media_store_artwork", false);
            return this;
        }
    }

    public static class ThumbnailRequest {
        public final ThumbnailParams params;

        public ThumbnailRequest(ThumbnailParams params, Context applicationContext) {
            this.params = params;
        }

        public RequestBuilder<Bitmap> buildRequest() {
            ThumbnailParams params = this.params;
            // A failed load shows ic_song_thumb in place of the artwork.
            RequestBuilder request = loadThumbnail(params.glideRequests, params.song, params.ignoreMediaStoreArtwork).diskCacheStrategy(SongThumbnails.DEFAULT_OPTIONS).error(R.drawable.ic_song_thumb);
            // Fade the artwork in once it is loaded
            TransitionOptions transitionOptions = GenericTransitionOptions.with(android.R.anim.fade_in);
            request.transition(transitionOptions);
            Song song = this.params.song;
            // The signature carries an empty mime type, the song's dateModified and orientation 0.
            // A changed dateModified therefore yields a new cache key and forces a reload.
            return (RequestBuilder) request.signature(new MediaStoreSignature("", song.dateModified, 0));
        }
    }
}
