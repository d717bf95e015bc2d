package unnamed;

import java.io.File;

import net.minecraft.client.Minecraft;

public class MVWatermarkEngine {
    private MVOptions.WatermarkEngine watermarkEngineOpts;
    
    int picture;
    
    Minecraft mc;
    
    public MVWatermarkEngine( MVOptions options ){
        mc = ModLoader.getMinecraftInstance();
        // The options are the ones the mod hands its options screen.
        watermarkEngineOpts = options.wme;
        
    }
    
    public void setPathToFile( String imageName ){
        picture = mc.o.b( new File( watermarkEngineOpts.imageDir, imageName ).getPath() );
        }
}
