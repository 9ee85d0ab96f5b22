/*
 * Types a prefix and checks that, after the search delay, its matches fill the first labels in
 * order with a blank label after them, and the first match is selected. It then types a letter
 * that leaves no match and checks that every label is blank and nothing is selected.
 */
package ro.garsalor.dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;

/**
 * Job 2: an edit in the search field lists the matching entries once the search delay has passed.
 */
public class SearchTest {
  @Test
  public void typedWordListsItsMatchesAfterTheDelay() throws Exception {
    MidletHost.start();

    MidletHost.type("Ho");
    // The field holds the typed text at once; only the listing waits for the delay.
    assertEquals("Ho", Config.context.getSearchBar().getString());
    Vector labels = MidletHost.labelsOnceFirstIs("horse");
    // "Ho" matches three entries, so the fourth label is blank.
    assertArrayEquals(new Object[] {"horse", "hot", "house", null},
        labels.subList(0, 4).toArray());
    assertEquals("horse", Config.context.getSelectedItem().getText());

    MidletHost.type("x");
    labels = MidletHost.labelsOnceFirstIs(null);
    for (int i = 0; i < labels.size(); i++) {
      assertNull(labels.elementAt(i));
    }
    assertNull(Config.context.getSelectedItem());
  }
}
