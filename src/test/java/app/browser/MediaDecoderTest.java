/*
 * Checks under Robolectric that MediaDecoder's SampleWriter thread decodes the audio track of an
 * MP4 registered with the shadow extractor, writes its bytes in order to an output file and
 * deletes the source and temp files.
 */
package app.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.media.MediaFormat;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaDecoderTest {

    @Test
    public void decodesTrackOneIntoRawOutput() throws Exception {
        File dir = Files.createTempDirectory("media").toFile();
        File source = new File(dir, "clip.mp4");
        File temp = new File(dir, "clip.tmp");
        File output = new File(dir, "clip.raw");
        // Both files get one byte so they exist on disk; the final asserts show the writer removes
        // them.
        Files.write(source.toPath(), new byte[]{0});
        Files.write(temp.toPath(), new byte[]{0});
        byte[] audio = new byte[640];
        for (int i = 0; i < audio.length; i++) {
            // Values wrap past 127, so index 128 stores -128; the pattern still shows any
            // reordering or loss.
            audio[i] = (byte) i;
        }
        // Track 0 is video and track 1 is audio under the same path; only the audio type has a
        // decoder registered.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.getPath()), MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[]{9, 9, 9});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.getPath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), audio);
        // The stand-in decoder hands each sample on as it is.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));

        MediaDecoder decoder = new MediaDecoder(source.getPath(), temp.getPath(), null);
        MediaDecoder.SampleWriter writer = decoder.new SampleWriter(decoder.codec, decoder.extractor, output.getPath());
        writer.start();
        // Waits at most 10 seconds; a writer still running then leaves the output short and the
        // comparison fails.
        writer.join(10000);

        // Samples go in as 64-byte reads; the output, drained at the end of the samples, holds all of
        // track 1's bytes in order.
        byte[] raw = Files.readAllBytes(output.toPath());
        assertArrayEquals(audio, raw);
        assertFalse(source.exists());
        assertFalse(temp.exists());
    }
}
