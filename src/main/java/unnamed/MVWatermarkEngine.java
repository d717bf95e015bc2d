package unnamed;

import net.minecraft.client.Minecraft;

public class MVWatermarkEngine {
    private MVOptions.WatermarkEngine watermarkEngineOpts;
    
    int picture;
    
    mod_MineVideo mv = new mod_MineVideo();
    
    Minecraft mc;
    
    public MVWatermarkEngine(){
        mc = ModLoader.getMinecraftInstance();
        // The options come from the mod_MineVideo created by this object's own field initializer.
        watermarkEngineOpts = mv.options.wme;
        
    }
    
    public void setPathToFile( String imageName ){
        mc.o.b( imageName );
        }
}
