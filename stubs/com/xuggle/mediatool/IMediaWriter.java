package com.xuggle.mediatool;

import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import com.xuggle.xuggler.IRational;

/** Replacement for Xuggler's media writer, which no registry serves: the members that the mod calls. */
public interface IMediaWriter {
	/** Throws UnsupportedOperationException when the file can't be written with these settings. */
	int addVideoStream(int inputIndex, int streamId, IRational frameRate, int width, int height);

	void encodeVideo(int streamIndex, BufferedImage image, long timeStamp, TimeUnit timeUnit);

	void close();
}
