/*
 * Runs the MIDlet in MicroEmulator's headless launcher for JUnit tests and plays the user's part.
 * start launches it and keeps the host's display access in a shared static field. Every other
 * helper reads that field, so start must run first in each test. The waiting helpers poll every 50
 * ms, at most 100 times (about five seconds), because screen changes and searches finish on other
 * threads. When the time runs out they return whatever is current instead of failing, and the
 * caller's assertion reports the mismatch.
 */
package ro.garsalor.dictionary;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.ui.CommandUI;

import ro.garsalor.dictionary.item.LabelItem;

/**
 * Starts the MIDlet in MicroEmulator's headless launcher and acts as the user does.
 */
public final class MidletHost {
  /**
   * Set by start and read by every helper and test; it stays null until start has run.
   */
  public static DisplayAccess display;

  public static Dictionary start() throws Exception {
    System.setProperty("java.awt.headless", "true");
    // The arguments ask for memory record stores and the system class loader, then name the MIDlet
    // class to run.
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
        Dictionary.class.getName()});
    display = MIDletBridge.getMIDletAccess().getDisplayAccess();
    // Blocks until the result form is shown, so callers begin from the MIDlet's first screen
    // rather than a half-started host.
    shown(Config.context.getResultForm());
    return (Dictionary) MIDletBridge.getCurrentMIDlet();
  }

  /** Waits until the host shows the given screen (setCurrent is carried out by its event thread). */
  public static Displayable shown(final Displayable screen) throws InterruptedException {
    // Compares by identity, so an equal but different screen keeps the loop waiting until the 100
    // tries run out.
    for (int i = 0; i < 100 && display.getCurrent() != screen; i++) {
      Thread.sleep(50);
    }
    return display.getCurrent();
  }

  /** Waits until the host shows a screen of the given class. */
  public static Displayable shown(final Class type) throws InterruptedException {
    for (int i = 0; i < 100 && !type.isInstance(display.getCurrent()); i++) {
      Thread.sleep(50);
    }
    return display.getCurrent();
  }

  /** Labels of the commands on the shown screen, in the host's order. */
  public static Vector commandLabels() {
    Vector labels = new Vector();
    // fire relies on the host's command UIs being listed in this order, so a label's index here is
    // also its index in that vector.
    Vector commands = display.getCurrentUI().getCommandsUI();
    for (int i = 0; i < commands.size(); i++) {
      labels.addElement(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
    }
    return labels;
  }

  /** Fires the command with the given label on the shown screen, as its menu does. */
  public static void fire(final String label) {
    // With two commands of the same label, indexOf picks the first one.
    int index = commandLabels().indexOf(label);
    if (index < 0) {
      throw new AssertionError("no command " + label + " in " + commandLabels());
    }
    // The command vector is read again; the index is valid because nothing changed the shown
    // screen since commandLabels built its list.
    Object command = display.getCurrentUI().getCommandsUI().elementAt(index);
    display.commandAction(((CommandUI) command).getCommand(), display.getCurrent());
  }

  /**
   * Fires an item's default command as the host does when the item has the focus and the select
   * key is pressed. MicroEmulator never gives a StringItem the focus (README, the host, point 5).
   */
  public static void select(final Item item) throws Exception {
    // select is not public on Item, so getDeclaredMethod finds it and setAccessible lets invoke
    // call it without an IllegalAccessException.
    java.lang.reflect.Method select = Item.class.getDeclaredMethod("select");
    select.setAccessible(true);
    select.invoke(item);
  }

  /** The texts of the result labels, a blank label as null. */
  public static Vector labelTexts() {
    Vector texts = new Vector();
    Form form = Config.context.getResultForm();
    for (int i = 0; i < form.size(); i++) {
      if (form.get(i) instanceof LabelItem) {
        // Only LabelItems are collected, so the search image and the search bar are not in the
        // list; an index here counts labels only.
        texts.addElement(((LabelItem) form.get(i)).getText());
      }
    }
    return texts;
  }

  /** Types into the focused search field, as the window's keyboard does. */
  public static void type(final String text) {
    ((J2SEInputMethod) DeviceFactory.getDevice().getInputMethod()).clipboardPaste(text);
  }

  /** Waits until the first label shows the given text. */
  public static Vector labelsOnceFirstIs(final String first) throws InterruptedException {
    // elementAt(0) throws if the result form holds no label; equal lets a null first text mean "no
    // match shown", as with labelsOnceFirstIs(null).
    for (int i = 0; i < 100 && !equal(first, labelTexts().elementAt(0)); i++) {
      Thread.sleep(50);
    }
    return labelTexts();
  }

  /**
   * Null-safe equality: two nulls are equal, and a null never equals a text.
   */
  private static boolean equal(final Object a, final Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
