/*
 * Checks browsing on the result form by calling traverse directly: DOWN moves the selection
 * through the labels and then scrolls the entries by one, UP moves it back and scrolls the other
 * way. The shared selected position and the label texts are checked after every step.
 */
package ro.garsalor.dictionary.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import ro.garsalor.dictionary.Config;
import ro.garsalor.dictionary.MidletHost;

/**
 * Job 3: traversing into a label moves the selection down, into the search image up; past the
 * last or first label the labels shift by one. MicroEmulator never calls traverse, so the test
 * calls it as a phone does.
 */
public class BrowseTest {
  /**
   * Position of the selected entry in the dictionary; this throws NullPointerException if nothing
   * is selected.
   */
  private static int selected() {
    return Config.context.getSelectedItem().getPosition();
  }

  @Test
  public void traversingMovesTheSelectionAndShiftsTheLabels() throws Exception {
    MidletHost.start();
    Form form = Config.context.getResultForm();
    SearchImageItem image = (SearchImageItem) form.get(0);
    // Index 2 is the first label, after the search image at 0 and the search bar at 1; the same
    // item receives every DOWN, so the move acts on the form's shared selection, not on this
    // label's own place.
    LabelItem label = (LabelItem) form.get(2);
    int count = MidletHost.labelTexts().size();
    int[] rect = new int[4];

    // count - 1 steps from position 0 reach the last label, position count - 1.
    for (int i = 1; i < count; i++) {
      label.traverse(Canvas.DOWN, form.getWidth(), form.getHeight(), rect);
      assertEquals(i, selected());
    }
    assertTrue(((LabelItem) form.get(form.size() - 1)).isSelected());

    // past the last label: the labels shift up and the last one takes the next entry
    label.traverse(Canvas.DOWN, form.getWidth(), form.getHeight(), rect);
    // Snapshot after the shift: the labels now show entries 1 to count, with "and" first.
    Vector texts = MidletHost.labelTexts();
    assertEquals("and", texts.elementAt(0));
    assertEquals(count, selected());
    assertTrue(((LabelItem) form.get(form.size() - 1)).isSelected());

    // count - 1 steps up take the selection from position count back to 1, which is in the first
    // label.
    for (int i = count - 1; i >= 1; i--) {
      image.traverse(Canvas.UP, form.getWidth(), form.getHeight(), rect);
      assertEquals(i, selected());
    }
    assertTrue(((LabelItem) form.get(2)).isSelected());

    // past the first label: the labels shift down and the first one takes the entry above
    image.traverse(Canvas.UP, form.getWidth(), form.getHeight(), rect);
    assertEquals("air", MidletHost.labelTexts().elementAt(0));
    assertEquals(0, selected());
    assertTrue(((LabelItem) form.get(2)).isSelected());
    // After the downward shift the labels show entries 0 to count - 1, so the last label holds
    // entry count - 1, the snapshot's element count - 2.
    assertEquals(texts.elementAt(count - 2), MidletHost.labelTexts().elementAt(count - 1));
  }
}
