/*
 * Drives the settings list and its four forms through the host and checks both the effect on
 * screens and the value kept by SettingsStore. The tests open entry 0 for the dictionary choice, 1
 * for the menu language, 2 for appearance and 3 for the search delay. open and backToResults wait
 * for each screen before firing the next command, because fire acts on whatever screen is shown.
 * The last test calls startApp again on saved values to check how they are read back and where
 * out-of-range values fall back.
 */
package ro.garsalor.dictionary.form;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;
import ro.garsalor.dictionary.Dictionary;
import ro.garsalor.dictionary.MidletHost;
import ro.garsalor.dictionary.record.SettingsStore;

/**
 * Job 5: the settings list, its four forms, and the settings read back at start.
 */
public class SettingsTest {
  private Dictionary midlet;
  private AppContext app;

  @Before
  public void start() throws Exception {
    this.midlet = MidletHost.start();
    this.app = Config.context;
  }

  /** Opens the settings list, then its entry at the given index. */
  private BaseForm open(final int entry, final Class type) throws Exception {
    // Labels come through Config.translate, so navigation still finds the commands after the menu
    // language has changed.
    MidletHost.fire(Config.translate("settings"));
    Form list = (Form) MidletHost.shown(SettingsForm.class);
    assertEquals(4, list.size());
    // select fires the entry's default command directly, since the host gives the list's
    // StringItems no focus.
    MidletHost.select(list.get(entry));
    return (BaseForm) MidletHost.shown(type);
  }

  /** Back on a settings form, then Back on the list. */
  private void backToResults() throws Exception {
    MidletHost.fire(Config.translate("back"));
    MidletHost.shown(SettingsForm.class);
    MidletHost.fire(Config.translate("back"));
    MidletHost.shown(this.app.getResultForm());
  }

  @Test
  public void dictionaryChoiceListsFromTheChosenDictionary() throws Exception {
    // Back on the list with no dictionary or language change leaves the results as they are
    this.app.getSearchBar().setString("zi");
    open(2, AppearanceForm.class);
    backToResults();
    // The first label is still "air", so the text set in the search bar was not searched.
    assertEquals("air", MidletHost.labelTexts().elementAt(0));

    // Choosing index 1 in the group picks the second dictionary; the store below records it as 2,
    // one more than the index.
    BaseForm form = open(0, DictionaryChoiceForm.class);
    ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
    backToResults();
    // Leaving after a dictionary change lists again, now searching "zi" in the chosen dictionary.
    assertEquals("zi", MidletHost.labelTexts().elementAt(0));
    assertEquals(2, SettingsStore.getChoice(0));
  }

  @Test
  public void menuLanguageRebuildsTitlesAndCommands() throws Exception {
    BaseForm form = open(1, LanguageForm.class);
    ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
    // The language form's own command is still "Back"; the settings list shown next already has
    // the new title and "Inapoi".
    MidletHost.fire("Back");
    assertEquals("Setari", MidletHost.shown(SettingsForm.class).getTitle());
    MidletHost.fire("Inapoi");
    MidletHost.shown(this.app.getResultForm());

    assertEquals("Dictionar", this.app.getResultForm().getTitle());
    assertArrayEquals(new Object[] {"Traduce", "Setari", "Ajutor", "Despre", "Iesire"},
        MidletHost.commandLabels().toArray());
    assertEquals("Ajutor", this.app.getHelpForm().getTitle());
    assertEquals("Despre", this.app.getAboutForm().getTitle());
    assertEquals("Traducere", this.app.getTranslateForm().getTitle());
    // As with the dictionary, group index 1 is saved as 2.
    assertEquals(2, SettingsStore.getMenuLang(0));
  }

