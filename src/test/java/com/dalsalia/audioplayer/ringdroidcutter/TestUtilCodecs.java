/*
 * install(), called from setUp, registers pass-through codecs and resets the shared static state.
 * The muxer shadow records each output path and the encoder records the format it was configured
 * with. The extractor shadow rebuilds its single track from those two fields on every
 * setDataSource, so a file the app writes can be read back as AAC. writeWav produces the input
 * files.
 */
package com.dalsalia.audioplayer.ringdroidcutter;

import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Host stand-in for the device's audio codecs, which Robolectric does not have. Decoders for WAV
 * ("audio/raw") and AAC and the AAC encoder pass the PCM bytes through unchanged, so the host's
 * "AAC" file is the PCM itself. The extractor finds a track in a WAV file (its data chunk) and in
 * a file the muxer wrote (AAC, in the format the encoder was configured with); any other file has
 * no track. Use with @Config(shadows = {HostMediaExtractor.class, HostMediaMuxer.class}).
 */
public class TestUtilCodecs {
    /**
     * The AAC MIME type, used both to register the host codecs and as the format of muxed files.
     */
    public static final String AAC = "audio/mp4a-latm";
    /**
     * The shadows share this set and install() clears it; a path in it is treated as AAC by
     * addTrackFor.
     */
    public static final Set<String> muxedPaths = new HashSet<>();
    /**
     * Stays null until the AAC encoder is configured; without it a muxed file gets no track,
     * because its sample rate and channel count come from here.
     */
    public static MediaFormat encoderFormat;

    public static void install() {
        muxedPaths.clear();
        encoderFormat = null;
        // One config serves both decoders and copies each input buffer unchanged into the output.
        ShadowMediaCodec.CodecConfig decoder = new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in));
        ShadowMediaCodec.addDecoder("audio/raw", decoder);
        ShadowMediaCodec.addDecoder(AAC, decoder);
        ShadowMediaCodec.addEncoder(AAC, new ShadowMediaCodec.CodecConfig(65536, 65536, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                out.put(in);
            }

            // The format is captured so the extractor can describe the written file with the same
            // sample rate and channel count.
            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                encoderFormat = format;
            }
        }));
    }

    /**
     * A mono 16-bit WAV file of a 440 Hz tone.
     */
    public static File writeWav(File file, int sampleRate, double seconds) throws IOException {
        // 16000 Hz × 5.0 s gives 80000 samples, so the buffer is 44 + 160000 bytes.
        int count = (int) (sampleRate * seconds);
        ByteBuffer wav = ByteBuffer.allocate(44 + count * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The standard 44-byte RIFF header: chunk size 36 plus the data bytes, a 16-byte fmt
        // chunk, PCM format 1, one channel, the sample rate, a byte rate of rate × 2, block align
        // 2, 16 bits per sample, then the data size.
        wav.put("RIFF".getBytes()).putInt(36 + count * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(count * 2);
        for (int i = 0; i < count; i++) {
            // An amplitude of 8000 keeps the sine well inside the 16-bit range.
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / sampleRate)));
        }
        // Creates the Music folder the tests write into.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }

    /**
     * An unreadable path returns without adding a track, so the extractor then reports no tracks.
     */
    public static void addTrackFor(String path) {
        MediaFormat format;
        byte[] data;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return;
        }
        // The file counts as WAV only when RIFF is at byte 0, WAVE is at byte 8 and there is data
        // past the 44-byte header.
        if (data.length > 44 && new String(data, 0, 4).equals("RIFF") && new String(data, 8, 4).equals("WAVE")) {
            ByteBuffer header = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            // The sample rate is read from byte 24 and the channel count from byte 22. The data
            // chunk is assumed to start at byte 44, where writeWav puts it.
            format = MediaFormat.createAudioFormat("audio/raw", header.getInt(24), header.getShort(22));
            data = Arrays.copyOfRange(data, 44, data.length);
        } else if (muxedPaths.contains(path) && encoderFormat != null) {
            format = MediaFormat.createAudioFormat(AAC, encoderFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                    encoderFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        } else {
            return;
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, data);
    }

    @Implements(MediaExtractor.class)
    public static class HostMediaExtractor extends ShadowMediaExtractor {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            // reset drops the tracks of earlier sources, and the new track is added before
            // super.setDataSource so it is present when the source is opened.
            ShadowMediaExtractor.reset();
            addTrackFor(path);
            super.setDataSource(path);
        }
    }

    @Implements(MediaMuxer.class)
    public static class HostMediaMuxer extends ShadowMediaMuxer {
        @Implementation
        @Override
        protected void __constructor__(String path, int format) throws IOException {
            // The path is recorded before the real constructor runs, so it is known even if the
            // file is read back before anything else happens.
            muxedPaths.add(path);
            super.__constructor__(path, format);
        }
    }
}
