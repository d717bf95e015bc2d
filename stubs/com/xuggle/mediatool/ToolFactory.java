package com.xuggle.mediatool;

import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.FrameRecorder;
import org.bytedeco.javacv.Java2DFrameConverter;

import com.xuggle.xuggler.IRational;

/**
 * Replacement for Xuggler's tool factory, which no registry serves: its writer hands the encoding
 * to FFmpeg through JavaCV. The container follows the file's extension.
 */
public class ToolFactory {
	public static IMediaWriter makeWriter(final String url) {
		return new IMediaWriter() {
			private final Java2DFrameConverter converter = new Java2DFrameConverter();
			private FFmpegFrameRecorder recorder;
			private IRational rate;
			private long lastSlot = -1;

			public int addVideoStream(int inputIndex, int streamId, IRational frameRate, int width, int height) {
				rate = frameRate;
				recorder = new FFmpegFrameRecorder(url, width, height);
				recorder.setFrameRate(frameRate.numerator / (double) frameRate.denominator);
				try {
					recorder.start();
				} catch (FrameRecorder.Exception e) {
					throw new UnsupportedOperationException(e.getMessage(), e);
				}
				return streamId;
			}

			/** Each image goes in the frame slot of its timestamp; one whose slot is already written is dropped. */
			public void encodeVideo(int streamIndex, BufferedImage image, long timeStamp, TimeUnit timeUnit) {
				long slot = timeUnit.toNanos(timeStamp) * rate.numerator / (rate.denominator * 1000000000L);
				if (slot <= lastSlot)
					return;
				try {
					recorder.setFrameNumber((int) slot);
					recorder.record(converter.convert(image));
				} catch (FrameRecorder.Exception e) {
					throw new RuntimeException(e);
				}
				lastSlot = slot;
			}

			public void close() {
				try {
					recorder.close();
				} catch (FrameRecorder.Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
	}
}
