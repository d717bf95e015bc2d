package unnamed;

import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

/**
 * MineVideo's video encoder thread.
 */
public class MVVideoWriter extends Thread {

	private mod_MineVideo MV;
	
	public MVVideoWriter( mod_MineVideo mv ) {
		MV = mv;
	}
 
	@Override
	public void run() {
		// Video variables.
		BufferedImage image = null;
		int prevWidth = 0;
		int prevHeight = 0;
		boolean hasFailed = false;

		for ( ; ; ) {
			MVFrame frame = getNextFrame();
			// A null frame, from an interrupted take, or a frame with a negative timestamp ends
			// the thread.
			if ( frame == null || frame.timestamp < 0 ) {
				break;
			}
			try {
				// The image is reused while the frame size stays the same and reallocated when it
				// changes.
				if ( image == null || frame.width != prevWidth || frame.height != prevHeight ) {
					image = new BufferedImage( frame.width, frame.height, BufferedImage.TYPE_3BYTE_BGR );
					prevWidth = frame.width;
					prevHeight = frame.height;
				}
				// The pixel rows are stored bottom-up, so read them in reverse.
				int startOfLastRow = ( frame.height - 1 ) * frame.width;
				// A negative scansize walks up the rows. For a 4x3 frame, row 0 of the image reads
				// from offset 8, row 1 from 4, row 2 from 0.
				image.setRGB( 0, 0, frame.width, frame.height, frame.pixels, startOfLastRow, -frame.width );
				MV.mediaWriter.encodeVideo( MV.videoStreamIndex, image, frame.timestamp, TimeUnit.NANOSECONDS );
			} catch ( Exception e ) {
				// Only the first encode failure is printed; later failures are dropped silently.
				if ( !hasFailed ) {
					e.printStackTrace();
					hasFailed = true;
				}
			}
			// The frame goes back to the free queue even when encoding failed.
			try {
				// Return the frame back to the free queue once we're done with it.
				MV.freeQueue.put( frame );
			} catch ( Exception e ) { }
		}
	}

	private MVFrame getNextFrame() {
		MVFrame frame = null;
		try {
			frame = (MVFrame) MV.pendingQueue.take();
		} catch ( Exception e ) { }
		return frame;
	}
}
