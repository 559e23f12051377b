/*
 * Runs a full-screen alarm that starts a looping sound and flashes the screen red and black with
 * backlight and vibration pulses when a key is pressed out of order. Keys drive a small state
 * machine in keyPressed: key 1 sets armed and starts sequenceTimer, key 5 then sets confirmed, and
 * key 9 with both set stops the player and repaint timer and hands off to MainMidlet.showEndAd.
 * ResetTask clears the sequence 3 s after key 1. RepaintTask requests a repaint every 500 ms, and
 * paint flips flashOn on each call, so the colour alternates.
 */
package a;

import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class AlarmCanvas extends Canvas
{
   /**
    * Set by startAlarm and never cleared here; it lets startAlarm create the player and repaint
    * timer only once.
    */
   private boolean alarmOn         = false;
   /**
    * Chooses which half of the flash cycle paint draws, and is flipped on every alarm repaint.
    */
   private boolean flashOn         = false;
   /**
    * Progress through the 1-5-9 sequence; ResetTask clears both flags.
    */
   private boolean armed           = false;
   private boolean confirmed       = false;
   
   private Display display;
   Player player;

   private Timer repaintTimer;
   private Timer sequenceTimer;

   private RepaintTask repaintTask;
   private ResetTask   resetTask;
   
   private int canvasWidth;
   private int canvasHeight;

   public AlarmCanvas()
   {
      player = null;
      // Needs MainMidlet.instance to be set already, which holds once the splash screen has been
      // shown.
      display = Display.getDisplay(MainMidlet.instance);
      try {
         init();
      } catch( Exception e ) {
         e.printStackTrace();
      }
   }

   private void init() throws Exception {
      this.setFullScreenMode( true );
   }

   // Keys 1, 5, 9 pressed in order before the reset timer fires stop the alarm and exit;
   // any other key starts the alarm.
   protected synchronized void keyPressed( int keyCode ) {
      switch( keyCode ) {
         // Codigo Area Local
         case( KEY_NUM1 ):
         	// A second 1 while still armed counts as a wrong key.
         	if( armed )
         	{
         		startAlarm();
         	}
         	else
         	{
         		armed    = true;
                sequenceTimer = new Timer();
                resetTask = new ResetTask( this );
                // The first run comes after 3000 ms, and that run cancels this timer, so the reset
                // fires once per arming.
                sequenceTimer.scheduleAtFixedRate( resetTask , 3000 , 3000 );
         	}
            break;
				
				// Primera Clave
         case( KEY_NUM5 ):
 			// A 5 before any 1, or a second 5, starts the alarm.
 			if( armed & !confirmed )
            {
            	confirmed = true;
            }
            else
            {
            	startAlarm();
            }
			break;
            
            // Segunda Clave
			case( KEY_NUM9 ):
			if( armed & confirmed )
			{
				// player stays null if the alarm never started.
				if( player != null )
				{
					try{
						player.stop();
					}catch( MediaException e){
						
					}
					player.close();
				}
				if( repaintTimer != null )
				{
					repaintTimer.cancel();
				}
				sequenceTimer.cancel();
				sequenceTimer = null;
				MainMidlet.showEndAd();
			}
			else
			{
				startAlarm();
			}
			break;
         default:
            startAlarm();
            break;
      }
   }

   protected void paint( Graphics aGraphics ) {
      canvasWidth  = this.getWidth();
      canvasHeight = this.getHeight();
      
      if( alarmOn )
      {
         // The black phase passes 0 to flashBacklight and vibrate, and the red phase asks for 200
         // ms pulses. With repaints every 500 ms, the screen shows red with a 200 ms pulse, then
         // black, then red again.
         if( flashOn ) {
            aGraphics.setColor( 0 , 0 , 0 );
            display.flashBacklight( 0 );
            display.vibrate( 0 );
         } else {
            aGraphics.setColor( 255 , 0 , 0 );
            display.flashBacklight( 200 );
            display.vibrate( 200 );
         }
         aGraphics.fillRect( 0 , 0 , canvasWidth , canvasHeight );
         // Toggled after drawing, and flashOn starts false, so the first alarm frame is red.
         flashOn = !flashOn;
      }
      else
      {
         aGraphics.setColor( 0 , 0 , 0 );
         aGraphics.fillRect( 0 , 0 , canvasWidth , canvasHeight );
      }
   }
   
    private void startPlayer( String aFilePath ) {
        try  {
            InputStream sound = this.getClass().getResourceAsStream( aFilePath );
            // Any exception in this block is swallowed, so the alarm can still flash without
            // sound.
            player = Manager.createPlayer( sound , "audio/amr" );
            player.prefetch();
            // A loop count of -1 makes the player repeat until stopped.
            player.setLoopCount( -1 );
            player.start();
        } catch( Exception e ) {}
    }

   
   private void startAlarm()
   {
   	// Later wrong keys only keep alarmOn true, so at most one sound and one repaint timer run.
   	if( !alarmOn )
   	{
   	   startPlayer( "/res/alarma.amr" );
       repaintTimer = new Timer();
       repaintTask  = new RepaintTask( this );
       repaintTimer.scheduleAtFixedRate( repaintTask , 500 , 500 );
   	}
   	alarmOn   = true;
   }
   /**
    * Clears an unfinished key sequence when its timer fires.
    */
   static class ResetTask extends java.util.TimerTask
   {
      private final AlarmCanvas alarmCanvas;

      ResetTask(AlarmCanvas canvas)
      {
         this.alarmCanvas = canvas;
      }

      public void run()
      {
         // Runs on the timer thread: holds the canvas, as keyPressed does, so key 9 and the reset
         // never interleave; a run that waited while key 9 cancelled the timer does nothing.
         synchronized( this.alarmCanvas )
         {
            if( this.alarmCanvas.sequenceTimer == null )
            {
               return;
            }
            this.alarmCanvas.armed    = false;
            this.alarmCanvas.confirmed = false;
            this.alarmCanvas.sequenceTimer.cancel();
            this.alarmCanvas.sequenceTimer = null;
         }
      }
   }
   
   /**
    * Only requests a repaint from the timer thread; the drawing itself happens in paint.
    */
   static class RepaintTask extends java.util.TimerTask
   {
      private final AlarmCanvas alarmCanvas;

      RepaintTask(AlarmCanvas canvas)
      {
         this.alarmCanvas = canvas;
      }

      public void run()
      {
         this.alarmCanvas.repaint();
      }
   }
}
