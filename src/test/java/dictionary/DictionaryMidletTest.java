/*
 * Exercises the dictionary MIDlet end to end, sharing one started instance across all tests. The
 * helpers do the work. search types a word into the search form and fires its Buscar command.
 * current waits until queued screen changes have been shown, then returns the screen on view.
 * command finds a soft key by label, and text reads a form's string item. State shared between
 * tests lives in static fields: this class's midlet and SearchForm.searchForm. Each test starts
 * from the screen the previous one left.
 */
package dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's Headless host and works its screens as the phone's keys do.
 * The methods run in name order: the splash is only shown at start, and Salir ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DictionaryMidletTest {

    /**
     * The tests build the full notice as "No se encontró '" plus the word plus this tail.
     */
    static final String NOT_FOUND = "'. Recuerde colocar acentos y otros signos diacríticos.";

    static DictionaryMidlet midlet;

    @BeforeClass
    public static void startHost() {
        // With the system class loader, the MIDlet's classes are the ones this test loads, so
        // their static fields are visible here.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "dictionary.DictionaryMidlet"});
        // Kept here because test6 checks that DictionaryMidlet.instance no longer holds this
        // MIDlet once it has ended.
        midlet = DictionaryMidlet.instance;
    }

    /** Display.setCurrent only queues the change; a call queued after it sees the screen shown. */
    static Displayable current() throws InterruptedException {
        Display display = Display.getDisplay(midlet);
        CountDownLatch shown = new CountDownLatch(1);
        // callSerially runs this after events queued before it, so a setCurrent made earlier has
        // been applied when the latch opens.
        display.callSerially(shown::countDown);
        // The five-second limit makes a stuck event queue fail the test rather than hang it.
        assertTrue(shown.await(5, TimeUnit.SECONDS));
        return display.getCurrent();
    }

    static Command command(Displayable screen, String label) throws Exception {
        // getCommands is not public on Displayable, so it is reached by reflection. It returns the
        // commands added to the screen, and the first whose label matches exactly is used.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        for (Object c : (Vector<?>) getCommands.invoke(screen)) {
            if (((Command) c).getLabel().equals(label)) return (Command) c;
        }
        throw new AssertionError("no command " + label + " on " + screen.getTitle());
    }

    static Displayable search(String word) throws Exception {
        SearchForm form = (SearchForm) SearchForm.searchForm;
        ((TextField) form.get(1)).setString(word);
        // This calls the listener directly with the form itself, as the host would on a soft-key
        // press.
        form.commandAction(command(form, "Buscar"), form);
        return current();
    }

    static String text(Displayable screen, int item) {
        // This assumes the item at that index is a StringItem, or the cast fails.
        return ((StringItem) ((Form) screen).get(item)).getText();
    }

    @Test
    public void test1StartShowsSplashWithImageCentred() throws Exception {
        SplashCanvas splash = (SplashCanvas) current();
        Image screen = Image.createImage(splash.getWidth(), splash.getHeight());
        splash.paint(screen.getGraphics());
        int[] pixel = new int[1];
        // The top-left pixel shows the background, and the centre pixel checked below comes from
        // the splash image. Masking with 0xFFFFFF drops the alpha byte.
        screen.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0xE6B483, pixel[0] & 0xFFFFFF);
        screen.getRGB(pixel, 0, 1, splash.getWidth() / 2, splash.getHeight() / 2, 1, 1);
        assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void test2KeyOnSplashOpensSearchForm() throws Exception {
        ((SplashCanvas) current()).keyPressed(Canvas.KEY_NUM5);
        SearchForm form = (SearchForm) current();
        assertEquals("Diccionario Castellano", form.getTitle());
        assertTrue(form.get(1) instanceof TextField);
        assertEquals(Command.SCREEN, command(form, "Buscar").getCommandType());
        assertEquals(Command.EXIT, command(form, "Salir").getCommandType());
    }

    @Test
    public void test3NoMatchOrNoFileKeepsFormWithNotice() throws Exception {
        Displayable form = SearchForm.searchForm;
        assertSame(form, search("casx"));
        assertEquals("No se encontró 'casx" + NOT_FOUND, text(form, 2));
        assertSame(form, search("7"));
        assertEquals("No se encontró '7" + NOT_FOUND, text(form, 2));
        // An empty word leaves the notice from the previous search unchanged, so it still names
        // '7'.
        assertSame(form, search(""));
        assertEquals("No se encontró '7" + NOT_FOUND, text(form, 2));
    }

    @Test
    public void test4BuscarListsLinesBeginningWithWordUpToTen() throws Exception {
        Displayable results = search("Ca");
        assertEquals("Búsqueda Ca", results.getTitle());
        String[] lines = text(results, 0).split("\n");
        // Twenty lines are ten entries, each followed by a "-" separator. The capitalised query
        // "Ca" still matches lines that begin "ca".
        assertEquals(20, lines.length);
        for (int i = 0; i < lines.length; i += 2) {
            assertTrue(lines[i], lines[i].startsWith("ca"));
            assertEquals("-", lines[i + 1]);
        }
    }

    @Test
    public void test5ResultsStayOnResumeAndAtrasReturnsToFormAndNextSearchListsOnlyItsOwn() throws Exception {
        Displayable results = search("ñ");
        assertEquals("ñandú: ave grande que corre y no vuela.\n-\nñu: antílope de África.\n-\n", text(results, 0));
        MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        // Pausing and resuming must leave the results screen current rather than going back to the
        // splash or the form.
        host.pauseApp();
        host.startApp();
        assertSame(results, current());
        ((ResultForm) results).commandAction(command(results, "Atrás"), results);
        assertSame(SearchForm.searchForm, current());
        // Atrás returns to the same form object, which still holds the typed word.
        assertEquals("ñ", ((TextField) ((Form) SearchForm.searchForm).get(1)).getString());
        // The next search shows only its own match, not lines carried over from the "ñ" results.
        assertEquals("sol: astro que da luz y calor.\n-\n", text(search("so"), 0));
    }

    @Test
    public void test6SalirEndsTheMidlet() throws Exception {
        Displayable form = SearchForm.searchForm;
        ((SearchForm) form).commandAction(command(form, "Salir"), form);
        // Salir clears the static instance, and the bridge no longer reports this MIDlet as
        // current.
        assertNull(DictionaryMidlet.instance);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
