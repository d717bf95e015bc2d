package unnamed;

import java.io.File;

import org.lwjgl.input.Keyboard;

/**
 * A three-page options screen: 1 video, 2 audio, 3 watermark. Text fields exist only for the page
 * on screen, and on pages 2 and 3 only while that feature is enabled. Every other field is null,
 * so each handler checks the page and the flag before touching a field.
 */
public class RainfurF6Gui extends apn {
	
	private MVOptions.Audio audOpts;
	private MVOptions.Video vidOpts;
	private MVOptions.WatermarkEngine watermarkEngineOpts;
	private MVOptions opts;
	private int page = 1;
	/**
	 * page is the page on screen and newPage the one a Back or Next press asked for. a(aoh) only
	 * records newPage; a(int, int, int) switches the page and adds its controls.
	 */
	private int newPage = 1;
	private MVDiscreteSlider curSlider = null;
	MVWatermarkEngine watermarkEngine = null;
	
	aos audioDirFld = null;
	aos audioFileFld = null;
	aos videoDirFld = null;
	aos videoFileFld = null;
	aos watermarkImageDirFld = null;
	aos watermarkFileFld = null;
	
	/**
	 * a(aoh) and b(int, int, int) tell controls apart by comparing the button's f against these
	 * ids.
	 */
	private final int VIDEO_FORMAT_BTN = 100;
	private final int FRAME_RATE_BTN = 101;
	
	private final int AUDIO_FORMAT_BTN = 200;
	
	private final int AUDIO_ENABLE_BTN = 300;
	private final int STEREO_ENABLE_BTN = 301;
	private final int AUDIO_RATE_BTN = 302;
	
	private final int WATERMARK_ENABLE_BTN = 400;
	private final int WATERMARK_ADD_BTN = 401;
	
	private final int BACK_PAGE_BTN = 998;
	private final int NEXT_PAGE_BTN = 999;
	private final int EXIT_BTN = 2000;
	
	private final String AUDIO_ENABLE_LABEL = "Audio Recording";
	private final String AUDIO_FORMAT_LABEL = "Audio Format";
	private final String AUDIO_RATE_LABEL = "Sample Rate";
	private final String BACK_LABEL = "Back";
	private final String EXIT_LABEL = "Done";
	private final String FRAME_RATE_LABEL = "Frame Rate";
	private final String NEXT_LABEL = "Next";
	private final String STEREO_ENABLE_LABEL = "Stereo";
	private final String VIDEO_FORMAT_LABEL = "Video Format";
	private final String WATERMARK_ENABLE_LABEL = "Custom Watermarks";
	private final String WATERMARK_ADD_LABEL = "Add Watermark";
	
	/**
	 * Index 0 is Off and 1 is On, so boolean options map to 0 and 1, and Stereo's index plus one
	 * is the channel count.
	 */
	private static String[] kOnOffStrs = new String[] {
		"Off",
		"On",
	};
	
	/**
	 * Creates the gui for the given options. */
	public RainfurF6Gui( MVOptions options ) {
		audOpts = options.audio;
		vidOpts = options.video;
		watermarkEngineOpts = options.wme;
		opts = options;
	}
	
	/**
	 * Called when the gui is initialized. Sets some variables and adds
	 * the buttons and text fields for the gui.
	 */
	public void w_() {
		Keyboard.enableRepeatEvents( true );
		page = 1;
		newPage = 1;
		addPageControls();
	}
	
