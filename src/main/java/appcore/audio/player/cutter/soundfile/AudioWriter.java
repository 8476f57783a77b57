/*
 * Turns sound into an in-memory PCM buffer and back. create checks the extension, and readFile
 * decodes the file's first audio track with MediaExtractor and MediaCodec; record fills the buffer
 * from the microphone instead. Both paths end in computeFrameGains, which sets numFrames and
 * frameGains. getBytes slices whole frames out of the buffer, and writeFile or writeWavFile encode
 * that slice, so a range is cut by frame index rather than by time. The whole decoded sound is
 * held in memory, two bytes per sample per channel.
 */
package appcore.audio.player.cutter.soundfile;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.Locale;

/**
 * A sound file decoded to 16-bit PCM, from an audio file or from the microphone. The samples are
 * cut into frames of SAMPLES_PER_FRAME samples, each with one gain for the waveform; a range of
 * frames is written back out as AAC in an MPEG-4 file, or as WAV.
 */
public class AudioWriter {
    /**
     * At 44100 Hz one frame lasts about 23 ms (1024 / 44100).
     */
    public static final int SAMPLES_PER_FRAME = 1024;
    /**
     * Each dequeue waits at most 10 ms, so the loops keep taking turns at feeding input and
     * draining output.
     */
    public static final long TIMEOUT_US = 10000;
    /**
     * Compared with the lower-cased last dot-separated part of the name; for example,
     * "Song.Live.MP3" gives "mp3".
     */
    public static final String[] SUPPORTED_EXTENSIONS = {"mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg", "flac"};

    public ProgressCallback progressCallback;
    public File inputFile;
    /**
     * The file's extension ("mp3", "m4a", ...), or "raw" for a recording.
     */
    public String fileType;
    /**
     * In bytes. For a recording, it is the size of the raw PCM, two bytes per sample.
     */
    public int fileSize;
    /**
     * Estimated from the file size and duration, not read from the file.
     */
    public int avgBitrateKbps;
    public int sampleRate;
    public int channels;
    /**
     * Samples per channel.
     */
    public int numSamples;
    /**
     * Interleaved 16-bit samples of all channels.
     */
    public ShortBuffer samples;
    public int numFrames;
    /**
     * One value per frame, the RMS of 16-bit samples, so roughly 0 to 32768.
     */
    public int[] frameGains;

    /**
     * Asked while decoding or recording; returning false stops the work early.
     */
    public interface ProgressCallback {
        boolean reportProgress(double fractionComplete);
    }

    /**
     * The file holds no audio this device can decode.
     */
    public static class InvalidInputException extends Exception {
        public InvalidInputException(String message) {
            super(message);
        }
    }

