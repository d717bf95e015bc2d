/*
 * Drives the mod end to end through the test game: setup starts the window and takes the first
 * loaded mod as mod_MineVideo, and before each test any open screen is closed and fresh options
 * are put in, keeping only the output folder. Tests press F4 and F6 and click screen coordinates
 * through mc.key and mc.mouse, and run frames so the mod's in-game hook ticks. Each saved file is
 * found by scanning only the chat lines written after an index taken beforehand. The resulting
 * video and audio files are opened with JavaCV's FFmpeg grabber or Java Sound to check size, rate,
 * length and content.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import net.minecraft.client.Minecraft;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.Java2DFrameConverter;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/** Runs the mod in the stand-in game, with keys and clicks handed in as the game hands them. */
public class MineVideoTest {
	static final int F4 = Keyboard.KEY_F4, F6 = Keyboard.KEY_F6, TAB = Keyboard.KEY_TAB, BACKSPACE = Keyboard.KEY_BACK;
	static Minecraft mc;
	static mod_MineVideo mod;
	static File videos;

	@BeforeClass
	public static void startGame() throws Exception {
		mc = Minecraft.start();
		// ModLoader.load creates mod_* classes in sorted name order, so this cast relies on
		// mod_MineVideo coming first.
		mod = (mod_MineVideo) ModLoader.mods.get(0);
		// Read once, before any test replaces the options, so freshOptions can put the same folder
		// back each time.
		videos = mod.options.video.outputDir;
	}

	@Before
	public void freshOptions() {
		// Closes any screen a failed test left open, so key presses go to ModLoader and not to a
		// screen.
		mc.a(null);
		mod.options = new MVOptions();
		mod.options.video.outputDir = mod.options.audio.outputDir = videos;
	}