	/**
	 * Called whenever a button is clicked. Sets the new options according
	 * to which button is pushed. Also decides which page to show next.
	 */
	public void a( aoh guibutton ) {		
		if ( guibutton.f == VIDEO_FORMAT_BTN ) {
			MVListButton btn = (MVListButton) guibutton;
			vidOpts.fileTypeIdx = btn.getIndex();
			
		} else if ( guibutton.f == AUDIO_FORMAT_BTN ) {
			MVListButton btn = (MVListButton) guibutton;
			audOpts.fileTypeIdx = btn.getIndex();
			
		} else if ( guibutton.f == AUDIO_ENABLE_BTN ) {
			// The option is flipped directly rather than read from the button; both advance once
			// per click, so they stay in step.
			// Clear out text fields, since assigning a field not
			// in the active page screws stuff up. They are saved while the flag still says they
			// are shown.
			if ( audOpts.recordingEnabled ) {
				saveTextFields();
			}
			audOpts.recordingEnabled = !audOpts.recordingEnabled;
			
			// Rebuilding makes the controls match the new flag, adding or removing the format,
			// stereo and rate controls and the text fields.
			clearGui();
			addPageControls();
			
		} else if ( guibutton.f == STEREO_ENABLE_BTN ) {
			MVListButton btn = (MVListButton) guibutton;
			// Off (index 0) gives 1 channel, On (index 1) gives 2.
			audOpts.numChannels = btn.getIndex() + 1;
		
		} else if ( guibutton.f == AUDIO_RATE_BTN || guibutton.f == FRAME_RATE_BTN ){
			MVDiscreteSlider slider = ( MVDiscreteSlider ) guibutton;
			// The slider's value changes while it is dragged, so it is only remembered here and
			// read back on release.
			curSlider = slider;
		
		} else if ( guibutton.f == WATERMARK_ENABLE_BTN ){
			// Clear out text fields, since assigning a field not
			// in the active page screws stuff up. They are saved while the flag still says they
			// are shown.
			if ( watermarkEngineOpts.watermarkEngineEnabled ) {
				saveTextFields();
		
			}
			watermarkEngineOpts.watermarkEngineEnabled = !watermarkEngineOpts.watermarkEngineEnabled;
		
			clearGui();
			addPageControls();
			
		} else if ( guibutton.f == WATERMARK_ADD_BTN ) {
			saveTextFields();
			watermarkEngine = new MVWatermarkEngine( opts );
			watermarkEngine.setPathToFile( watermarkEngineOpts.imageName );
			
		} else if ( guibutton.f == BACK_PAGE_BTN ) {
			saveTextFields();
            clearGui();
            // Fields are saved and controls cleared while page still names the old page, so
            // saveTextFields reads the right fields.
            newPage = page - 1;
						
		} else if ( guibutton.f == NEXT_PAGE_BTN ){
			saveTextFields();
			clearGui();
			newPage = page + 1;
			
		} else if ( guibutton.f == EXIT_BTN ) {
			saveTextFields();
			e.a( (apn) null );
			return;
		}
	}
	
	/**
	 * Called whenever a key is typed. Redirects the keystrokes to
	 * whichever text field is active, as well as keeping track of which
	 * field is active.
	 * 
	 * @param character keystroke received
	 * @param key in Keyboard.KEY_*
	 */
	protected void a( char character, int key ) {
		aos dirFld = null;
		aos fileFld = null;
		
		switch ( page ) {
		case 1: // Video page.
			dirFld = videoDirFld;
			fileFld = videoFileFld;
			break;
		case 2: // Audio page.
			if ( audOpts.recordingEnabled ) {
				dirFld = audioDirFld;
				fileFld = audioFileFld;
			}
			break;
		case 3:
			if ( watermarkEngineOpts.watermarkEngineEnabled ) {
				dirFld = watermarkImageDirFld;
				fileFld = watermarkFileFld;
			}
			break;
		default:
			break;
		}
	
		// Only dirFld is checked; fileFld is always assigned together with it.
		if ( dirFld != null ) {
			dirFld.a( character, key );
			fileFld.a( character, key );
			// Character 9 is Tab: it makes the other of the two fields the active one.
			if ( character == 9 ) {
				if ( dirFld.l() ) {	
					fileFld.b( true );
					dirFld.b( false );
				} else {
					dirFld.b( true );
					fileFld.b( false );
				}
			}
		}
	}
	
	/**
	 * Called whenever the mouse is clicked. Sets which text field
	 * is active and position of the cursor.
	 * 
	 * @param mouseX
	 * @param mouseY
	 * @param state
	 */
	protected void a( int mouseX, int mouseY, int state ) {
		super.a( mouseX, mouseY, state );
		if ( newPage != page ) {
			// We are drawing a different page now, this is not allowed to
			// be active at the same time.
			page = newPage;
			addPageControls();
		} else if ( page == 1 ) {
			videoDirFld.a( mouseX, mouseY, state );
			videoFileFld.a( mouseX, mouseY, state );
		} else if ( page == 2 ) {
			if ( audOpts.recordingEnabled ) {
				audioDirFld.a( mouseX, mouseY, state );
				audioFileFld.a( mouseX, mouseY, state );
			}
		} else if ( page == 3 ){
			if ( watermarkEngineOpts.watermarkEngineEnabled ){
				watermarkImageDirFld.a( mouseX, mouseY, state );
				watermarkFileFld.a( mouseX, mouseY, state );
			}
		}
	}

