/*
 * Plain mutable option holders for recording, with audio, video and watermark settings in inner
 * classes. Most pick-list options are stored as an index into paired arrays, where the same index
 * selects a value the code uses and the text shown for it. The inner classes are not static, so
 * each instance belongs to the MVOptions whose field initialisers create it.
 */
package unnamed;

import com.xuggle.xuggler.IRational;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;

/**
 * Holder for options related to MineVideo.
 */
public class MVOptions {
	/** Default file name pattern */
	static final String kDefaultFilePattern = "yyyy-MM-dd_HH.mm.ss";
	public static String file;
	
	/**
	 * Holder for audio-related options
	 */
	public class Audio {

		/**
		 * Kept in the same order as kFileExtensions so that fileTypeIdx selects both; the default
		 * of 4 gives WAVE and ".wav".
		 */
		AudioFileFormat.Type kFileTypes[] = new AudioFileFormat.Type[] {
				AudioFileFormat.Type.AIFC,
				AudioFileFormat.Type.AIFF,
				AudioFileFormat.Type.AU,
				AudioFileFormat.Type.SND,
		        AudioFileFormat.Type.WAVE, };
		
		String[] kFileExtensions = new String[] {
		        ".aifc",
		        ".aiff",
		        ".au",
		        ".snd",
		        ".wav",	};
		
		int[] kSampleRates = new int[] {
			8000,
			11025,
			16000,
			22050,
			44100,
		};
		
		String[] kSampleRateStrs = new String[] {
			"8000",
			"11025",
			"16000",
			"22050",
			"44100",
		};
		
		File outputDir;
		String outputFilePattern = kDefaultFilePattern;
		
		int fileTypeIdx = 4;
		int sampleSize = 16;
		/**
		 * Index 0 selects 8000 in kSampleRates and "8000" in kSampleRateStrs.
		 */
		int sampleRateIdx = 0;
		int numChannels = 2;
		
		boolean isSigned = true;
		boolean bigEndian = false;
		boolean recordingEnabled = false;
				
	}

	/**
	 * Holder for video-related options
	 */
	public class Video {

		String[] kFileExtensions = new String[] {
		        ".asf",
		        ".avi",
		        ".flv",
		        ".mov",
		        ".mp4",
		        ".mpg",
		        ".rm",
		        ".swf",
		};
		
		String[] kFrameRateStrs = new String[] {
			"15 fps",
			"20 fps",
			"23.98 fps",
			"24 fps",
			"25 fps",
			"29.97 fps",
			"30 fps",
			"50 fps",
			"59.94 fps",
			"60 fps",
		};

		/**
		 * Same order as kFrameRateStrs; the fractional rates are exact ratios, so 23.98 fps is
		 * 24000/1001.
		 */
		IRational kFrameRates[] = new IRational[] {
			IRational.make( 15, 1 ),
			IRational.make( 20, 1 ),
			IRational.make( 24000, 1001 ),
			IRational.make( 24, 1 ),
			IRational.make( 25, 1 ),
			IRational.make( 30000, 1001 ),
			IRational.make( 30, 1 ),
			IRational.make( 50, 1 ),
			IRational.make( 60000, 1001 ),
			IRational.make( 60, 1 ),
		};

		File outputDir;
		String outputFilePattern = kDefaultFilePattern;

		/**
		 * The defaults select ".avi" and "24 fps", which is 24/1.
		 */
		int fileTypeIdx = 1;
		int frameRateIdx = 3;
	}
	
	public class WatermarkEngine {
		
		File imageDir = new File( "./minecraft/watermarks" );
		
		Boolean watermarkEngineEnabled = false;
		
		String imageName = "MineVideo.png";
	}
	
	Audio audio = new Audio();
	Video video = new Video();
	
	WatermarkEngine wme = new WatermarkEngine();
}
