/*
 * Runs the window with no device behind it: the start-up language from 027.ini, moving between
 * pages, what an offline configuration disables, factory defaults, edits reaching the static
 * Params, saving and loading settings files, changing language and quitting. Each test resets
 * 027.ini, the language and Params before and after, since all of them outlive a window and would
 * otherwise carry into the next test. Tests that edit settings start with offline(). Values are
 * read back from Params, from widgets taken by reflection, or from the written files.
 */
package telsatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static telsatro.FacileParam.loadLanguage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs that need no device, through the window that WinEn builds. */
public class WinEnTest {
	/**
	 * Holds the settings files that save and load use; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Ui ui;

	@Before
	public void noIni() {
		// With 027.ini deleted, each test starts as a first run, which the window answers with
		// English and a new 027.ini holding EN.
		Ui.reset();
	}

	@After
	public void close() throws Exception {
		// Every test assigns ui, so close does not meet null here.
		ui.close();
		Ui.reset();
	}

	/**
	 * Intro, Next, then manual connection: this reaches the LoadTest page with no port opened.
	 */
	private void offline() throws Exception {
		ui = new Ui();
		ui.press("btnAvanti");
		ui.press("btnManualConnection");
	}

	private static Properties read(File f) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			p.load(in);
		}
		return p;
	}

	@Test
	public void startsOnIntroInTheLanguageOf027ini() throws Exception {
		ui = new Ui();
		// With no device, the title lacks the firmware and machine ID part shown once connected.
		assertEquals("FACILE ver. 0.0.", ui.frame.getTitle());
		assertEquals(PagesEnum.Intro, ui.page());
		assertEquals("Actions", ui.frame.getJMenuBar().getMenu(0).getText());
		for (String b : new String[] { "Home", "Back", "Next", "Exit" }) {
			assertNotNull(b, Ui.button(ui.frame, b));
		}
		// The missing 027.ini was written with the default language EN.
		assertEquals("EN", Files.readString(new File("027.ini").toPath()));
		ui.close();

		// A second window reads IT and labels its buttons and menu in Italian.
		try (FileWriter w = new FileWriter("027.ini")) {
			w.write("IT");
		}
		ui = new Ui();
		assertNotNull(Ui.button(ui.frame, "Avanti"));
		assertEquals("Azioni", ui.frame.getJMenuBar().getMenu(0).getText());
		ui.close();

		// a language with no file still starts, with the keys for labels
		try (FileWriter w = new FileWriter("027.ini")) {
			w.write("DE");
		}
		ui = new Ui();
		// Labels show their keys: APPNAME in the title, btnAvanti on Next.
		assertEquals("APPNAME ver. 0.0.", ui.frame.getTitle());
		assertNotNull(Ui.button(ui.frame, "btnAvanti"));
	}

	@Test
	public void nextBackAndHomeMoveBetweenPages() throws Exception {
		ui = new Ui();
		ui.press("btnAvanti");
		assertEquals(PagesEnum.ConnectionTypeWnd, ui.page());
		ui.press("btnIndietro");
		assertEquals(PagesEnum.Intro, ui.page());
		ui.press("btnAvanti");
		ui.press("btnUSBConnection");
		assertEquals(PagesEnum.ConnectionMode, ui.page());
		ui.press("btnAvanti");
		assertEquals(PagesEnum.CommPortSelection, ui.page());
		ui.press("btnIndietro");
		assertEquals(PagesEnum.ConnectionMode, ui.page());
		// Back from ConnectionMode leads to ConnectionTypeWnd; there, manual connection goes to
		// LoadTest, and factory default goes on to SettingsComm.
		ui.press("btnIndietro");
		ui.press("btnManualConnection");
		ui.press("btnCfgDefault");
		ui.press("btnAvanti");
		assertEquals(PagesEnum.Settings, ui.page());
		ui.press("btnAvanti");
		assertEquals(PagesEnum.MenuSaveSend, ui.page());
		// Back retraces the same chain (Settings, SettingsComm, LoadTest, ConnectionTypeWnd), and
		// Home then jumps straight to Intro.
		ui.press("btnIndietro");
		assertEquals(PagesEnum.Settings, ui.page());
		ui.press("btnIndietro");
		assertEquals(PagesEnum.SettingsComm, ui.page());
		ui.press("btnIndietro");
		assertEquals(PagesEnum.LoadTest, ui.page());
		ui.press("btnIndietro");
		assertEquals(PagesEnum.ConnectionTypeWnd, ui.page());
		ui.press("btnHome");
		assertEquals(PagesEnum.Intro, ui.page());
	}

	@Test
	public void offlineConfigurationDisablesWhatNeedsTheDevice() throws Exception {
		offline();
		assertEquals(PagesEnum.LoadTest, ui.page());
		// Offline, both device jobs are disabled and only loading a file stays enabled; Send to
		// device is disabled on MenuSaveSend as well.
		assertFalse(Ui.button(ui.frame, loadLanguage("btnLoadDev")).isEnabled());
		assertFalse(Ui.button(ui.frame, loadLanguage("btnTest")).isEnabled());
		assertTrue(Ui.button(ui.frame, loadLanguage("btnLoadFile")).isEnabled());
		ui.press("btnCfgDefault");
		ui.press("btnAvanti");
		ui.press("btnAvanti");
		assertFalse(Ui.button(ui.frame, loadLanguage("btnSendDev")).isEnabled());
	}

	@Test
	public void factoryDefaultResetsAllAndEachPageItsOwnHalf() throws Exception {
		// Non-default values first, so a reset to 0 or 1 shows.
		Params.mbBaud = 6;
		Params.mbParity = 2;
		Params.mbStopbit = 1;
		Params.mbAddr = 9;
		Params.timeOut10thsec = 40;
		Params.nonVolatileDout = 1;
		Params.doutInitState[2] = 1;
		offline();
		ui.press("btnCfgDefault");
		assertEquals(PagesEnum.SettingsComm, ui.page());
		// Default pressed from LoadTest resets every setting: address 1, baud index 3, everything
		// else 0, and all eight output initial states.
		assertArrayEquals(new int[] { 1, 3, 0, 0, 0, 0 }, new int[] { Params.mbAddr, Params.mbBaud, Params.mbParity,
				Params.mbStopbit, Params.timeOut10thsec, Params.nonVolatileDout });
		assertArrayEquals(new int[8], Params.doutInitState);
		Object comm = Ui.field(ui.th.win, "pnlSettingsComm");
		// The widgets follow: baud index 3 shows 9600, parity 0 shows NONE, and stop bit index 0
		// shows the text 1.
		assertEquals("9600", ((JComboBox<?>) Ui.field(comm, "cbBaudRate")).getSelectedItem());
		assertEquals("NONE", ((JComboBox<?>) Ui.field(comm, "cbParity")).getSelectedItem());
		assertEquals("1", ((JComboBox<?>) Ui.field(comm, "cbStopBit")).getSelectedItem());
		assertEquals(1, ((JSpinner) Ui.field(comm, "spMBAddress")).getValue());

		// On SettingsComm, the factory default button resets only the comm half: baud goes back to
		// 3 and the timeout stays at 40. On Settings it resets only the timeout, leaving baud at
		// 6.
		Params.mbBaud = 6;
		Params.timeOut10thsec = 40;
		ui.press("btnFactoryDefault");
		assertEquals(3, Params.mbBaud);
		assertEquals(40, Params.timeOut10thsec);
		ui.press("btnAvanti");
		Params.mbBaud = 6;
		ui.press("btnFactoryDefault");
		assertEquals(0, Params.timeOut10thsec);
		assertEquals(6, Params.mbBaud);
	}

	@Test
	public void editedSettingsGoToParams() throws Exception {
		offline();
		ui.press("btnCfgDefault");
		Object comm = Ui.field(ui.th.win, "pnlSettingsComm");
		JComboBox<?> baud = (JComboBox<?>) Ui.field(comm, "cbBaudRate");
		JComboBox<?> parity = (JComboBox<?>) Ui.field(comm, "cbParity");
		JComboBox<?> stopBit = (JComboBox<?>) Ui.field(comm, "cbStopBit");
		JSpinner address = (JSpinner) Ui.field(comm, "spMBAddress");
		// Set on the event thread; the widgets copy into Params at once, before any Next: 19200 is
		// baud index 4, EVEN is parity 2, and two stop bits is index 1.
		Ui.run(() -> {
			baud.setSelectedItem("19200");
			parity.setSelectedItem("EVEN");
			stopBit.setSelectedItem("2");
			address.setValue(7);
		});
		assertArrayEquals(new int[] { 4, 2, 1, 7 }, new int[] { Params.mbBaud, Params.mbParity, Params.mbStopbit, Params.mbAddr });
		ui.press("btnAvanti");
		// The checkboxes are numbered 1-8 and map to doutInitState indices 0-7.
		ui.press("chckbxDoutInitState1");
		ui.press("chckbxDoutInitState8");
		ui.press("chNonVolatileDout");
		JSpinner timeOut = (JSpinner) Ui.field(Ui.field(ui.th.win, "pnlSettings"), "spTimeOut");
		Ui.run(() -> timeOut.setValue(25));
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0, 0, 1 }, Params.doutInitState);
		assertEquals(1, Params.nonVolatileDout);
		assertEquals(25, Params.timeOut10thsec);
		ui.press("btnAvanti");
		assertEquals(PagesEnum.MenuSaveSend, ui.page());
	}

	@Test
	public void saveWritesATxtFileAndAsksBeforeOverwriting() throws Exception {
		offline();
		ui.press("btnCfgDefault");
		ui.press("btnAvanti");
		ui.press("btnAvanti");
		// Changed in Params directly after the pages were left, so the file shows that save writes
		// Params rather than the earlier widgets.
		Params.mbBaud = 5;
		Params.timeOut10thsec = 12;
		Params.doutInitState[1] = 1;
		ui.press("btnSaveFile");
		// A name with no extension is saved with .TXT appended.
		Ui.choose(new File(tmp.getRoot(), "cfg"));
		File saved = new File(tmp.getRoot(), "cfg.TXT");
		Properties p = read(saved);
		assertEquals("5", p.getProperty("MBBaudrate"));
		assertEquals("12", p.getProperty("TIMEOUT10THSEC"));
		// DOUT keys count from 1, so doutInitState[1] is DOUT2.
		assertEquals("1", p.getProperty("DOUT2INISTATECLOSED"));
		assertEquals("0", p.getProperty("DOUT8INISTATECLOSED"));

		Params.mbBaud = 6;
		ui.press("btnSaveFile");
		// Picking an existing file asks msgBoxSaveSettings; Cancel keeps the old content and OK
		// overwrites it.
		Ui.choose(saved);
		assertEquals(loadLanguage("msgBoxSaveSettings"), Ui.answer(loadLanguage("msgBoxBtnCancel")));
		assertEquals("5", read(saved).getProperty("MBBaudrate"));
		ui.press("btnSaveFile");
		Ui.choose(saved);
		Ui.answer(loadLanguage("msgBoxBtnOK"));
		assertEquals("6", read(saved).getProperty("MBBaudrate"));
	}

	@Test
	public void loadReadsTheFileAndRefusesABrokenOne() throws Exception {
		File good = tmp.newFile("good.TXT");
		try (FileWriter w = new FileWriter(good)) {
			// The file leaves out address, parity and stop bits, and the load still takes the
			// rest.
			w.write("MBBaudrate=2\nENABLE-NON-VOLATILE-DOUT=1\nTIMEOUT10THSEC=33\n");
			for (int i = 1; i <= 8; i++) {
				// Only DOUT5 is closed, which lands at index 4.
				w.write("DOUT" + i + "INISTATECLOSED=" + (i == 5 ? 1 : 0) + "\n");
			}
		}
		offline();
		ui.press("btnLoadFile");
		Ui.choose(good);
		// A good load skips to the Settings page and sets its spinner from the loaded timeout.
		assertEquals(PagesEnum.Settings, ui.page());
		assertArrayEquals(new int[] { 2, 1, 33 }, new int[] { Params.mbBaud, Params.nonVolatileDout, Params.timeOut10thsec });
		assertArrayEquals(new int[] { 0, 0, 0, 0, 1, 0, 0, 0 }, Params.doutInitState);
		assertEquals(33, ((JSpinner) Ui.field(Ui.field(ui.th.win, "pnlSettings"), "spTimeOut")).getValue());

		File broken = tmp.newFile("broken.TXT");
		// A value that is not a number makes the file fail to load.
		Files.writeString(broken.toPath(), "MBBaudrate=fast\n");
		// Two Backs from Settings return to LoadTest, where the load button is.
		ui.press("btnIndietro");
		ui.press("btnIndietro");
		ui.press("btnLoadFile");
		Ui.choose(broken);
		// The error box's option reads Load file, a literal rather than a language key, and the
		// page stays LoadTest.
		assertEquals(loadLanguage("msgBoxLoadSettingErr"), Ui.answer("Load file"));
		assertEquals(PagesEnum.LoadTest, ui.page());
	}

	@Test
	public void changeLanguageSavesItAndBuildsTheWindowAgain() throws Exception {
		ui = new Ui();
		// The menu's dialog offers two languages; Set saves the choice to 027.ini, sets changeLang
		// on the thread and disposes the frame, and the next Ui then comes up in that language.
		ui.menu("mntmChangeLanguage");
		JComboBox<?> languages = Ui.dialog(JComboBox.class);
		assertEquals(2, languages.getItemCount());
		Ui.run(() -> languages.setSelectedItem("IT"));
		Ui.run(Ui.button(SwingUtilities.getWindowAncestor(languages), "Set")::doClick);
		assertTrue(ui.th.changeLang);
		assertFalse(ui.frame.isDisplayable());
		assertEquals("IT", Files.readString(new File("027.ini").toPath()));
		ui = new Ui();
		assertNotNull(Ui.button(ui.frame, "Avanti"));
	}

	@Test
	public void exitAndQuitAskYesOrNo() throws Exception {
		ui = new Ui();
		ui.press("btnEsci");
		// No keeps the window open and ended false; Yes, from the menu or the Exit button, sets
		// ended, and after the menu's Yes the frame is disposed.
		assertEquals(loadLanguage("msgBoxExitAPP"), Ui.answer(loadLanguage("msgBoxBtnNO")));
		assertTrue(ui.frame.isShowing());
		assertFalse(ui.th.ended);
		ui.menu("mntmQuit");
		Ui.answer(loadLanguage("msgBoxBtnYES"));
		assertTrue(ui.th.ended);
		assertFalse(ui.frame.isDisplayable());

		ui = new Ui();
		ui.press("btnEsci");
		Ui.answer(loadLanguage("msgBoxBtnYES"));
		assertTrue(ui.th.ended);
	}
}