  @Test
  public void opaqueAppearancePaintsTheLabelBackground() throws Exception {
    BaseForm form = open(2, AppearanceForm.class);
    ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
    backToResults();
    assertEquals(2, SettingsStore.getTransparency(0));

    // the host paints the screen: a label that is not selected lies on the light background
    Form results = this.app.getResultForm();
    // The host paints the whole display into a 400-pixel-high offscreen image that is scanned row
    // by row.
    Image screen = Image.createImage(results.getWidth(), 400);
    MidletHost.display.paint(screen.getGraphics());
    int[] row = new int[results.getWidth()];
    int widest = 0;
    for (int y = 0; y < 400; y++) {
      screen.getRGB(row, 0, row.length, 0, y, row.length, 1);
      int light = 0;
      for (int x = 0; x < row.length; x++) {
        // The alpha byte is masked off so only the RGB value is compared with 0xF3F3F3.
        light += (row[x] & 0xFFFFFF) == 0xF3F3F3 ? 1 : 0;
      }
      widest = Math.max(widest, light);
    }
    // Some row must be light across more than half its width; on a 240-pixel-wide form that means
    // over 120 light pixels.
    assertTrue("a row of light background", widest > row.length / 2);
  }

  @Test
  public void searchDelayIsWhatTheFieldWaits() throws Exception {
    // Gauge value 25 gives a 2500 ms delay below, 100 ms per step.
    BaseForm form = open(3, SearchDelayForm.class);
    ((Gauge) form.get(0)).setValue(25);
    backToResults();
    assertEquals(2500, this.app.getSearchDelay());
    assertEquals(2500, SettingsStore.getSearchDelay(0));

    MidletHost.type("ho");
    Thread.sleep(1200);
    // After 1200 ms, less than the 2500 ms delay, the labels still show the first entries.
    assertEquals("air", MidletHost.labelTexts().elementAt(0));
    assertEquals("horse", MidletHost.labelsOnceFirstIs("horse").elementAt(0));
  }

  @Test
  public void cancelLeavesTheValueAsItWas() throws Exception {
    BaseForm form = open(3, SearchDelayForm.class);
    ((Gauge) form.get(0)).setValue(25);
    MidletHost.fire("Cancel");
    MidletHost.shown(SettingsForm.class);
    // 600 is the delay in effect when nothing was saved.
    assertEquals(600, this.app.getSearchDelay());
    // The argument comes back when no value is stored, so -1 shows that Cancel saved nothing.
    assertEquals(-1, SettingsStore.getSearchDelay(-1));
  }

  @Test
  public void startReadsBackTheSavedValues() throws Exception {
    SettingsStore.setChoice(2);
    SettingsStore.setMenuLang(2);
    SettingsStore.setTransparency(2);
    SettingsStore.setSearchDelay(0);
    this.midlet.startApp();
    // A saved delay of 0 is kept, and the index values of 2 pick the second dictionary and
    // language.
    assertArrayEquals(new int[] {2, 2, 2, 0}, new int[] {this.app.getDictionaryIndex(),
        this.app.getLanguageIndex(), this.app.getTransparency(), this.app.getSearchDelay()});
    assertEquals("Dictionar", this.app.getResultForm().getTitle());
    // "aer" first shows the listing came from dictionary 2.
    assertEquals("aer", MidletHost.labelTexts().elementAt(0));

    // out of range: each falls back as startApp says
    SettingsStore.setChoice(3);
    // Choice 3, language 0, transparency 3 and delay -1 are all out of range and fall back below
    // to 1, 1, 1 and 600.
    SettingsStore.setMenuLang(0);
    SettingsStore.setTransparency(3);
    SettingsStore.setSearchDelay(-1);
    // a save replaces the setting's record
    RecordStore store = RecordStore.openRecordStore("PSDictionary-Choice", false);
    // Opening with false needs the store to exist; after two saves of the choice it holds one
    // record, so a save replaces the record rather than adding one.
    assertEquals(1, store.getNumRecords());
    store.closeRecordStore();
    this.midlet.startApp();
    assertArrayEquals(new int[] {1, 1, 1, 600}, new int[] {this.app.getDictionaryIndex(),
        this.app.getLanguageIndex(), this.app.getTransparency(), this.app.getSearchDelay()});
    assertEquals("air", MidletHost.labelTexts().elementAt(0));
  }
}
