/*
 * A button whose caption shows one value from a fixed array, optionally prefixed by a base label,
 * and which steps to the next value on each accepted click.
 */
package unnamed;

import net.minecraft.client.Minecraft;

public class MVListButton extends apu {

    private String[] mValues;
    private int mIndex;
    private String mBaseLabel;
    
    // This button cycles through the list of values passed in
    // when clicked.
    public MVListButton( int id, int x, int y, String baseLabel, String[] values, int initialIndex ) {
        super( id, x, y, "" );
        mValues = values;
        mIndex = initialIndex;
        mBaseLabel = baseLabel;
        setDisplayString();
    }
    
    public String getBaseLabel() { return mBaseLabel; }
    public int getIndex() { return mIndex; }
    public String getString() { return e; }
    public String getValue() { return mValues[mIndex]; }
    
    public boolean c( Minecraft mc, int pX, int pY ) {
        if ( super.c( mc, pX, pY ) ) {
            // Cycle index.
            mIndex++;
            // Wraps around: with two values, index 1 steps to 2 and is reset to 0.
            if ( mIndex >= mValues.length ) {
                mIndex = 0;
            }
            setDisplayString();
            return true;
        } else {
            return false;
        }
    }
    
    private void setDisplayString() {
        String str = "";
        if ( mBaseLabel != null && mBaseLabel != "" ) {
            str = mBaseLabel + ": ";
        }
        // The caption is "label: value", or only the value when no label is set.
        e = str + mValues[mIndex];
    }
}
