/*
 * Builds a timed error alert with a translated title and message and the splash image; the image
 * load can throw IOException, which the constructor passes on to its caller.
 */
package ro.garsalor.dictionary.alert;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;

/**
 * Error alert.
 */
public final class ErrorAlert extends Alert {

	/**
	 * Constructor.
	 * 
	 * @param app
	 *            Application context.
	 * @throws IOException
	 */
	public ErrorAlert(AppContext app) throws IOException {
		super(
				Config.translate("error-title"),
				Config.translate("error-message"),
				Image.createImage("/image/splash.jpg"), AlertType.ERROR);
		// The timeout is in milliseconds, so the alert closes by itself after two seconds.
		setTimeout(2000);
	}
}
