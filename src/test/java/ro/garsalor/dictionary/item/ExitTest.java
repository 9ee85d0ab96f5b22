/*
 * Fires Exit and checks that the search bar's worker thread ends within three seconds and that the
 * host no longer runs this MIDlet.
 */
package ro.garsalor.dictionary.item;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import ro.garsalor.dictionary.Config;
import ro.garsalor.dictionary.Dictionary;
import ro.garsalor.dictionary.MidletHost;

/**
 * Job 8: Exit stops the search worker and ends the MIDlet.
 */
public class ExitTest {
  @Test
  public void exitStopsTheWorkerAndEndsTheMidlet() throws Exception {
    Dictionary midlet = MidletHost.start();
    // The thread is read before Exit so it can still be joined afterwards.
    Thread worker = Config.context.getSearchBar().worker;

    MidletHost.fire("Exit");
    worker.join(3000);
    assertFalse(worker.isAlive());
    // A different current MIDlet, or none, shows this one was ended.
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }
}
