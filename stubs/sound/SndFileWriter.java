package sound;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.spi.AudioFileWriter;

/** Stand-in SND file writer, as no served package has one: SND has the AU layout, so the AU writer writes it. */
public class SndFileWriter extends AudioFileWriter {
	public AudioFileFormat.Type[] getAudioFileTypes() {
		return new AudioFileFormat.Type[] { AudioFileFormat.Type.SND };
	}

	public AudioFileFormat.Type[] getAudioFileTypes(AudioInputStream stream) {
		return AudioSystem.isFileTypeSupported(AudioFileFormat.Type.AU, stream) ? getAudioFileTypes()
				: new AudioFileFormat.Type[0];
	}

	/**
	 * Both writes ignore the type and write AU; Java Sound writers reject types they lack.
	 */
	public int write(AudioInputStream stream, AudioFileFormat.Type type, OutputStream out) throws IOException {
		return AudioSystem.write(stream, AudioFileFormat.Type.AU, out);
	}

	public int write(AudioInputStream stream, AudioFileFormat.Type type, File out) throws IOException {
		return AudioSystem.write(stream, AudioFileFormat.Type.AU, out);
	}
}
