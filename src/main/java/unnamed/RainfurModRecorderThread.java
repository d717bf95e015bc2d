package unnamed;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

/**
 * Records from an input line to a file on its own thread. AudioSystem.write blocks until the
 * line's stream ends, which stopRecording causes by stopping and closing the line.
 */
public class RainfurModRecorderThread extends Thread {
	
	AudioFileFormat.Type audioFileType;
	AudioFormat audioFormat;

	File audioFile = null;
	TargetDataLine targetDataLine = null;
	
	public RainfurModRecorderThread( File file, MVOptions.Audio options ) throws LineUnavailableException {
		super();
		
		// fileTypeIdx and sampleRateIdx must be valid indexes into their arrays, or construction
		// throws ArrayIndexOutOfBoundsException.
		audioFileType = options.kFileTypes[options.fileTypeIdx];
		audioFormat = getAudioFormat(options);
		audioFile = file;
		DataLine.Info dataLineInfo = new DataLine.Info( TargetDataLine.class, audioFormat );
		
		// Calling AudioSystem.getLine can result in an unchecked exception.
		// Since this exception is so unpredictable and so hard to recover from,
		// we will catch it here and convert to a checked exception.
		try {
			targetDataLine = (TargetDataLine)AudioSystem.getLine( dataLineInfo );
			targetDataLine.open( audioFormat );
			// Opening the line here ensures that any
			// exception gets thrown here.
			targetDataLine.close();
			// A second line is fetched and left closed; run() opens and starts it, so the device
			// is not held open between construction and start.
			targetDataLine = (TargetDataLine)AudioSystem.getLine( dataLineInfo );
		} catch ( IllegalArgumentException e ) {
			LineUnavailableException e2 = new LineUnavailableException();
			e2.initCause( e );
			throw e2;
		}
	}
	
	public void stopRecording() {
		if ( targetDataLine != null ) {
			targetDataLine.stop();
			targetDataLine.close();
			// Nulling the line makes a second call do nothing.
			targetDataLine = null;
		}
	}
	
	private AudioFormat getAudioFormat( MVOptions.Audio options ) {
		// The defaults give 8000 Hz, 16-bit, 2 channels, signed, little-endian: 8000 × 2 bytes × 2
		// channels = 32000 bytes per second.
		return new AudioFormat( 
				options.kSampleRates[options.sampleRateIdx],
				options.sampleSize,
		        options.numChannels,
		        options.isSigned,
		        options.bigEndian );						
	}
	
	public void run(){
		try {
			targetDataLine.open( audioFormat );
			targetDataLine.start();
			AudioSystem.write( new AudioInputStream( targetDataLine ), audioFileType, audioFile );
		}
	
		catch ( Exception e ){
			// Any failure, including the line not opening, is only printed, and the thread then
			// ends.
			e.printStackTrace();
		}
	}
}
