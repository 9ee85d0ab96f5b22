/*
 * Starts the MIDlet and checks the first screen: the result form's title and commands in menu
 * order, the search image and search bar at the top, and the first entries of dictionary 1 in the
 * labels with the first one selected.
 */
package ro.garsalor.dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import ro.garsalor.dictionary.item.SearchImageItem;

/**
 * Job 1: the host starts the MIDlet and the result form shows the first entries of dictionary 1.
 */
public class StartTest {
  @Test
  public void startShowsTheResultForm() throws Exception {
    MidletHost.start();
    Form form = Config.context.getResultForm();

    assertSame(form, MidletHost.display.getCurrent());
    assertEquals("Dictionary", form.getTitle());
    assertArrayEquals(new Object[] {"Translate", "Settings", "Help", "About", "Exit"},
        MidletHost.commandLabels().toArray());
    assertTrue(form.get(0) instanceof SearchImageItem);
    assertSame(Config.context.getSearchBar(), form.get(1));

    Object[] labels = MidletHost.labelTexts().toArray();
    // The number of labels follows the screen height, so only more than three is required before
    // the first four are compared.
    assertTrue("labels fill the screen", labels.length > 3);
    assertArrayEquals(new Object[] {"air", "and", "animal", "answer"},
        new Object[] {labels[0], labels[1], labels[2], labels[3]});
    assertEquals(0, Config.context.getSelectedItem().getPosition());
    // The selected entry is position 0, "air", and its subtitle is the translation from dictionary
    // 1.
    assertEquals("aer", Config.context.getSelectedItem().getSubtitle());
  }
}
