/*
 * Runs the window against a Modbus device process started from stubs/ on a pseudo-terminal linked
 * at PORT, with a fresh process for each test. Before each test the shared static Params and the
 * language are reset, the device is started, and the test waits for its ready line. The test then
 * drives the window through Ui, while helper methods open their own FacileApp on the same port to
 * seed or read registers outside the window. Teardown presses Home, disposes the window and stops
 * the process, so the port name is gone before the next test.
 */
package telsatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static telsatro.FacileParam.loadLanguage;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs that talk to the device, with the stand-in from stubs/ started as the README starts it. */
public class DeviceTest {
	/**
	 * The device process links the program's side of its pty pair under this name, and every
	 * FacileApp and port choice here uses the same name.
	 */
	private static final String PORT = "/dev/ttyUSB9";
	private Process device;
	private Ui ui;

	@Before
	public void start() throws Exception {
		// Resets before the device starts, so no 027.ini, language or Params left by another test
		// shapes this one.
		Ui.reset();
		startDevice();
	}

	private void startDevice() throws Exception {
		// Merging stderr into stdout lets the single readLine below end on either the ready line
		// or an error line.
		device = new ProcessBuilder("java", "stubs/TelsatroDevice.java", PORT).redirectErrorStream(true).start();
		// it prints its first line once it listens
		new BufferedReader(new InputStreamReader(device.getInputStream())).readLine();
	}

	@After
	public void stopDevice() throws Exception {
		// ui stays null in a test that fails before building the window; Home is pressed while the
		// device is still running, before the window is disposed.
		if (ui != null) {
			ui.press("btnHome");
			ui.close();
		}
		stopDeviceNow();
		// Reset again so the 027.ini that this test's window wrote does not reach the next test.
		Ui.reset();
	}

	private void stopDeviceNow() throws Exception {
		// destroy lets the device's shutdown hook stop socat, and waitFor holds until that is
		// done, so the port link is gone before a test looks for the port again or starts a new
		// device on it.
		device.destroy();
		device.waitFor();
	}

	private JComboBox<?> ports() throws Exception {
		return (JComboBox<?>) Ui.field(Ui.field(ui.th.win, "pnlCommPortSelection"), "cmbCommPort");
	}

	private void connect() throws Exception {
		JComboBox<?> ports = ports();
		// The selection is made on the event thread; the connect button then works on whatever
		// port the combo holds.
		Ui.run(() -> ports.setSelectedItem(PORT));
		ui.press("btnStartConnectionDevice");
	}

	// from the start to the connected menu
	private void connected() throws Exception {
		ui = new Ui();
		ui.press("btnAvanti");
		connectedFromConnectionType();
	}

	private void connectedFromConnectionType() throws Exception {
		ui.press("btnUSBConnection");
		ui.press("btnAvanti");
		connect();
		// Ui.answer waits for the message box, clicks Continue and returns its text; msgBoxConnOK
		// there shows the connection was accepted.
		assertEquals(loadLanguage("msgBoxConnOK"), Ui.answer(loadLanguage("btnContinue")));
	}

	/**
	 * Opens a FacileApp of its own on the device port, apart from the window; address must match
	 * the device's current Modbus address, or the device ignores the frames.
	 */
	private static FacileApp open(int address) {
		FacileApp dev = new FacileApp();
		dev.comName = PORT;
		dev.modbusAddr = address;
		assertTrue(dev.modbus_open());
		return dev;
	}

	/**
	 * Opens, reads and closes on each call, so the port is not held between steps; null comes back
	 * when the device answers with an exception frame.
	 */
	private static int[] registers(int address, int start, int count) {
		FacileApp dev = open(address);
		int[] r = dev.modbus_read_holding_register(start, count);
		dev.modbus_close();
		return r;
	}

	/**
	 * Always at address 1, where the device process starts, so it serves only before a restart
	 * changes the address.
	 */
	private static void write(int register, int value) {
		FacileApp dev = open(1);
		assertTrue(dev.modbus_write_single_register(register, value) != null);
		dev.modbus_close();
	}

