/*
 * getMixer hands out the one shared ToneMixer, and each getLine call makes a new ToneLine whose
 * byte counts follow the nanoseconds since its start.
 */
package sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in microphone, as these machines have none: a Java Sound mixer whose input lines record a
 * steady 440 Hz tone as signed 16-bit little-endian PCM, in 1 or 2 channels at any rate, at the
 * format's real-time pace. A line's stream ends once it is stopped and closed.
 */
public class ToneMixerProvider extends MixerProvider {
	static final Mixer.Info INFO = new Mixer.Info("Tone microphone", "stand-in", "A steady tone", "1") {
	};
	static final DataLine.Info LINE = new DataLine.Info(TargetDataLine.class, new AudioFormat(
			AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, AudioSystem.NOT_SPECIFIED,
			AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false));
	static final Mixer MIXER = new ToneMixer();

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (!INFO.equals(info))
			throw new IllegalArgumentException("not this provider's mixer: " + info);
		return MIXER;
	}

	/** What both the mixer and its lines answer as lines without controls or listeners. */
	abstract static class PlainLine implements Line {
		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(Control.Type type) {
			return false;
		}

		public Control getControl(Control.Type type) {
			throw new IllegalArgumentException("no controls");
		}

		/**
		 * Listeners are ignored, so no OPEN, START, STOP or CLOSE events are sent, unlike Java
		 * Sound lines, which send these to their listeners.
		 */
		public void addLineListener(LineListener listener) {
		}

		public void removeLineListener(LineListener listener) {
		}
	}

	static class ToneMixer extends PlainLine implements Mixer {
		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[0];
		}

		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[] { LINE };
		}

		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return isLineSupported(info) ? getTargetLineInfo() : new Line.Info[0];
		}

		public boolean isLineSupported(Line.Info info) {
			return info.matches(LINE);
		}

		public Line getLine(Line.Info info) {
			if (!isLineSupported(info))
				throw new IllegalArgumentException("not supported: " + info);
			return new ToneLine();
		}

		public int getMaxLines(Line.Info info) {
			return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
		}

		public Line[] getSourceLines() {
			return new Line[0];
		}

		/**
		 * Empty even while ToneLines are open, whereas a Java Sound mixer lists its open target
		 * lines here.
		 */
		public Line[] getTargetLines() {
			return new Line[0];
		}

		public void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("no synchronization");
		}

		public void unsynchronize(Line[] lines) {
		}

		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}

		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		public void open() {
		}

		public void close() {
		}

		public boolean isOpen() {
			return true;
		}
	}

	static class ToneLine extends PlainLine implements TargetDataLine {
		private AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
		private volatile boolean open, running;
		private volatile long startNanos = -1, stopNanos;
		private long bytesRead;
		private double phase;

		public void open(AudioFormat f, int bufferSize) {
			open(f);
		}

		public void open(AudioFormat f) {
			if (!new DataLine.Info(TargetDataLine.class, f).matches(LINE))
				throw new IllegalArgumentException("unsupported format: " + f);
			format = f;
			open = true;
		}

		public void open() {
			open(format);
		}

		public void close() {
			stop();
			open = false;
		}

		public boolean isOpen() {
			return open;
		}

		public void start() {
			if (!running) {
				startNanos = System.nanoTime();
				bytesRead = 0;
				running = true;
			}
		}

		public void stop() {
			if (running) {
				stopNanos = System.nanoTime();
				running = false;
			}
		}

		/** Blocks until len bytes of tone are due, then hands them out; -1 once closed and drained. */
		public int read(byte[] b, int off, int len) {
			int frameSize = format.getFrameSize();
			len -= len % frameSize;
			while (running && available() < len) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					break;
				}
			}
			len = Math.min(len, available());
			if (len == 0 && !open)
				return -1;
			for (int i = 0; i < len; i += frameSize) {
				short sample = (short) (8000 * Math.sin(phase));
				phase += 2 * Math.PI * 440 / format.getSampleRate();
				for (int j = i; j < i + frameSize; j += 2) {
					b[off + j] = (byte) sample;
					b[off + j + 1] = (byte) (sample >> 8);
				}
			}
			bytesRead += len;
			return len;
		}

		/** The bytes due since start, up to now or to the stop, less those handed out. */
		public int available() {
			if (startNanos < 0)
				return 0;
			long nanos = (running ? System.nanoTime() : stopNanos) - startNanos;
			long frames = (long) (nanos / 1e9 * format.getFrameRate());
			return (int) Math.min(Integer.MAX_VALUE, frames * format.getFrameSize() - bytesRead);
		}

		public void drain() {
		}

		/**
		 * Nothing is discarded here, unlike a TargetDataLine's flush, since available() counts
		 * every byte due since start.
		 */
		public void flush() {
		}

		public boolean isRunning() {
			return running;
		}

		public boolean isActive() {
			return running;
		}

		public AudioFormat getFormat() {
			return format;
		}

		public int getBufferSize() {
			return (int) format.getFrameRate() * format.getFrameSize();
		}

		public int getFramePosition() {
			return (int) getLongFramePosition();
		}

		public long getLongFramePosition() {
			return bytesRead / format.getFrameSize();
		}

		public long getMicrosecondPosition() {
			return (long) (getLongFramePosition() * 1e6 / format.getFrameRate());
		}

		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}

		public Line.Info getLineInfo() {
			return LINE;
		}
	}
}