	protected void b( int mouseX, int mouseY, int state ) {
		super.b( mouseX, mouseY, state );
		// When state is 0 and a slider is held, its final index is copied into the options.
		// Clearing curSlider makes later releases do nothing.
		if ( state == 0 && curSlider != null ) {
			switch ( curSlider.f ) {
			case FRAME_RATE_BTN:
				vidOpts.frameRateIdx = curSlider.getIndex();
				break;
			case AUDIO_RATE_BTN:
				audOpts.sampleRateIdx = curSlider.getIndex();
				break;
			default:
				break;
			}
			curSlider = null;
		}
	}
	
	// Add the controls to the given page of the gui.
	private void addPageControls() {
		// The text fields are created anew each time, filled from the options, so edits not saved
		// before a rebuild are lost.
		switch ( page ) {
		case 1: // Video options. ========================	
			h.add( new MVListButton( 
					VIDEO_FORMAT_BTN, 
					45, 40, 
					VIDEO_FORMAT_LABEL, 
					vidOpts.kFileExtensions,
					vidOpts.fileTypeIdx ) );
			h.add( new MVDiscreteSlider(
					FRAME_RATE_BTN, 
					225, 40, 
					vidOpts.kFrameRateStrs, 
					vidOpts.frameRateIdx, 
					FRAME_RATE_LABEL ) );
			videoDirFld = new aos( k, 30, 90, f - 60, 20);
			videoDirFld.f( 128 );
			// vidOpts.outputDir must be set before page 1 is built, because getPath is called on
			// it.
			videoDirFld.a( vidOpts.outputDir.getPath() );
			videoFileFld = new aos( k, 30, 140, f - 60, 20 );
			videoFileFld.f( 128 );
			videoFileFld.a( vidOpts.outputFilePattern );
			videoDirFld.b( true );
			addButton( EXIT_BTN, 135, 210, 150, EXIT_LABEL );
			addButton( NEXT_PAGE_BTN, 310, 210, 70, NEXT_LABEL );
			break;
		case 2: // Audio options. ========================
			h.add( new MVListButton(
					AUDIO_ENABLE_BTN, 
					45, 40, 
					AUDIO_ENABLE_LABEL, 
					kOnOffStrs, 
					audOpts.recordingEnabled ? 1 : 0 ) );
			if ( audOpts.recordingEnabled ) {
				h.add( new MVListButton( 
						AUDIO_FORMAT_BTN,
						225, 40,
						AUDIO_FORMAT_LABEL,
						audOpts.kFileExtensions, 
						audOpts.fileTypeIdx ) );
				h.add( new MVListButton( 
						STEREO_ENABLE_BTN, 
						45, 70, 
						STEREO_ENABLE_LABEL, 
						kOnOffStrs, 
						audOpts.numChannels - 1 ) );
				h.add( new MVDiscreteSlider( 
						AUDIO_RATE_BTN, 
						225, 70, 
						audOpts.kSampleRateStrs, 
						audOpts.sampleRateIdx, 
						AUDIO_RATE_LABEL ) );
				audioDirFld = new aos( k, 30, 120, f - 60, 20);
				audioDirFld.f( 128 );
				// audOpts.outputDir must be set before recording is turned on here, because
				// getPath is called on it.
				audioDirFld.a( audOpts.outputDir.getPath() );
				audioFileFld = new aos( k, 30, 170, f - 60, 20 );
				audioFileFld.f( 128 );
				audioFileFld.a( audOpts.outputFilePattern );
				audioDirFld.b( true );
			}
			// Back, Done and Next are added on page 2 whether or not recording is on.
			addButton( BACK_PAGE_BTN, 45, 210, 70, BACK_LABEL );
			addButton( EXIT_BTN, 135, 210, 150, EXIT_LABEL );
			addButton( NEXT_PAGE_BTN, 310, 210, 70, NEXT_LABEL );
			break;
		case 3:
			h.add( new MVListButton(
					WATERMARK_ENABLE_BTN, // Watermark.
					45, 40, 
					WATERMARK_ENABLE_LABEL, 
					kOnOffStrs, 
					watermarkEngineOpts.watermarkEngineEnabled ? 1 : 0 ) ); 
			if ( watermarkEngineOpts.watermarkEngineEnabled){
				watermarkImageDirFld = new aos( k, 30, 120, f - 60, 20);
				watermarkImageDirFld.f( 128 );
				watermarkImageDirFld.a( watermarkEngineOpts.imageDir.getPath() );
				watermarkFileFld = new aos( k, 30, 170, f - 60, 20 );
				watermarkFileFld.f( 128 );
				watermarkFileFld.a( watermarkEngineOpts.imageName );
				watermarkImageDirFld.b( true );	
				addButton( WATERMARK_ADD_BTN, 45, 70, 80, WATERMARK_ADD_LABEL );		
			}
			addButton( EXIT_BTN, 135, 210, 150, EXIT_LABEL );
			addButton( BACK_PAGE_BTN, 45, 210, 70, BACK_LABEL );
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every plain button is 20 px high.
	 */
	private void addButton(  int id, int x, int y, int w, String label ) {
		h.add( new aoh( id, x, y, w, 20, label) );
	}
	
	// Clears the gui of all buttons and fields
	private void clearGui() {
		h.clear(); // Clear all of the buttons.
		// Nulling the fields means code that reaches them without the page and flag checks fails,
		// instead of using a field from a page no longer shown.
		audioDirFld = audioFileFld = videoDirFld = videoFileFld
				= watermarkImageDirFld = watermarkFileFld = null;
	}
	
	public boolean f() {
		return true;
	}
	
	/**
	 * Turns off keyboard repeat events when closing
	 * the gui.
	 */
	public void b() {
		Keyboard.enableRepeatEvents( false );
	}
	
	/**
	 * Draws the gui that appears when pressing F6. 
	 * 
	 * @param mouseX
	 * @param mouseY
	 * @param partialTick
	 */
	public void a( int mouseX, int mouseY, float partialTick ) {
		v_(); // Creates the washed out background.
	
		// Draw the page-specific titles and text labels.
		switch ( page ) {
		case 1: // Video page.
			a( k, "MineVideo Video Options", f / 2, 0, 0xffffff );
			b( k, "Output Directory", 30, 78, 0xa0a0a0 );
			b( k, "File Name Template", 30, 128, 0xa0a0a0 );
			// These draw guards match addPageControls, so only fields that exist are touched.
			videoDirFld.f();
			videoFileFld.f();
			break;
		case 2: // Audio page.
			a( k, "MineVideo Audio Options", f / 2, 0, 0xffffff );
			if ( audOpts.recordingEnabled ) {
				b( k, "Output Directory", 30, 108, 0xa0a0a0 );
				b( k, "File Name Template", 30, 158, 0xa0a0a0 );
				audioDirFld.f();
				audioFileFld.f();
			}
			break;
		case 3:
			a( k, "MineVideo Watermark Options", f / 2, 0, 0xffffff );
			if ( watermarkEngineOpts.watermarkEngineEnabled ){
				b( k, "Image Directory", 30, 108, 0xa0a0a0 );
				b( k, "File Name", 30, 158, 0xa0a0a0 );
				watermarkImageDirFld.f();
				watermarkFileFld.f();
			}
			break;
		default:
			break;		
		}
		super.a( mouseX, mouseY, partialTick );
	}
	
	// Save the text fields for the selected page into the Options object.
	private void saveTextFields() {
		// Callers run this before clearGui, while the current page's fields still exist.
		switch ( page ) {
		case 1: // Video page.
			vidOpts.outputDir = new File( videoDirFld.b() );
			vidOpts.outputFilePattern = videoFileFld.b();
			break;
		case 2: //Audio page.
			if ( audOpts.recordingEnabled ) {
				audOpts.outputDir = new File( audioDirFld.b() );
				audOpts.outputFilePattern = audioFileFld.b();
			}
			break;
		case 3: //Watermark page.
			if ( watermarkEngineOpts.watermarkEngineEnabled ){
				watermarkEngineOpts.imageDir = new File( watermarkImageDirFld.b() );
				watermarkEngineOpts.imageName = watermarkFileFld.b();
			}
			break;
		default: 
			break;
		}
	}
	
	/**
	 * Updates the text fields so that the blinking cursor appears.
	 * */
	public void c() {
		// As in drawing, page 2 and 3 fields are only touched while their feature is enabled,
		// since otherwise they are null.
		switch ( page ) {
		case 1: // Video page.
			videoDirFld.a();
			videoFileFld.a();
			break;
		case 2: // Audio page.
			if ( audOpts.recordingEnabled ) {
				audioDirFld.a();
				audioFileFld.a();
			}
			break;
		case 3: //Watermark.
			if ( watermarkEngineOpts.watermarkEngineEnabled ){
				watermarkImageDirFld.a();
				watermarkFileFld.a();
			}
			break;
		default:
			break;
		}
	}
}