	private static Object measurement(Ui ui, String name) throws Exception {
		return Ui.field(Ui.field(ui.th.win, "pnlMeasurement"), name);
	}

	@Test
	public void portListShowsTheDeviceAndRefreshListsAgain() throws Exception {
		ui = new Ui();
		ui.press("btnAvanti");
		ui.press("btnUSBConnection");
		assertEquals(PagesEnum.ConnectionMode, ui.page());
		ui.press("btnAvanti");
		assertEquals(PagesEnum.CommPortSelection, ui.page());
		assertTrue(((DefaultComboBoxModel<?>) ports().getModel()).getIndexOf(PORT) >= 0);
		stopDeviceNow();
		ui.press("btnAggiorna");
		assertEquals(-1, ((DefaultComboBoxModel<?>) ports().getModel()).getIndexOf(PORT));
	}

	@Test
	public void connectChecksTheMachineIdAndThatTheDeviceAnswers() throws Exception {
		connected();
		// 27 is the 0x1B the device holds in register 0, and 1.2.3 comes from register 1 (0x0100 +
		// 123).
		assertEquals("FACILE ver. 0.0 FW: 1.2.3 Machine ID: 27", ui.frame.getTitle());
		assertEquals(PagesEnum.LoadTest, ui.page());
		assertTrue(Ui.button(ui.frame, loadLanguage("btnLoadDev")).isEnabled());
		assertTrue(Ui.button(ui.frame, loadLanguage("btnTest")).isEnabled());

		// the device answers a read past its registers with an exception frame: no registers
		assertNull(registers(1, 126, 2));
		// 0x1C gives machine ID 28 instead of 27, so the next connect must end in
		// msgBoxConnErrorText.
		write(0, 0x1C);
		ui.press("btnIndietro");
		connect();
		assertEquals(loadLanguage("msgBoxConnErrorText"), Ui.answer(loadLanguage("btnContinue")));
		// With the process gone nothing answers, which gives msgBoxNoConn instead, and the window
		// stays on port selection.
		stopDeviceNow();
		connect();
		assertEquals(loadLanguage("msgBoxNoConn"), Ui.answer(loadLanguage("btnContinue")));
		assertEquals(PagesEnum.CommPortSelection, ui.page());
	}

