/*
 * Checks the translation, help and about forms and the error alert through the headless host. Each
 * test starts a fresh MIDlet, keeps its result form, and ends with Back to that form, confirming
 * the way back as well as the screen. The help and about tests first type a letter with no match
 * and wait for blank labels before firing the menu command.
 */
package ro.garsalor.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

import ro.garsalor.dictionary.form.AboutForm;
import ro.garsalor.dictionary.form.HelpForm;
import ro.garsalor.dictionary.form.TranslationForm;

/**
 * Jobs 4, 6, 7 and 9: the translation, help and about forms, and the error alert.
 */
public class ScreensTest {
  /**
   * Key code given to keyPressed for the step the comment below calls the select key.
   */
  private static final int FIRE_KEY = -5;

  private Form resultForm;

  @Before
  public void start() throws Exception {
    MidletHost.start();
    this.resultForm = Config.context.getResultForm();
  }

  /**
   * The item at the index must be a StringItem, or the cast throws ClassCastException.
   */
  private static String text(final Form form, final int index) {
    return ((StringItem) form.get(index)).getText();
  }

  @Test
  public void translateShowsTheSelectedEntry() throws Exception {
    MidletHost.type("bank");
    // Waiting for "bank" as the first label ensures the search has run and "bank" is the selected
    // entry when the key is pressed.
    MidletHost.labelsOnceFirstIs("bank");
    // the select key fires the search field's default command
    MidletHost.display.keyPressed(FIRE_KEY);
    Form form = (Form) MidletHost.shown(TranslationForm.class);
    assertEquals("Translation", form.getTitle());
    assertEquals("Word:\nbank\n", text(form, 0));
    assertEquals("Translation:\nbanca\nmal", text(form, 1));

    MidletHost.fire("Back");
    assertSame(this.resultForm, MidletHost.shown(this.resultForm));

    // with no match nothing is selected, and Translate stays on the result form
    MidletHost.type("x");
    MidletHost.labelsOnceFirstIs(null);
    MidletHost.fire("Translate");
    // No screen change is expected, so there is nothing to wait for; the fixed pause gives a wrong
    // change time to appear before the assertion.
    Thread.sleep(300);
    assertSame(this.resultForm, MidletHost.display.getCurrent());
  }

  @Test
  public void helpShowsItsTexts() throws Exception {
    // the texts don't depend on a selected entry
    MidletHost.type("x");
    MidletHost.labelsOnceFirstIs(null);
    MidletHost.fire("Help");
    Form form = (Form) MidletHost.shown(HelpForm.class);
    assertEquals("Help", form.getTitle());
    assertEquals(5, form.size());
    assertTrue(text(form, 1).indexOf('*') >= 0);

    MidletHost.fire("Back");
    assertSame(this.resultForm, MidletHost.shown(this.resultForm));
  }

  @Test
  public void aboutShowsItsTextsAndTheSplashImage() throws Exception {
    MidletHost.type("x");
    MidletHost.labelsOnceFirstIs(null);
    MidletHost.fire("About");
    Form form = (Form) MidletHost.shown(AboutForm.class);
    assertEquals("About", form.getTitle());
    assertEquals(7, form.size());
    assertEquals("Dictionary", text(form, 0));
    assertNotNull(((ImageItem) form.get(1)).getImage());

    MidletHost.fire("Back");
    assertSame(this.resultForm, MidletHost.shown(this.resultForm));
  }

  @Test
  public void failedSearchShowsTheErrorAlertThenTheResults() throws Exception {
    // With no dictionary provider the refresh cannot read entries, which is the case expected to
    // bring up the alert.
    Config.context.setDictionaryProvider(null);
    Config.context.refresh();
    Alert alert = (Alert) MidletHost.shown(Alert.class);
    assertEquals("Error", alert.getTitle());
    assertEquals("The dictionary could not be read.", alert.getString());
    assertNotNull(alert.getImage());
    // After the 2000 ms timeout the host leaves the alert, and the next line waits for the result
    // form to come back.
    assertEquals(2000, alert.getTimeout());

    assertSame(this.resultForm, MidletHost.shown(this.resultForm));
  }
}
