package telsatro;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Drives the window that WinEn builds, as Main builds it, from a test thread:
 * presses its buttons by their language keys and answers its modal dialogs.
 */
class Ui {
	final MainThread th;
	final JFrame frame;

	// as Main starts: 027.ini read, then the window shown on the event thread
	Ui() throws Exception {
		FacileApp fa = new FacileApp();
		fa.loadAppIni();
		th = new MainThread(fa);
		frame = (JFrame) field(th.win, "frmFacileWinEN");
		EventQueue.invokeAndWait(th);
	}

	// as a new start: the language that a missing 027.ini gives, and Params all 0 as the JVM starts them
	static void reset() {
		new File("027.ini").delete();
		FacileParam.setLanguage(null);
		Params.setFactoryDefault();
		// setFactoryDefault sets address 1 and baud index 3, so these go back to 0 by hand
		Params.mbAddr = Params.mbBaud = Params.mbDelay = 0;
	}

	static Object field(Object o, String name) throws Exception {
		// only fields declared in the object's own class are found, not inherited ones
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	Object page() throws Exception {
		return field(th.win, "currPage");
	}

	// runs r on the event thread; returns once it is done or has opened a modal dialog
	static void run(Runnable r) throws Exception {
		EventQueue.invokeLater(r);
		// a modal dialog dispatches events in its own loop, so this empty task runs there, where
		// invokeAndWait(r) would block until the dialog closes
		EventQueue.invokeAndWait(() -> { });
	}

	void press(String key) throws Exception {
		// the button is looked up on the test thread; with no showing button of that text the
		// method reference throws NullPointerException and nothing is clicked
		run(button(frame, FacileParam.loadLanguage(key))::doClick);
	}

	void menu(String key) throws Exception {
		for (Component c : frame.getJMenuBar().getMenu(0).getMenuComponents()) {
			if (((JMenuItem) c).getText().equals(FacileParam.loadLanguage(key))) {
				run(((JMenuItem) c)::doClick);
			}
		}
	}

	static AbstractButton button(Container root, String text) {
		// only a showing button, so one with the same text that is not on screen is passed over
		return find(root, AbstractButton.class, b -> b.isShowing() && text.equals(b.getText()));
	}

	static <T> T find(Container root, Class<T> type) {
		return find(root, type, t -> true);
	}

	// the first component of this type under root that matches
	static <T> T find(Container root, Class<T> type, Predicate<T> match) {
		// depth first: a match inside an earlier child wins over a later sibling
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && match.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T t = find((Container) c, type, match);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	// the modal dialog that holds a component of this type, once it shows
	static <T> T dialog(Class<T> type) throws Exception {
		// 200 tries 50 ms apart, about 10 s
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				T t = w instanceof JDialog && w.isShowing() ? find((JDialog) w, type) : null;
				if (t != null) {
					return t;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	// answers the message box with the option of this text; returns its message
	static String answer(String option) throws Exception {
		JOptionPane p = dialog(JOptionPane.class);
		run(button(p, option)::doClick);
		return (String) p.getMessage();
	}

	// picks this file in the open or save dialog
	static void choose(File file) throws Exception {
		JFileChooser fc = dialog(JFileChooser.class);
		run(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	// waits until cond holds on the event thread
	static void await(BooleanSupplier cond) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			boolean[] ok = new boolean[1];
			EventQueue.invokeAndWait(() -> ok[0] = cond.getAsBoolean());
			if (ok[0]) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in 10 s");
	}

	void close() throws Exception {
		run(frame::dispose);
	}
}
