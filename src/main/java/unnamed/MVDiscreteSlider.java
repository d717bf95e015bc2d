/*
 * A fixed-size slider that picks one entry from a string array: its width is split into equal
 * cells, a press or drag maps the pointer's x offset to a cell index, and the caption is rebuilt
 * from the chosen item. Dragging starts when a press is accepted, follows the pointer on each draw
 * call, and ends in a(int, int).
 */
package unnamed;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

public class MVDiscreteSlider extends aoh {

    private boolean mDragging;
    private int mItemIndex;
    private String[] mItems;
    private String mLabel;
    private int mButtonWidth;
    
    private static int kWidth = 150;
    private static int kHeight = 20;
    
    public MVDiscreteSlider( int id, int x, int y, String[] items, int initialIndex, String label ) {
        super( id, x, y, kWidth, kHeight, "" );
        mItemIndex = initialIndex;
        mItems = items;
        mLabel = label;
        // Cell width in whole pixels: 10 items give 15 and 5 items give 30, while an empty array
        // throws ArithmeticException here.
        mButtonWidth = kWidth / mItems.length;
        mDragging = false;
        setDisplayString();
    }
    
    protected int a( boolean flag ) {
        return 0;
    }
    
    public int getIndex() { return mItemIndex; }
    
    public String getValue() { return mItems[mItemIndex]; }

    protected void b( Minecraft mc, int pX, int pY )  {
        if ( !h ) return;
        if ( mDragging ) updateSliderPosition( pX );
        GL11.glColor4f( 1.0F, 1.0F, 1.0F, 1.0F );
        b( c + mItemIndex * mButtonWidth, d, 0, 66, mButtonWidth / 2, kHeight );
        b( c + mItemIndex * mButtonWidth + mButtonWidth / 2, d, 200 - mButtonWidth / 2, 66, mButtonWidth / 2, kHeight );
    }
    
    public boolean c( Minecraft mc, int pX, int pY ) {
        if ( super.c( mc, pX, pY ) ) {
            updateSliderPosition( pX );
            mDragging = true;
            return true;
        } else {
            return false;
        }
    }
    
    private void setDisplayString() {
        e = mItems[mItemIndex];
        if ( mLabel != null && mLabel != "" ) {
            e = mLabel + ": " + e;
        }
    }
    
    protected void updateSliderPosition( int pX ) {
        // Integer division picks the cell and clamping keeps the index in range; with 30-pixel
        // cells an offset of 95 gives 3, and any offset past the right end gives the last index.
        mItemIndex = (pX - c)  / mButtonWidth;
        if ( mItemIndex < 0 ) mItemIndex = 0;
        else if ( mItemIndex >= mItems.length ) mItemIndex = mItems.length - 1;
        setDisplayString();
    }
    
    public void a( int pX, int pY ) {
        mDragging = false;
    }
}
