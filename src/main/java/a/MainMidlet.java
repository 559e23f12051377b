/*
 * Starts the app behind VservManager ads: startApp requests the opening ad until
 * VservManager.startMainApp is true, and then shows the splash canvas. showEndAd is reached from
 * the alarm's disarm sequence and requests the closing ad through showAtEnd. Static flags keep
 * each ad request to a single run. startMainApp shows splashCanvas, which constructorMainApp
 * creates.
 */
package a;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {

	 public static MainMidlet instance;
     private SplashCanvas splashCanvas;
    
     static Hashtable configHashTable;
     static MIDlet vservMidlet;
     /**
      * Set once and never cleared here, so repeated startApp or showEndAd calls return early.
      */
     static boolean isStartInstanceRunning = false;
     static boolean isEndInstanceRunning = false;
     
     public void startMainApp() {
        Display.getDisplay( this ).setCurrent( splashCanvas );
     }
    
    public void pauseMainApp(){
    	
    }
    
    
    public void destroyApp(boolean arg0) {
    }
    
    public static void showEndAd(){
    	instance.destroyApp(true);
		// The end ad is shown against the instance recorded by constructorMainApp.
		vservMidlet = MainMidlet.instance;
		if(isEndInstanceRunning){
			return;
		}
		isEndInstanceRunning = true;
    	/*
		 * Ad configuration handed to VservManager before the closing ad is shown.
		 */
		configHashTable = new Hashtable();
		configHashTable.put("showAds", "true");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("staticAdTemplate", "staticAd_end.txt");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("staticAdOnlyOnFailure", "false");
		
		(new VservManager(vservMidlet, configHashTable)).showAtEnd();
	}
    
    public void pauseApp()
    {
        // Pauses are forwarded only after the opening ad has let the main app start.
        if( !VservManager.startMainApp )
        {
            return;
        }
        pauseMainApp();
    }
    
    public void constructorMainApp() {
        splashCanvas = new SplashCanvas();
        instance = this;
     }

    protected void startApp() {
    	// Once the ad flow has set startMainApp, later startApp calls go straight to the splash
    	// screen.
    	if( VservManager.startMainApp )
    	{
    		startMainApp();
    		return;
    	}
    	if(isStartInstanceRunning){
    		return;
    	}
		isStartInstanceRunning = true;
    	/*
		 * Ad configuration handed to VservManager before the opening ad is shown.
		 */
		configHashTable = new Hashtable();
		configHashTable.put("showAds", "true");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("staticAdTemplate", "staticAd_start.txt");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("staticAdOnlyOnFailure", "false");
		
    	(new VservManager(this, configHashTable)).showAtStart();
    }
}
