/*
 * Decodes the second track of a media file to raw output. The constructor opens the source with
 * MediaExtractor, selects track index 1 and starts a decoder for that track's mime type.
 * SampleWriter, given that codec and extractor, runs on its own thread, feeding samples in and
 * writing the decoded bytes to a file. At end of stream it drains the codec, closes the file,
 * deletes the outer tempPath and sourcePath, and releases codec and extractor.
 */
package app.browser;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class MediaDecoder {
    public MediaCodec codec;
    public MediaExtractor extractor;
    public String mimeType;
    public String sourcePath;
    public MediaFormat trackFormat;
    public String tempPath;

    /**
     * The codec argument is not read; the decoder type comes from the track's mime. Index 1 is the
     * second track, so the source needs at least two tracks.
     */
    public MediaDecoder(String input, final String output, String codec) {
        tempPath = output;
        sourcePath = input;
        extractor = new MediaExtractor();
        // If setDataSource or createDecoderByType throws IOException, the later fields stay null
        // and no codec is started.
        try {
            extractor.setDataSource(sourcePath);
            trackFormat = extractor.getTrackFormat(1);
            extractor.selectTrack(1);
            mimeType = trackFormat.getString(MediaFormat.KEY_MIME);
            this.codec = MediaCodec.createDecoderByType(mimeType);
            this.codec.configure(trackFormat, null, null, 0);
            this.codec.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public class SampleWriter extends Thread {
        public MediaCodec codec;
        public MediaExtractor extractor;
        public ByteBuffer[] inputBuffers;
        public ByteBuffer[] outputBuffers;
        public String output;

        /**
         * codec must already be started, because getInputBuffers and getOutputBuffers are to be
         * called only after start().
         */
        public SampleWriter(MediaCodec codec, MediaExtractor extractor, String output) {
            this.codec = codec;
            this.extractor = extractor;
            this.output = output;
            // Buffer arrays are fetched once here. The output array is refetched only when
            // dequeueOutputBuffer returns INFO_OUTPUT_BUFFERS_CHANGED.
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
        }

        public void run() {
            try (OutputStream fStream = new FileOutputStream(new File(output))) {
                // sum is the number of decoded bytes written by the main loop, logged after each
                // write. The end-of-stream drain does not add to it.
                long sum = 0;
                while (true) {
                    int inputBufIndex = codec.dequeueInputBuffer(0);
                    // No input buffer is free yet. With a zero timeout the loop spins
                    // until one is.
                    if (inputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        continue;
                    }
                    ByteBuffer dstBuf = inputBuffers[inputBufIndex];
                    int sampleSize = extractor.readSampleData(dstBuf, 0);
                    // -1 means the extractor has no more samples. The codec is told the stream ends
                    // and the outputs it still holds are written until it marks the last one. The
                    // stream is closed, then both tempPath and sourcePath are deleted.
                    if (sampleSize == -1) {
                        codec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        MediaCodec.BufferInfo endInfo = new MediaCodec.BufferInfo();
                        while ((endInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                            // Each poll waits up to 10000 microseconds (10 ms). endInfo.flags
                            // changes only when a buffer is returned, so the loop stops right
                            // after writing the buffer marked BUFFER_FLAG_END_OF_STREAM.
                            int endIndex = codec.dequeueOutputBuffer(endInfo, 10000);
                            if (endIndex >= 0) {
                                byte[] dst = new byte[endInfo.size];
                                outputBuffers[endIndex].get(dst, 0, endInfo.size);
                                outputBuffers[endIndex].clear();
                                fStream.write(dst);
                                codec.releaseOutputBuffer(endIndex, false);
                            } else if (endIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                outputBuffers = codec.getOutputBuffers();
                            }
                        }
                        fStream.flush();
                        // Closed here so the file is complete before the deletes. The
                        // try-with-resources closes it again, which has no effect on a closed
                        // FileOutputStream.
                        fStream.close();

                        FileUtils.deleteRecursive(tempPath);
                        FileUtils.deleteRecursive(sourcePath);

                        break;
                    }
                    // Time and flags are read before advance(), which moves the extractor to the
                    // next sample.
                    long presentationTimeUs = extractor.getSampleTime();
                    int sampleFlags = extractor.getSampleFlags();
                    extractor.advance();

                    codec.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, sampleFlags);
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    // With a zero timeout, at most one ready output is taken per input sample.
                    // Outputs the codec has not finished yet are picked up on later passes or by
                    // the end-of-stream drain.
                    int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                    if (outputBufferIndex >= 0) {
                        // The bytes are raw decoded data copied from the buffer as is; no header
                        // or container is written.
                        byte[] dst = new byte[bufferInfo.size];
                        ByteBuffer outBuffer = outputBuffers[outputBufferIndex];
                        outBuffer.get(dst, 0, bufferInfo.size);
                        outBuffer.clear();
                        fStream.write(dst);
                        sum += bufferInfo.size;
                        Log.i("write", "" + sum);
                        codec.releaseOutputBuffer(outputBufferIndex, false);
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = codec.getOutputBuffers();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The codec and the extractor are released however the run ends.
                codec.release();
                extractor.release();
            }
        }
    }
}
