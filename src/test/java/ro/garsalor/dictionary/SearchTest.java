package ro.garsalor.dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Job 2: an edit in the search field lists the matching entries once the search delay has passed.
 */
public class SearchTest {
  /** Types into the focused search field, as the window's keyboard does. */
  static void type(final String text) {
    ((J2SEInputMethod) DeviceFactory.getDevice().getInputMethod()).clipboardPaste(text);
  }

  /** Waits until the first label shows the given text. */
  static Vector labelsOnceFirstIs(final String first) throws InterruptedException {
    for (int i = 0; i < 100 && !equal(first, MidletHost.labelTexts().elementAt(0)); i++) {
      Thread.sleep(50);
    }
    return MidletHost.labelTexts();
  }

  private static boolean equal(final Object a, final Object b) {
    return a == null ? b == null : a.equals(b);
  }

  @Test
  public void typedWordListsItsMatchesAfterTheDelay() throws Exception {
    MidletHost.start();

    type("Ho");
    assertEquals("Ho", Config.context.getSearchBar().getString());
    Vector labels = labelsOnceFirstIs("horse");
    assertArrayEquals(new Object[] {"horse", "hot", "house", null},
        labels.subList(0, 4).toArray());
    assertEquals("horse", Config.context.getSelectedItem().getText());

    type("x");
    labels = labelsOnceFirstIs(null);
    for (int i = 0; i < labels.size(); i++) {
      assertNull(labels.elementAt(i));
    }
    assertNull(Config.context.getSelectedItem());
  }
}
