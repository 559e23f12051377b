package a;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Vserv ad SDK, an outside ad service that is not rebuilt here. It shows no ad:
 * at the start it lets the main app run, at the end it closes the MIDlet.
 */
public class VservManager {

    public static boolean startMainApp = false;

    private final MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        MainMidlet mainMidlet = (MainMidlet) midlet;
        mainMidlet.constructorMainApp();
        mainMidlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
