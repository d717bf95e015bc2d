/*
 * Records the game window to a video file, and optionally sound to a separate audio file, with F4
 * toggling recording and F6 opening an options screen. A state machine moves from off, through an
 * optional half-second start sound, to recording, then flushing, then off again; key events and
 * the per-tick hook drive it. Each recording tick reads the framebuffer into one of four
 * preallocated frames taken from freeQueue and puts it on pendingQueue for the MVVideoWriter
 * thread, which receives this object. Ending sends a frame stamped -1 and waits in flushing until
 * pendingQueue empties before joining the thread and closing the writer.
 */
package unnamed;

import com.xuggle.mediatool.IMediaWriter;
import com.xuggle.mediatool.ToolFactory;

import java.io.File;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineUnavailableException;

import net.minecraft.client.Minecraft;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class mod_MineVideo extends BaseMod {
	Minecraft mc = ModLoader.getMinecraftInstance();
	MVOptions options;

	/**
	 * These checks match substrings of the lower-cased os.name, so "linux" matches through "nux".
	 */
	public static boolean isWindows() { return (os.indexOf("win") >= 0); }
	public static boolean isMac() { return (os.indexOf("mac") >= 0); }
	public static boolean isLinux() { return (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0); }
	public static boolean isWindows7() { return os.indexOf("windows 7") >= 0; }

	/**
	 * kPlayingStartSound is entered only when audio recording is enabled; otherwise kOff goes
	 * straight to kRecording.
	 */
	public enum State {
		kOff,
		kPlayingStartSound,
		kRecording,
		kFlushing
	}
	private State	state = State.kOff;

	static String os = System.getProperty("os.name").toLowerCase();

	// Video capture
	private File			videoFile;
	private File			audioFile;
	/**
	 * Both queues have this same capacity, so put never blocks while the four frames are split
	 * between them.
	 */
	private final int		kNumFrameBuffers = 4;
	private IntBuffer		buffer;
	private MVFrame[]		frames = new MVFrame[kNumFrameBuffers];
	public	int				width = 0;
	public	int				height = 0;

	private long			startTime = -1;
	private long			numFrames = 0;
	private double			elapsedSeconds = 0;

	/**
	 * freeQueue holds frames ready to be filled; pendingQueue holds filled frames waiting for the
	 * video thread.
	 */
	public ArrayBlockingQueue	freeQueue = new ArrayBlockingQueue(kNumFrameBuffers, false);
	public ArrayBlockingQueue	pendingQueue = new ArrayBlockingQueue(kNumFrameBuffers, false);

	public static IMediaWriter	writer;
	private MVVideoWriter		videoThread = null;
	final int					videoStreamIndex = 0;
	final int					videoStreamId = 0;
	/**
	 * Set when F6 is pressed during a recording; the next recording tick then ends that recording.
	 */
	private boolean				isOptionsOpenWhileRecording;
	private boolean				isRecording;

	public IMediaWriter mediaWriter;
	// Audio capture
	private RainfurModRecorderThread	audioThread = null;

	// Start sound
	private final long					kStartSoundLength = 500;
	private long						startSoundTime = 0;

	// misc
	AudioFormat audioFormat;
	public void load() {}

	public mod_MineVideo() {
		options = new MVOptions();
		isOptionsOpenWhileRecording = false;

		// Both keys are matched by key code in keyboardEvent; the in-game hook makes onTickInGame
		// run each tick.
		ModLoader.registerKey(this, new anf("key.capturevideo", Keyboard.KEY_F4), false);
		ModLoader.registerKey(this, new anf("key.openGui", Keyboard.KEY_F6), false);
		ModLoader.setInGameHook(this, true, false);
    
		// All three platform branches pick the same folder; any other OS only prints the base
		// folder and keeps the outputDir already set in options.
		if (isWindows()) {
			options.video.outputDir = new File(Minecraft.b(), "videos");
		}
		else if (isMac()) {
			options.video.outputDir = new File(Minecraft.b(), "videos");
		}
		else if (isLinux()) {
			options.video.outputDir = new File(Minecraft.b(), "videos");
		}
		else {
			System.out.println(Minecraft.b());
		}
  
		// Audio files always go next to the video files.
		options.audio.outputDir = options.video.outputDir;
	}

	public void keyboardEvent(anf keybinding) {
		if (keybinding.d == Keyboard.KEY_F4)
		{
			switch( state )
			{
			case kOff:
				prepareForRecording();
				// A recording that could not be prepared leaves the state kOff.
				isRecording = ( state != State.kOff );
				break;
        
			case kRecording:
			case kPlayingStartSound:
				// Stopped during the start sound: start first, so that what there is gets saved.
				if( state == State.kPlayingStartSound )
					startRecording();
				endRecording( false );
				isRecording = false;
				break;
			default:
				// Do nothing
				break;
			}
		}
		else if (keybinding.d == Keyboard.KEY_F6)
		{
			ModLoader.openGUI(ModLoader.getMinecraftInstance().g, new RainfurF6Gui(options));
			if(isRecording)
			{
				isOptionsOpenWhileRecording = true;
			}
			else
			{
				isOptionsOpenWhileRecording = false;
			}
		}
	}

	/**
	 * The name is the current time formatted with the user pattern, falling back to the default if
	 * null or empty, plus the extension picked by fileTypeIdx; mkdirs creates the folder if
	 * needed.
	 */
	private File createNewVideoFile()
	{
		String pattern = options.video.outputFilePattern;
		if( pattern == null || pattern.isEmpty() )
		{
			pattern = MVOptions.kDefaultFilePattern;
		}
		SimpleDateFormat f = new SimpleDateFormat( pattern );
		String filename = f.format( new Date() );
		filename += options.video.kFileExtensions[options.video.fileTypeIdx];

		options.video.outputDir.mkdirs();
		return new File(options.video.outputDir, filename);
	}

	public File createNewAudioFile()
	{
		String pattern = options.audio.outputFilePattern;
		if( pattern == null || pattern.isEmpty() )
		{
			pattern = MVOptions.kDefaultFilePattern;
		}
		SimpleDateFormat f = new SimpleDateFormat( pattern );
		String filename = f.format( new Date() );
		filename += options.audio.kFileExtensions[options.audio.fileTypeIdx];

		options.audio.outputDir.mkdirs();
		return new File(options.audio.outputDir, filename);
	}

	/**
	 * The size is taken first because the four frames are reallocated at the current window size,
	 * then all of them are put back into an emptied freeQueue.
	 */
	private void prepareForRecording()
	{
		setVideoSize();
    
		pendingQueue.clear();
		freeQueue.clear();
		try
		{
			for (int i = 0; i < kNumFrameBuffers; ++i)
				freeQueue.put(frames[i]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mc.g.c("Error queuing buffers. Recording aborted.");
			return;
		}

		// Open the video file for writing
		videoFile = createNewVideoFile();
		// If addVideoStream throws UnsupportedOperationException, the writer is closed and the
		// state stays kOff, so F4 can be tried again.
		mediaWriter = ToolFactory.makeWriter(videoFile.getAbsolutePath());
		try {
			mediaWriter.addVideoStream(videoStreamIndex, videoStreamId, options.video.kFrameRates[options.video.frameRateIdx], width, height);
		} catch (UnsupportedOperationException e) {
			mc.g.c("You didn't specify a video filetype. Press F6 to pick one");
			mediaWriter.close();
			return;
		}
		
		if (options.audio.recordingEnabled)
		{
			
			audioFile = createNewAudioFile();
			try {
				// An audio setup failure turns audio off in the shared options, so this and later
				// recordings are video-only until it is re-enabled.
				audioThread = new RainfurModRecorderThread(audioFile, options.audio);
			} catch (LineUnavailableException e) {
				mc.g.c("Your system does not support the specified audio settings. Disabling audio recording.");
				options.audio.recordingEnabled = false;
			} catch (Exception e) {
				e.printStackTrace();
				options.audio.recordingEnabled = false;
			}
		}
    
		// The cue always plays; with audio on, startRecording is deferred to onTickInGame until
		// kStartSoundLength milliseconds have passed.
		mc.e.a( mc.g, "mob.chickenplop", 1.0f, 1.0f );
    
		if( options.audio.recordingEnabled )
		{
			startSoundTime = System.currentTimeMillis();
			state = State.kPlayingStartSound;
		}
		else
		{
			startRecording();
		}
	}

	/**
	 * Resetting startTime to -1 makes the first recorded frame set the time origin, so its
	 * timestamp is 0.
	 */
	private void startRecording()
	{
		if( options.audio.recordingEnabled )
			audioThread.start();
    
		videoThread = new MVVideoWriter( this );
		videoThread.start();

		state = State.kRecording;
		startTime = -1;
		numFrames = 0;

		recordVideoFrame();
	}


	/**
	 * When aborting, no extra frame is recorded after the audio thread stops.
	 */
	private void endRecording( boolean aborting )
	{
		if( options.audio.recordingEnabled )
		{
			audioThread.stopRecording();
			try {
				audioThread.join();
			} catch (Exception e) {}
    
			// Ensure we have at least one more video frame after the audio
			// thread has been joined. This guarantees that the total
			// video time will always be >= the total audio time
			if( !aborting )
				recordVideoFrame();
		}
    
		// Save the stats and send the last frame to the video thread. This
		// will also cause the video thread to terminate.

		elapsedSeconds = (System.nanoTime() - startTime) / 1000000000.0;

		// The frame stamped -1 marks the end for the video thread; take blocks until a frame is
		// free, and only an interrupted take returns null, in which case frames[0] is sent.
		MVFrame dummyFrame = getNextFrameBuffer();
		if (dummyFrame == null)
			sendFrameToVideoThread(frames[0], -1);
		else
			sendFrameToVideoThread(dummyFrame, -1);
		// A size of 4 means every frame is still queued, so the wait may be noticeable.
		if (pendingQueue.size() > kNumFrameBuffers - 1)
			mc.g.c("Writing queued frames to disk...");

		// Flush the video thread
		state = State.kFlushing;    
		isRecording = false;
	}

	/**
	 * Called only from the kFlushing tick once pendingQueue is empty; join waits for the video
	 * thread to finish before the writer is closed.
	 */
	private void cleanUpAfterRecording()
	{
		try {
			videoThread.join();
		} catch (Exception e) {}

		audioThread = null;
		videoThread = null;
		pendingQueue.clear();
		freeQueue.clear();
		
		// For example, 300 frames over 10.0 seconds gives 30 fps.
		float frameRate = (float)numFrames / (float)elapsedSeconds;
		System.out.println("Average frame rate: " + frameRate + " fps");
		mediaWriter.close();
		mc.g.c("Saved video as " + videoFile.getName());
		if( options.audio.recordingEnabled )
			mc.g.c("Saved audio as " + audioFile.getName());
		videoFile = null;
		audioFile = null;
    
		state = State.kOff;    
	}

	public boolean onTickInGame(float tick, Minecraft mc) {
		switch( state )
		{
		case kPlayingStartSound:
			// With startSoundTime at 1000 ms, a tick at 1499 waits and a tick at 1500 starts
			// recording.
			if( (System.currentTimeMillis() - startSoundTime) >= kStartSoundLength )
				startRecording();
			break;

		case kRecording:
			if( windowSizeHasChanged() )
				endRecording(true);
			// A recording that has just ended takes no more frames.
			if( state != State.kRecording )
				break;
			// Opening the options screen during a recording ends it on the next tick; otherwise this
			// tick's one frame is recorded. The flag is cleared on either branch.
			if( isOptionsOpenWhileRecording() )
			{
				endRecording(true);
				isOptionsOpenWhileRecording = false;
			}
			else {
				recordVideoFrame();
				isOptionsOpenWhileRecording = false;
			}
			break;

		case kFlushing:
			// Checked once per tick; nothing else leaves kFlushing.
			if( pendingQueue.size() == 0 )
				cleanUpAfterRecording();
			break;
		}

		return true;
	}

	private void recordVideoFrame()
	{
		// Timestamps are nanoseconds since the first frame of this recording.
		long frameTime = System.nanoTime();
		if( startTime < 0 )
			startTime = frameTime;

		long timestamp = frameTime - startTime;
		MVFrame	frame = takeScreenShot();
		// A missing free frame or a failed hand-off aborts the recording, yet numFrames is still
		// incremented.
		if (frame == null || sendFrameToVideoThread(frame, timestamp) == false)
			endRecording(true);
		++numFrames;
	}

	private boolean windowSizeHasChanged()
	{
		// Compares against the rounded size, so a change only in the lowest bit, such as 855 to
		// 854, does not stop recording.
		return (((mc.c & 0xFFFE) != width) ||
				((mc.d & 0xFFFE) != height));
	}

	private boolean isOptionsOpenWhileRecording()
	{
		if(isOptionsOpenWhileRecording)
			return true;
		return false;
	}

	private void setVideoSize()
	{
		// Round the width and height down to even values first
		width = mc.c & 0xFFFE;
		height = mc.d & 0xFFFE;
		// One int per pixel, matching the BGRA 8_8_8_8_REV read in takeScreenShot.
		buffer = BufferUtils.createIntBuffer(width * height);

		for (int i = 0; i < kNumFrameBuffers; ++i)
			frames[i] = new MVFrame(width, height);
	}

	// Read the framebuffer into the next free frame buffer
	public MVFrame takeScreenShot() {
		GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 4);
		GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 4);
		// Clearing before the read and again after resets the position, so get copies from the
		// first pixel.
		buffer.clear();

		// OpenGL returns rows starting from the bottom-left of the window.
		GL11.glReadPixels(0, 0, width, height, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, buffer);
    
		buffer.clear();
		// Blocks until the video thread has released a frame back to freeQueue.
		MVFrame frame = getNextFrameBuffer();
		if (frame != null)
			buffer.get(frame.pixels);
		return frame;
	}

	private MVFrame getNextFrameBuffer()
	{
		MVFrame frame = null;
		try
		{
			// take waits indefinitely; only an interruption makes this method return null.
			frame = (MVFrame)freeQueue.take();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return frame;
	}

	private boolean sendFrameToVideoThread(MVFrame frame, long timestamp)
	{
		// The timestamp is set before put, so it is in place when the frame reaches pendingQueue.
		frame.timestamp = timestamp;
		try 
		{
			pendingQueue.put(frame);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	public String getVersion() {
		return "1.3.1";
	}
}