	@Test
	public void loadFromDeviceReadsItsSettings() throws Exception {
		// Register 93: the high byte 3 is the address, and the low byte 6 (4 | 2) must come back
		// as mbParity 2 and mbStopbit 1.
		write(93, 3 << 8 | 4 | 2);
		// Baud index 5, which the comm page must show as 38400.
		write(94, 5);
		// Low byte 0x81 sets bits 0 and 7, the initial states of outputs 1 and 8; high byte 0x80
		// turns non-volatile outputs on.
		write(92, 0x8081);
		// Timeout in tenths of a second.
		write(78, 50);
		// Seeded before connecting, so the load reads these values rather than the device's start
		// values.
		connected();
		ui.press("btnLoadDev");
		assertEquals(PagesEnum.SettingsComm, ui.page());
		assertArrayEquals(new int[] { 3, 5, 2, 1 }, new int[] { Params.mbAddr, Params.mbBaud, Params.mbParity, Params.mbStopbit });
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0, 0, 1 }, Params.doutInitState);
		assertEquals(1, Params.nonVolatileDout);
		assertEquals(50, Params.timeOut10thsec);
		assertEquals("38400", ((JComboBox<?>) Ui.field(Ui.field(ui.th.win, "pnlSettingsComm"), "cbBaudRate")).getSelectedItem());
	}

	@Test
	public void sendWritesTheSettingsAndRestartsTheDevice() throws Exception {
		connected();
		// Factory defaults first (address 1, baud index 3, no parity), so only the edits below
		// differ.
		ui.press("btnCfgDefault");
		JSpinner address = (JSpinner) Ui.field(Ui.field(ui.th.win, "pnlSettingsComm"), "spMBAddress");
		JComboBox<?> parity = (JComboBox<?>) Ui.field(Ui.field(ui.th.win, "pnlSettingsComm"), "cbParity");
		Ui.run(() -> {
			address.setValue(2);
			parity.setSelectedItem("ODD");
		});
		ui.press("btnAvanti");
		// Output 3's initial state is bit 2, which is 0x0004 in register 92.
		ui.press("chckbxDoutInitState3");
		JSpinner timeOut = (JSpinner) Ui.field(Ui.field(ui.th.win, "pnlSettings"), "spTimeOut");
		Ui.run(() -> timeOut.setValue(30));
		ui.press("btnAvanti");

		// A send with no device answering must report setConfErr and stay on MenuSaveSend.
		stopDeviceNow();
		ui.press("btnSendDev");
		assertEquals(loadLanguage("setConfErr"), Ui.answer(loadLanguage("btnContinue")));
		assertEquals(PagesEnum.MenuSaveSend, ui.page());

		// A new process starts from its initial registers and address 1.
		startDevice();
		// the device refuses address 250: the writes after it that it takes are no success
		Ui.run(() -> address.setValue(250));
		ui.press("btnSendDev");
		assertEquals(loadLanguage("setConfErr"), Ui.answer(loadLanguage("btnContinue")));
		Ui.run(() -> address.setValue(2));
		ui.press("btnSendDev");
		assertEquals(loadLanguage("setConf"), Ui.answer(loadLanguage("btnContinue")));
		assertEquals(PagesEnum.MeasurementWnd, ui.page());
		ui.press("btnHome");
		// the restart took the new address and set the outputs from their initial states
		assertArrayEquals(new int[] { 0x0004, 2 << 8 | 1, 3 }, registers(2, 92, 3));
		assertArrayEquals(new int[] { 30 }, registers(2, 78, 1));
		assertArrayEquals(new int[] { 0x0004 }, registers(2, 4, 1));
	}

	@Test
	public void testPageShowsTheDeviceAndAClickSwitchesAnOutput() throws Exception {
		connected();
		ui.press("btnTest");
		assertEquals(PagesEnum.MeasurementWnd, ui.page());
		JLabel output2 = (JLabel) measurement(ui, "lblswitch2");
		// The page polls the device; this waits until a poll has shown output 2 in its lblswitch2o
		// state.
		Ui.await(() -> output2.getText().equals(loadLanguage("lblswitch2o")));
		// alarm bits 0 and 2 are set on the device
		assertEquals(Color.red, ((JPanel) measurement(ui, "pnlErr1")).getBackground());
		assertEquals(Color.green, ((JPanel) measurement(ui, "pnlErr2")).getBackground());
		assertEquals(Color.red, ((JPanel) measurement(ui, "pnlErr3")).getBackground());
		String line = ((JLabel) measurement(ui, "lblCommunication")).getText();
		// Baud, parity and stop bits come from registers 94 and 93; the file number is registers
		// 125, 124 and 123 (2611, 1509, 1142) written one after another.
		assertEquals("9600 Baud, Parity: NONE, 1 Stopbit - File TAR:261115091142 - FW = FW: 1.2.3", line);
		JProgressBar bar = (JProgressBar) measurement(ui, "pBar");
		assertTrue(bar.getValue() > 0);

		JPanel panel2 = (JPanel) measurement(ui, "pnlDigOut2");
		// A single click at (5, 5) on the output 2 panel; on the device, a write to register 10
		// also sets register 4 from its low byte.
		Ui.run(() -> panel2.dispatchEvent(new MouseEvent(panel2, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		Ui.await(() -> output2.getText().equals(loadLanguage("lblswitch2c")));

		// Back, connect again and Test: the page polls the device again
		ui.press("btnIndietro");
		connectedFromConnectionType();
		// The bar value before Test; a change shows that polling runs again, and output 2 must
		// still read lblswitch2c from the device.
		int before = bar.getValue();
		ui.press("btnTest");
		Ui.await(() -> bar.getValue() != before && output2.getText().equals(loadLanguage("lblswitch2c")));
		ui.press("btnHome");
		// 2 is bit 1, output 2, in both the manual switch register 10 and the output register 4.
		assertArrayEquals(new int[] { 2 }, registers(1, 10, 1));
		assertArrayEquals(new int[] { 2 }, registers(1, 4, 1));
	}
}
