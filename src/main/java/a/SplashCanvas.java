/*
 * Shows a centred splash image on a white full-screen background. Any key press replaces it with a
 * new AlarmCanvas.
 */
package a;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas {
    private Image splashImage;
    private int width;
    private int height;
    
    public SplashCanvas() {
        try {
            init();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    private void init() throws Exception {
        this.setFullScreenMode( true );
        try {
            // If the image fails to load, the IOException is ignored and splashImage stays null.
            this.splashImage = Image.createImage( "/res/splash.png" );
        }catch( IOException e ){
        }
    }
    
    protected void keyPressed( int aKeyCode ) {
        // Each key press creates a fresh AlarmCanvas, so the alarm begins unarmed.
        AlarmCanvas alarmCanvas = new AlarmCanvas();
        Display.getDisplay( MainMidlet.instance ).setCurrent( alarmCanvas );
    }
    
    protected void paint( Graphics aGraphics ) {
        width = this.getWidth();
        height = this.getHeight();
        aGraphics.setColor( 0xffffff );
        aGraphics.fillRect( 0 , 0 , width , height );
        aGraphics.drawImage( this.splashImage , width/2 , height/2 , aGraphics.HCENTER | aGraphics.VCENTER );
    }
}
