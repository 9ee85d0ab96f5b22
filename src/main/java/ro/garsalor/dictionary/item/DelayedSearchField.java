package ro.garsalor.dictionary.item;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import ro.garsalor.dictionary.AppContext;

/**
 * Special TextField class that invokes a search after a period of inactivity.
 */
public final class DelayedSearchField extends TextField implements ItemStateListener {
	private AppContext app;
	/**
	 * A value above zero means a search is pending; -1 means none.
	 */
	private long lastChangeMillis;
	private boolean stopped = false;
	
	/**
	 * A Thread can be started only once, so start() checks isAlive before starting it.
	 */
	Thread worker = new Thread(new Runnable() {
		public final void run() {
			// Loop until the stopped flag is set
			for (; !DelayedSearchField.this.stopped;) {				
				try {
					// If we have a scheduled search;
					if (DelayedSearchField.this.lastChangeMillis > 0) {
						
						// Run the search once the delay has passed
						// since the last change.
						long elapsed = System.currentTimeMillis() - DelayedSearchField.this.lastChangeMillis;
						// The inactivity delay is app.getSearchDelay() milliseconds.
						if (elapsed >= DelayedSearchField.this.app.getSearchDelay()) {
							// Cleared before refresh(), so an edit made during the search
							// schedules a new one.
							DelayedSearchField.this.lastChangeMillis = -1;
							DelayedSearchField.this.app.refresh();
						}
						else {						
							try {								
								// Sleep until the delay has passed.							
								Thread.sleep(DelayedSearchField.this.app.getSearchDelay() + 50 - elapsed);
							}
							catch (Throwable t) {}
						}
					}
					else {
						// Sleep for 15 seconds, then check again for shutdown.
						try {Thread.sleep(15000);}
						catch (Throwable t) {}
					}
				}
				catch (Throwable t) {}
			}
		}
	});
	
	public DelayedSearchField(AppContext app) {
		// Input is limited to 40 characters of any kind.
		super(null, null, 40, TextField.ANY);		
		this.app = app;
	}
		
	/**
	 * Listen for events on the TextField
	 */
	public final void itemStateChanged(Item item) {
		// If it is this item, set the last modified
		// time to the current time millis.
		if (this.equals(item)) {
		       this.lastChangeMillis = System.currentTimeMillis();
		       // Wakes the worker from its 15-second idle sleep so the delay is measured from this
		       // edit.
		       this.worker.interrupt();
		}
	}
	
	/**
	 * Start checking for changes to the field.
	 */
	public final void start() {
		// Listens on the result form, so the field must be an item on that form.
		this.app.getResultForm().setItemStateListener(this);
		
		if (!this.worker.isAlive()) {
			this.worker.start();
		}
	}
	
	/**
	 * Stop checking for changes to the field.
	 */
	public final void stop() {
		// The worker checks this flag only between sleeps; the interrupt shortens the wait.
		this.stopped = true;
		if (this.worker.isAlive()) {
			this.worker.interrupt();
		}
	}
}