    /**
     * Decodes the file. Returns null when its extension is not an audio type; throws when it
     * cannot be read or decoded.
     */
    public static AudioWriter create(String path, ProgressCallback progressCallback) throws IOException, InvalidInputException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        // A name with no dot, such as "song", splits into one part and is rejected below.
        String[] components = file.getName().toLowerCase(Locale.US).split("\\.");
        if (components.length < 2 || !Arrays.asList(SUPPORTED_EXTENSIONS).contains(components[components.length - 1])) {
            return null;
        }
        AudioWriter soundFile = new AudioWriter();
        soundFile.progressCallback = progressCallback;
        soundFile.readFile(file, components[components.length - 1]);
        return soundFile;
    }

    /**
     * Records mono audio from the microphone until the callback, which gets the seconds recorded
     * so far, returns false.
     */
    public static AudioWriter record(ProgressCallback progressCallback) {
        AudioWriter soundFile = new AudioWriter();
        soundFile.progressCallback = progressCallback;
        soundFile.recordAudio();
        return soundFile;
    }

    /**
     * Fills the format fields first, because computeFrameGains at the end needs samples, channels
     * and numSamples.
     */
    public final void readFile(File file, String extension) throws IOException, InvalidInputException {
        inputFile = file;
        fileType = extension;
        // Used for the progress fraction and the bitrate estimate below.
        fileSize = (int) file.length();

        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(file.getPath());
            MediaFormat format = null;
            // Only the first audio track is selected; all other tracks are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new InvalidInputException("No audio track found in " + file);
            }
            // Read from the container. The decoder may change both when it reports its output
            // format.
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);

            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            ByteArrayOutputStream decoded = new ByteArrayOutputStream();
            // Grown only when an output buffer is larger than any seen before, so copying reuses
            // one array.
            byte[] chunk = new byte[0];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            long totalRead = 0;
            // Each turn feeds at most one input buffer and drains at most one output buffer, so
            // input and output move forward together.
            while (true) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(inBuffer, 0);
                        if (size < 0) {
                            // An empty buffer with the end-of-stream flag tells the decoder no
                            // more input will come. The loop keeps draining until that flag comes
                            // out of the decoder.
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                            // Progress is compressed bytes read over the file size. It can stay
                            // below 1.0, because container headers are not counted.
                            totalRead += size;
                            // A cancelled load leaves the sound file incomplete; the caller drops it.
                            if (progressCallback != null && !progressCallback.reportProgress((double) totalRead / fileSize)) {
                                break;
                            }
                        }
                    }
                }
                // Still dequeued on turns when nothing was queued, so the decoder drains after the
                // input ends.
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    if (info.size > 0) {
                        ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                        outBuffer.position(info.offset);
                        outBuffer.limit(info.offset + info.size);
                        if (chunk.length < info.size) {
                            chunk = new byte[info.size];
                        }
                        outBuffer.get(chunk, 0, info.size);
                        decoded.write(chunk, 0, info.size);
                    }
                    // Released right after copying, so the codec can reuse the buffer.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The decoder's output may differ from the track, e.g. mono decoded to stereo.
                    MediaFormat outFormat = codec.getOutputFormat();
                    if (outFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }
                    if (outFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                }
            }
            // Read as little-endian 16-bit samples interleaved by channel. asShortBuffer views the
            // byte array without copying it.
            samples = ByteBuffer.wrap(decoded.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        } finally {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
            extractor.release();
        }
        // limit counts the shorts of all channels; for example, 88200 shorts in stereo are 44100
        // samples per channel.
        numSamples = samples.limit() / channels;
        if (numSamples == 0) {
            throw new InvalidInputException("No audio decoded from " + file);
        }
        // Widened to long before multiplying. For example, 4,000,000 bytes lasting 10,584,000
        // samples at 44100 Hz (240 s) gives 4,000,000 × 8 × 44100 / 10,584,000 / 1000 = 133 kbps.
        avgBitrateKbps = (int) ((long) fileSize * 8 * sampleRate / numSamples / 1000);
        computeFrameGains();
    }

    public final void recordAudio() {
        fileType = "raw";
        channels = 1;
        sampleRate = 44100;
        // A byte count, not a sample count.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // 20 s to start with, grown by 10 s whenever it fills up.
        short[] recorded = new short[sampleRate * 20];
        // minBufferSize is in bytes and this array holds shorts, hence the halving. Each read
        // takes at least 1024 samples.
        short[] buffer = new short[Math.max(minBufferSize / 2, 1024)];
        // The recorder's buffer, in bytes, is twice the larger of the minimum size and one read's
        // bytes.
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, buffer.length * 2) * 2);
        try {
            recorder.startRecording();
            int count = 0;
            while (true) {
                // read blocks until samples arrive. A negative error code adds nothing, and the
                // loop still asks the callback.
                int read = recorder.read(buffer, 0, buffer.length);
                if (read > 0) {
                    if (count + read > recorded.length) {
                        // Grows to fit this read plus 10 s more. For example, a full 882000-sample
                        // array becomes 882000 + read + 441000.
                        recorded = Arrays.copyOf(recorded, count + read + sampleRate * 10);
                    }
                    System.arraycopy(buffer, 0, recorded, count, read);
                    count += read;
                }
                // Reported in seconds, so 88200 samples at 44100 Hz gives 2.0. The callback alone
                // decides when recording ends.
                if (progressCallback != null && !progressCallback.reportProgress((double) count / sampleRate)) {
                    break;
                }
            }
            recorder.stop();
            numSamples = count;
        } finally {
            recorder.release();
        }
        // slice makes position 0 the first sample and the limit numSamples, so samples.limit()
        // matches the recording.
        samples = ShortBuffer.wrap(recorded, 0, numSamples).slice();
        fileSize = numSamples * 2;
        // 44100 × 16 / 1000 = 705 kbps, the rate of mono 16-bit PCM.
        avgBitrateKbps = sampleRate * 16 / 1000;
        computeFrameGains();
    }

    /**
     * One gain per frame: the root mean square of its samples, the channels averaged.
     */
    public final void computeFrameGains() {
        // Rounds up so a last partial frame counts; 2049 samples make 3 frames.
        numFrames = (numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        frameGains = new int[numFrames];
        for (int frame = 0; frame < numFrames; frame++) {
            int first = frame * SAMPLES_PER_FRAME;
            int last = Math.min(first + SAMPLES_PER_FRAME, numSamples);
            double sum = 0;
            for (int i = first; i < last; i++) {
                int value = 0;
                for (int c = 0; c < channels; c++) {
                    value += samples.get(i * channels + c);
                }
                // The channels are averaged into one value before squaring, and integer division
                // truncates toward zero.
                value /= channels;
                // Squared in double, because squares near 32767² summed over a frame would
                // overflow an int.
                sum += (double) value * value;
            }
            // Divided by the frame's real length, so a short last frame is not understated.
            frameGains[frame] = (int) Math.sqrt(sum / (last - first));
        }
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    /**
     * The interleaved samples of the frame range, as little-endian bytes.
     */
    public final byte[] getBytes(int startFrame, int frameCount) {
        // Clamped to the range 0 to numSamples, so a range past the end gives fewer bytes or none
        // instead of throwing.
        int startSample = Math.max(0, Math.min(startFrame * SAMPLES_PER_FRAME, numSamples));
        int endSample = Math.max(startSample, Math.min((startFrame + frameCount) * SAMPLES_PER_FRAME, numSamples));
        // Two bytes per short, times the number of channels.
        ByteBuffer bytes = ByteBuffer.allocate((endSample - startSample) * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        // duplicate lets position and limit change without moving those of samples, which
        // computeFrameGains reads by absolute index.
        ShortBuffer range = samples.duplicate();
        range.position(startSample * channels);
        range.limit(endSample * channels);
        // Written through a little-endian view, which is the byte order WAV and the encoder input
        // use.
        bytes.asShortBuffer().put(range);
        return bytes.array();
    }

    /**
     * Encodes the frame range to AAC and writes it as an MPEG-4 audio file.
     */
    public void writeFile(File outputFile, int startFrame, int frameCount) throws IOException {
        byte[] pcm = getBytes(startFrame, frameCount);
        // Uses the decoded sample rate and channel count, so the output matches the PCM it holds.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // 64 kbps per channel, so 128000 for stereo.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * channels);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int track = -1;
            int queued = 0;
            boolean inputDone = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                        inBuffer.clear();
                        // Copies as much of the remaining PCM as the codec's buffer can hold.
                        int size = Math.min(inBuffer.remaining(), pcm.length - queued);
                        inBuffer.put(pcm, queued, size);
                        // The timestamp comes from the bytes queued so far. For example, 176400
                        // bytes of stereo is 44100 samples, which at 44100 Hz is 1,000,000 µs.
                        long presentationUs = (long) queued / (2 * channels) * 1000000L / sampleRate;
                        queued += size;
                        // The last chunk carries the end-of-stream flag itself. An empty range
                        // queues one empty buffer that carries only the flag.
                        inputDone = queued >= pcm.length;
                        codec.queueInputBuffer(inIndex, 0, size, presentationUs, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The track can be added only once the encoder reports its format, and the
                    // muxer must be started before any sample is written.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                } else if (outIndex >= 0) {
                    // The codec-specific data travels in the output format, not as a sample.
                    if (info.size > 0 && muxerStarted && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                        outBuffer.position(info.offset);
                        outBuffer.limit(info.offset + info.size);
                        muxer.writeSampleData(track, outBuffer, info);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    // The loop ends when the encoder passes end-of-stream through.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            codec.stop();
            codec.release();
            if (muxer != null) {
                // Stopping a muxer that never started would throw, so it is only released in that
                // case.
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            }
        }
    }

    /**
     * Writes the frame range as a 16-bit PCM WAV file.
     */
    public void writeWavFile(File outputFile, int startFrame, int frameCount) throws IOException {
        byte[] pcm = getBytes(startFrame, frameCount);
        // The usual 44-byte header. The RIFF size, 36 + data length, counts everything after its
        // first 8 bytes.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + pcm.length).put("WAVE".getBytes("US-ASCII"));
        // A 16-byte fmt chunk, where format 1 is uncompressed PCM.
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels);
        // Byte rate and block align: stereo at 44100 Hz gives 176400 bytes per second and 4-byte
        // blocks, followed by 16 bits per sample.
        header.putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt(pcm.length);
        FileOutputStream out = new FileOutputStream(outputFile);
        try {
            out.write(header.array());
            out.write(pcm);
        } finally {
            // Closed even when a write throws. A failed write can leave a partial file behind.
            out.close();
        }
    }
}