	/**
	 * Runs frames for a span of real time; each frame ticks the mod, and Display.sync(60) keeps
	 * this near 60 frames a second.
	 */
	static void frames(long millis) {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;)
			mc.frame();
	}

	/** Runs frames until the chat, from line from on, says a file was saved, and returns that file. */
	static File saved(String kind, File dir, int from) {
		List<String> chat = mc.g.chat;
		// Up to 600 frames, about ten seconds at 60 a second, because the save message can come
		// some ticks after F4. The chat is checked before each frame.
		for (int i = 0; i < 600; i++, mc.frame())
			for (String line : chat.subList(from, chat.size()))
				if (line.startsWith("Saved " + kind + " as "))
					return new File(dir, line.substring(line.lastIndexOf(' ') + 1));
		throw new AssertionError("no " + kind + " saved; chat: " + chat);
	}

	static File record(long millis) {
		// Taken before F4 so that save messages from earlier recordings cannot match.
		int from = mc.g.chat.size();
		// F4 is a key code, not typed text, hence '\0' for the character; with no screen open it
		// reaches ModLoader.keyPressed.
		mc.key('\0', F4);
		frames(millis);
		mc.key('\0', F4);
		return saved("video", mod.options.video.outputDir, from);
	}

	static void click(int x, int y) {
		mc.mouse(x, y, 0, true);
		mc.mouse(x, y, 0, false);
	}

	static void type(String text) {
		// Each Backspace removes one character, so 128 presses clear whatever the field held.
		for (int i = 0; i < 128; i++)
			mc.key('\0', BACKSPACE);
		// Key code 0 with the character: a focused field appends any character from space up,
		// except 127.
		for (char c : text.toCharArray())
			mc.key(c, 0);
	}

	/** Clicks the folder field at y, types the folder, then Tab and the file name. */
	static void fillFields(int y, File dir, String name) {
		click(40, y);
		type(dir.getPath());
		// '\t' is below space, so a field never types it; moving focus to the name field is left
		// to the screen.
		mc.key('\t', TAB);
		type(name);
	}

	static FFmpegFrameGrabber open(File video) throws Exception {
		FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video);
		grabber.start();
		return grabber;
	}

	@Test
	public void f4RecordsAVideoTheRightWayUp() throws Exception {
		File video = record(2000);
		assertEquals(new File(Minecraft.b(), "videos"), video.getParentFile());
		assertTrue(video.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.avi"));
		FFmpegFrameGrabber grabber = open(video);
		assertEquals(854, grabber.getImageWidth());
		assertEquals(480, grabber.getImageHeight());
		assertEquals(24, grabber.getFrameRate(), 0.01);
		// getLengthInTime is in microseconds; a 2000 ms recording must come out as 2 s, give or
		// take half a second.
		assertEquals(2.0, grabber.getLengthInTime() / 1e6, 0.5);
		for (int i = 0; i < 5; i++)
			grabber.grabImage();
		// Five frames are skipped, so this samples the sixth.
		BufferedImage image = new Java2DFrameConverter().convert(grabber.grabImage());
		// the sky (blue) is at the top and the ground (green) at the bottom
		assertTrue((image.getRGB(427, 20) & 0xFF) > 180);
		assertTrue((image.getRGB(427, 460) & 0xFF) < 90);
		// Six frames have already been grabbed.
		int count = 6;
		while (grabber.grabImage() != null)
			count++;
		// More than 24 frames at 24 fps means over a second of video was written.
		assertTrue("frames: " + count, count > 24);
		grabber.close();
		// A new folder named by the nanosecond clock, so a file found there can only be this
		// recording.
		mod.options.video.outputDir = new File(Minecraft.b(), "videos-" + System.nanoTime());
		int from = mc.g.chat.size();
		mc.key('\0', F4);
		// Exactly 30 frames, hence 30 ticks, between the two presses.
		for (int i = 0; i < 30; i++)
			mc.frame();
		mc.key('\0', F4);
		assertTrue(saved("video", mod.options.video.outputDir, from).exists());
		// one frame as F4 starts, then one a tick
		Field numFrames = mod_MineVideo.class.getDeclaredField("numFrames");
		numFrames.setAccessible(true);
		// numFrames is private, so it is read by reflection; 1 at F4 plus 30 ticks gives 31.
		assertEquals(31, numFrames.getLong(mod));
	}

	@Test
	public void audioIsRecordedBesideTheVideo() throws Exception {
		MVOptions.Audio audio = mod.options.audio;
		audio.recordingEnabled = true;
		audio.fileTypeIdx = 0;
		// These indices pick from the mod's option lists; the checks below show type 0 is AIFC and
		// rate 3 is 22050 Hz.
		audio.sampleRateIdx = 3;
		audio.numChannels = 1;
		int from = mc.g.chat.size();
		File video = record(2000);
		File sound = saved("audio", audio.outputDir, from);
		assertTrue(video.exists());
		AudioFileFormat format = AudioSystem.getAudioFileFormat(sound);
		assertEquals(AudioFileFormat.Type.AIFC.getExtension(), format.getType().getExtension());
		assertEquals(22050, format.getFormat().getSampleRate(), 0);
		assertEquals(1, format.getFormat().getChannels());
		// Frames over the sample rate give seconds, here expected near the 2 s recording.
		double seconds = format.getFrameLength() / 22050.0;
		assertTrue("seconds: " + seconds, seconds > 1.3 && seconds < 2.3);
	}

	@Test
	public void f4DuringTheStartSoundStopsAndF4WorksAgain() throws Exception {
		mod.options.audio.recordingEnabled = true;
		int from = mc.g.chat.size();
		// Two presses with no frame between, so the stop arrives before any tick has run; a video
		// must still be saved, and a later recording must still work.
		mc.key('\0', F4);
		mc.key('\0', F4);
		assertTrue(saved("video", mod.options.video.outputDir, from).exists());
		from = mc.g.chat.size();
		assertTrue(record(1000).exists());
		assertTrue(saved("audio", mod.options.audio.outputDir, from).exists());
	}

	@Test
	public void theOptionsScreenSetsTheNextRecording() throws Exception {
		MVOptions options = mod.options;
		File dir = new File(Minecraft.b(), "chosen");
		mc.key('\0', F6);
		// page 1: Video Format cycles through the eight extensions and wraps
		for (int i = 2; i <= 12; i++) {
			click(50, 45);
			assertEquals(i % 8, options.video.fileTypeIdx);
		}
		// Frame Rate: far left and far right give the first and last, else the rate under the pointer
		click(225, 45);
		assertEquals(0, options.video.frameRateIdx);
		click(374, 45);
		assertEquals(9, options.video.frameRateIdx);
		// Five pixels into the seventh 15-pixel step from x 225; the 30 fps check of the recording
		// below depends on this pick.
		click(225 + 6 * 15 + 5, 45);
		fillFields(95, dir, "'clip'");
		click(315, 215);
		// page 2: turning audio on adds its controls
		click(50, 45);
		for (int i = 0; i < 4; i++)
			click(230, 45);
		click(50, 75);
		click(225 + 2 * 30 + 5, 75);
		fillFields(125, dir, "'sound'");
		// audio off and on again keeps what was typed
		click(50, 45);
		click(50, 45);
		click(315, 215);
		// page 3, Back to page 2, and Done
		click(50, 45);
		assertTrue(options.wme.watermarkEngineEnabled);
		click(50, 215);
		// Back must show page 2 with its audio folder field built, which shows audio is still on.
		assertTrue(mc.screen != null && ((RainfurF6Gui) mc.screen).audioDirFld != null);
		click(140, 215);
		assertEquals(null, mc.screen);

		int from = mc.g.chat.size();
		File video = record(1500);
		// Typed as 'clip' with quotes, the file is expected as clip.mp4 in the chosen folder.
		assertEquals(new File(dir, "clip.mp4"), video);
		// each frame stands in a 30 fps slot
		FFmpegFrameGrabber grabber = open(video);
		for (Frame frame; (frame = grabber.grabImage()) != null;)
			assertEquals(0, Math.IEEEremainder(frame.timestamp * 30 / 1e6, 1), 0.01);
		grabber.close();
		File sound = saved("audio", dir, from);
		assertEquals(new File(dir, "sound.snd"), sound);
		AudioFileFormat format = AudioSystem.getAudioFileFormat(sound);
		// SndFileWriter writes SND through the AU writer, so Java Sound reads the type back as AU.
		assertEquals(AudioFileFormat.Type.AU, format.getType());
		assertEquals(16000, format.getFormat().getSampleRate(), 0);
		assertEquals(1, format.getFormat().getChannels());
	}

	@Test
	public void aRecordingEndedByAResizeIsSavedAndF4RecordsAtTheNewSize() throws Exception {
		int from = mc.g.chat.size();
		mc.key('\0', F4);
		frames(500);
		// The next frame reads the new size into mc.c and mc.d, which is expected to end the
		// recording.
		Display.setDisplayMode(new DisplayMode(640, 400));
		try {
			saved("video", null, from);
			FFmpegFrameGrabber grabber = open(record(500));
			assertEquals(640, grabber.getImageWidth());
			assertEquals(400, grabber.getImageHeight());
			grabber.close();
		} finally {
			// In finally so later tests, which expect 854×480, get it back even if a check fails;
			// the frame makes c and d catch up.
			Display.setDisplayMode(new DisplayMode(854, 480));
			mc.frame();
		}
	}

	static double seconds(File video) throws Exception {
		FFmpegFrameGrabber grabber = open(video);
		double seconds = grabber.getLengthInTime() / 1e6;
		grabber.close();
		return seconds;
	}

	@Test
	public void afterARecordingEndedByTheOptionsOrNotStartedTheNextLastsUntilF4() throws Exception {
		int from = mc.g.chat.size();
		mc.key('\0', F4);
		frames(300);
		// Opening the options with F6 while recording must end and save the recording.
		mc.key('\0', F6);
		saved("video", null, from);
		click(140, 215);
		// F6 and Done once more with nothing recording; the recording that follows must last its
		// full 1.5 s.
		mc.key('\0', F6);
		click(140, 215);
		assertEquals(1.5, seconds(record(1500)), 0.4);
		// .rm refuses 854×480, so F4 starts nothing, and the chat sends the player to F6
		mod.options.video.fileTypeIdx = 6;
		mc.key('\0', F4);
		assertTrue(mc.g.chat.get(mc.g.chat.size() - 1).endsWith("Press F6 to pick one"));
		mod.options.video.fileTypeIdx = 1;
		// F6 and Done after the refused start; the next recording must again last its 1.5 s.
		mc.key('\0', F6);
		click(140, 215);
		assertEquals(1.5, seconds(record(1500)), 0.4);
	}

	@Test
	public void theWatermarkPageKeepsItsFieldsAndAddWatermarkLoadsTheImageOnce() throws Exception {
		File dir = new File(Minecraft.b(), "watermarks");
		dir.mkdirs();
		// An 8×8 PNG that ImageIO can read back, so the texture engine accepts it.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "mark.png"));
		mc.key('\0', F6);
		// Two clicks of (315, 215) go from page 1 to page 3.
		click(315, 215);
		click(315, 215);
		click(50, 45);
		fillFields(125, dir, "mark.png");
		// off and on again keeps what was typed
		click(50, 45);
		click(50, 45);
		click(50, 75);
		MVWatermarkEngine engine = ((RainfurF6Gui) mc.screen).watermarkEngine;
		// Texture ids start at 1 and 0 means a failed load, so a positive id shows the image
		// loaded.
		assertTrue(engine.picture > 0);
		// The texture engine gives the same name the same id, so an equal id shows the engine
		// loaded this path.
		assertEquals(mc.o.b(new File(dir, "mark.png").getPath()), engine.picture);
		click(140, 215);
		// reopened, the page shows what was saved there, and Done keeps it
		mc.key('\0', F6);
		click(315, 215);
		click(315, 215);
		RainfurF6Gui gui = (RainfurF6Gui) mc.screen;
		assertEquals(dir.getPath(), gui.watermarkImageDirFld.b());
		assertEquals("mark.png", gui.watermarkFileFld.b());
		click(140, 215);
		assertEquals(dir, mod.options.wme.imageDir);
		// F4 is still bound once, so it starts one recording
		int bound = 0;
		for (anf key : ModLoader.keys.keySet())
			if (key.d == F4)
				bound++;
		assertEquals(1, bound);
	}
}
