import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
	private GameCanvas screen;
	private Display display;
	// true until the first startApp call has shown the screen and started its thread
	private boolean started = true;

	public Main() {
		display = Display.getDisplay(this);
		screen = new GameCanvas(this);
	}

	public void startApp() {
		// startApp runs again after every resume from pause, so this guard keeps the screen from
		// being reset and a second game thread from starting.
		if (started) {
			display.setCurrent(screen);
			new Thread(screen).start();
			started = false;
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public final void exit() {
		System.out.println("destroy");
		// Calls destroyApp before notifyDestroyed because the platform does not call destroyApp
		// itself once the MIDlet reports it is destroyed.
		destroyApp(false);
		notifyDestroyed();
	}
}
