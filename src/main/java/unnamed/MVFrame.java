package unnamed;

/**
 * One captured picture on its way to the video thread: width × height pixels, one int each, and
 * its timestamp in nanoseconds since the recording began (-1 ends the video thread).
 */
public class MVFrame {
	public int width;
	public int height;
	public int[] pixels;
	public long timestamp;

	public MVFrame( int width, int height ) {
		this.width = width;
		this.height = height;
		// One int per pixel: an 854×480 frame holds 409,920 of them.
		pixels = new int[width * height];
	}
}
