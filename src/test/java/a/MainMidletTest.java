package a;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs a.MainMidlet in MicroEmulator's headless host, as a phone starts it. The MIDlet lives for the
 * whole class, so the tests run in name order and the one that ends it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMidletTest {

    private static final int RED = 0xff0000, BLACK = 0x000000;

    private static SplashCanvas splash;

    @BeforeClass
    public static void startInHost() throws InterruptedException {
        Headless.main(new String[] {"--appclassloader", "system", "a.MainMidlet"});
        splash = (SplashCanvas) shownAfter(null);
    }

    private static Displayable current() {
        return Display.getDisplay(MainMidlet.instance).getCurrent();
    }

    /** The host shows a screen on its event thread: waits up to 2 s for the current one to change. */
    private static Displayable shownAfter(Displayable before) throws InterruptedException {
        for (int i = 0; i < 200 && current() == before; i++) {
            Thread.sleep(10);
        }
        return current();
    }

    /** Leaves the splash with a key, as a user does, and presses the given keys on the alarm screen. */
    private static AlarmCanvas alarmAfter(int... keys) throws InterruptedException {
        Displayable before = current();
        splash.keyPressed(Canvas.KEY_STAR);
        AlarmCanvas alarm = (AlarmCanvas) shownAfter(before);
        for (int key : keys) {
            alarm.keyPressed(key);
        }
        return alarm;
    }

    /** Paints the canvas as the screen would and reads the colour at its centre. */
    private static int paintedColour(AlarmCanvas canvas) {
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, canvas.getWidth() / 2, canvas.getHeight() / 2, 1, 1);
        return pixel[0] & 0xffffff;
    }

    @Test
    public void test1_startShowsSplashAfterOpeningAd() {
        assertTrue(current() instanceof SplashCanvas);
        // Paints with the splash image loaded; a missing image fails here.
        splash.paint(Image.createImage(splash.getWidth(), splash.getHeight()).getGraphics());
    }

    @Test
    public void test2_anyKeyLeavesSplashForBlackAlarmScreen() throws Exception {
        AlarmCanvas alarm = alarmAfter();
        assertEquals(BLACK, paintedColour(alarm));
    }

    @Test
    public void test3_resumeShowsSameSplashWithoutSecondStart() throws Exception {
        AlarmCanvas alarm = alarmAfter();
        MIDletAccess host = MIDletBridge.getMIDletAccess(MainMidlet.instance);
        host.pauseApp();
        host.startApp();
        assertSame(splash, shownAfter(alarm));
    }

    @Test
    public void test4_otherKeyFlashesRedThenBlack() throws Exception {
        AlarmCanvas alarm = alarmAfter(Canvas.KEY_NUM2);
        assertEquals(RED, paintedColour(alarm));
        assertEquals(BLACK, paintedColour(alarm));
    }

    @Test
    public void test5_wrongOrdersSoundTheAlarm() throws Exception {
        assertEquals("5 before any 1", RED, paintedColour(alarmAfter(Canvas.KEY_NUM5)));
        assertEquals("second 1 while armed", RED, paintedColour(alarmAfter(Canvas.KEY_NUM1, Canvas.KEY_NUM1)));
        assertEquals("9 before 5", RED, paintedColour(alarmAfter(Canvas.KEY_NUM1, Canvas.KEY_NUM9)));
    }

    @Test
    public void test6_sequenceResetsAfterThreeSeconds() throws Exception {
        AlarmCanvas alarm = alarmAfter(Canvas.KEY_NUM1);
        Thread.sleep(3300);
        alarm.keyPressed(Canvas.KEY_NUM5);
        assertEquals(RED, paintedColour(alarm));
    }

    @Test
    public void test7_oneFiveNineStopsAndExitsThroughClosingAd() throws Exception {
        assertEquals("1 then 5", BLACK, paintedColour(alarmAfter(Canvas.KEY_NUM1, Canvas.KEY_NUM5)));
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        AlarmCanvas alarm = alarmAfter(Canvas.KEY_NUM2, Canvas.KEY_NUM1, Canvas.KEY_NUM5);
        Set<Thread> started = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        assertSame(MainMidlet.instance, MIDletBridge.getCurrentMIDlet());
        alarm.keyPressed(Canvas.KEY_NUM9);
        assertNotSame(MainMidlet.instance, MIDletBridge.getCurrentMIDlet());
        // The sounding alarm's repaint and sequence timer threads end with it.
        for (Thread timer : started) {
            timer.join(2000);
            assertFalse(timer.getName(), timer.isAlive());
        }
    }
}
