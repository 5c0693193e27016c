/*
 * Shows a map image with a cover image drawn above it and turns taps into one of four region
 * codes. A tap on the map image is mapped back into the bitmap's own pixel coordinates, the pixel
 * there is read, and its colour with alpha ignored is compared with four fixed region colours. A
 * match is passed as WEST, NORTH, EAST or SOUTH to the single registered OnMapClickListener; any
 * other colour, or a point outside the bitmap, reports nothing.
 */
package com.draranix.volvo.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draranix.volvo.Global.L;
import com.draranix.volvo.R;

public class TaiwanMap extends FrameLayout {
  /**
   * Region codes handed to OnMapClick; -1 is used internally for "no region" and never delivered.
   */
  public static final int WEST  = 0;
  public static final int NORTH = 1;
  public static final int EAST  = 2;
  public static final int SOUTH = 3;

  /**
   * Alpha is 0xFF because Color.rgb below always yields full alpha; a tapped pixel 0x805D22B7
   * becomes 0xFF5D22B7 and matches WEST_COLOR.
   */
  private static final int WEST_COLOR  = 0xFF5D22B7;
  private static final int NORTH_COLOR = 0xFF27B87C;
  private static final int EAST_COLOR  = 0xFFFF00FC;
  private static final int SOUTH_COLOR = 0xFFFF007F;

  private OnMapClickListener onMapClickListener = null;

  private ImageView taiwanFrame = null;
  private ImageView cover = null;

  public TaiwanMap( Context context) {
    this( context, null);
  }

  public TaiwanMap( Context context, AttributeSet attrs) {
    this( context, attrs, -1);
  }

  public TaiwanMap( Context context, AttributeSet attrs, int defStyleAttr) {
    super( context, attrs, defStyleAttr);

    taiwanFrame = new ImageView( context);
    taiwanFrame.setImageResource( R.drawable.taiwan);
    cover = new ImageView( context);
    // The cover is only drawn on top; region lookup reads the taiwan bitmap, not this image.
    cover.setImageResource( R.drawable.taiwan_cover);
    this.addView( taiwanFrame);
    this.addView( cover);

    L.d( String.format( "WEST_COLOR color=%d", WEST_COLOR));
    L.d( String.format( "NORTH_COLOR color=%d", NORTH_COLOR));
    L.d( String.format( "EAST_COLOR color=%d", EAST_COLOR));
    L.d( String.format( "SOUTH_COLOR color=%d", SOUTH_COLOR));

    // Fetched once here; the cast requires the taiwan drawable to be a BitmapDrawable.
    final Bitmap bitmap = (( BitmapDrawable) taiwanFrame.getDrawable()).getBitmap();
    taiwanFrame.setOnTouchListener( new View.OnTouchListener() {
      @Override
      public boolean onTouch( final View v, MotionEvent event) {
        // Map the touch point from view coordinates into bitmap coordinates
        Matrix     inverse = new Matrix();
        ImageView  view    = ( ImageView) v;
        // The inverse undoes the ImageView's scaling and offset: if the image is drawn at twice
        // its size, a touch at (100, 50) maps to bitmap pixel (50, 25).
        view.getImageMatrix().invert( inverse);

        float[] touchPoint = new float[] { event.getX(), event.getY()};
        inverse.mapPoints( touchPoint);
        int xCoordinate = ( int) touchPoint[ 0];
        int yCoordinate = ( int) touchPoint[ 1];

        // Touches in empty space around the drawn image map outside the bitmap; getPixel would
        // throw for such coordinates, so they are ignored.
        if( xCoordinate < 0 || yCoordinate < 0 || xCoordinate >= bitmap.getWidth() || yCoordinate >= bitmap.getHeight()) {
          return false;
        }

        int pixel = bitmap.getPixel( xCoordinate, yCoordinate);
        // Rebuilding from red, green and blue drops the pixel's alpha so semi-transparent pixels
        // still match the constants.
        int color = Color.rgb( Color.red( pixel), Color.green( pixel), Color.blue( pixel));

        L.d( String.format( "click color=%d", color));

        if( onMapClickListener != null) {
          int site;

          switch( color) {
            case WEST_COLOR:
              site = WEST;
              break;
            case NORTH_COLOR:
              site = NORTH;
              break;
            case EAST_COLOR:
              site = EAST;
              break;
            case SOUTH_COLOR:
              site = SOUTH;
              break;
            default:
              site = -1;
              break;
          }

          // Colours matching no region, such as borders or blended edge pixels, trigger no
          // callback.
          if( site != -1) {
            onMapClickListener.OnMapClick( site);
          }
        }

        // The event stays unconsumed, and this view is not made clickable here, so normally only
        // the touch-down of each gesture reaches this listener.
        return false;
      }
    });
  }

  /**
   * Only one listener is held; a new one replaces the old and null turns reporting off.
   */
  public void setOnMapClickListener( OnMapClickListener onMapClickListener) {
    this.onMapClickListener = onMapClickListener;
  }

  public interface OnMapClickListener {
    void OnMapClick( int site);
  }
}
