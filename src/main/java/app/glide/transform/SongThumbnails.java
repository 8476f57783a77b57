package app.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;

import app.tag.Tag;
import app.util.SettingsManager;

import b.a0.w;

import com.dalsalia.audioplayer.model.Song;
import com.musical.mpthree.musicplayer.R;

import d.d.a.h_2;
import d.d.a.i_2;
import d.d.a.j_2;
import d.d.a.n.u.k_2;
import d.d.a.r.j.d_2;

public class SongThumbnails {
    public static final k_2 DEFAULT_OPTIONS = k_2.a;

    public static h_2<Bitmap> loadThumbnail(i_2 glideRequests, Song song, boolean ignoreMediaStoreArtwork) {
        final h_2<Bitmap> request = glideRequests.d();
        // With media store artwork ignored, the load is built from a Tag of song.data. Otherwise
        // it is built from the album id.
        if (ignoreMediaStoreArtwork) {
            request.G = new Tag(song.data);
            request.J = true;
        } else {
            request.A(w.Y(song.albumId));
        }
        return request;
    }

    public static class ThumbnailParams {
        public final i_2 glideRequests;
        public final Song song;
        public boolean ignoreMediaStoreArtwork;

        public ThumbnailParams(i_2 glideRequests, Song song) {
            this.glideRequests = glideRequests;
            this.song = song;
        }

        public ThumbnailParams applyPreferences(Context context) {
            // The preference is read on each call. It defaults to false, which means media store
            // artwork is used unless the setting is turned on.
            ignoreMediaStoreArtwork = SettingsManager.getInstance().preferences.getBoolean("ignore_media_store_artwork", false);
            return this;
        }
    }

    public static class ThumbnailRequest {
        public final ThumbnailParams params;

        public ThumbnailRequest(ThumbnailParams params, Context applicationContext) {
            this.params = params;
        }

        public h_2<Bitmap> buildRequest() {
            ThumbnailParams params = this.params;
            // ic_song_thumb stays visible until the artwork load finishes.
            h_2 request = (h_2) ((h_2) loadThumbnail(params.glideRequests, params.song, params.ignoreMediaStoreArtwork).f(SongThumbnails.DEFAULT_OPTIONS)).g(R.drawable.ic_song_thumb);
            // Fade the artwork in once it is loaded
            j_2 transitionOptions = new d.d.a.a_2<>();
            d_2 transition = new d_2<>(android.R.anim.fade_in);
            w.p(transition, "Argument must not be null");
            transitionOptions.b = transition;
            w.p(transitionOptions, "Argument must not be null");
            request.F = transitionOptions;
            // The fade transition set above is attached to this request before it is returned.
            request.I = false;
            Song song = this.params.song;
            return (h_2) request.p(new d.d.a.s.b_2("", song.dateModified, 0));
        }
    }
}
