/*
 * Runs the main window of a step-by-step Swing client that talks Modbus to a serial device. A
 * fixed frame with Home, Forward, Back and Exit buttons shows one page panel at a time inside
 * pnlTab. Button clicks and the measurement Timer both arrive at actionPerformed, and page panels
 * report user choices through executeEvent; both lead to the set...Page methods, which swap the
 * panel through setFacilePage and then enable the buttons that page allows. Device work goes
 * through fapp, with settings held in the static fields of Params. Quitting and language changes
 * are passed to fth through its ended and changeLang flags.
 */
package telsatro;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Acts as the event sink for both Swing components (ActionListener) and the custom page panels
 * (EventsInterface), so every navigation decision in the window is made here.
 */
public class WinEn implements EventsInterface, ActionListener {
	private FacileApp fapp;
	/**
	 * Receives the ended and changeLang flags when the window closes, so whoever owns fth can tell
	 * a quit from a language change.
	 */
	private MainThread fth;
	
	private JFrame frmFacileWinEN;
	
	private JButton btnAvanti;
	private JButton btnHome;
	private JButton btnEsci;
	private JButton btnIndietro;	
	
	private JPanel pnlTab;
	/**
	 * Each page panel below is built once in initialize and reused; switching pages only moves the
	 * existing instance into pnlTab, so a panel keeps its state between visits unless its init
	 * method is called.
	 */
	private IntroWnd pnlIntroWnd;
	
	private ConnectionTypeWnd pnlConnType; // SCELTA TRA CONNESSIONE REALE O VIRTUALE
	private ConnectionMode pnlConnMode; // ATTESA DI CONNESSIONE FISICA REALE O VIRTUALE VIA USB
	
	private CommPortSelection pnlCommPortSelection;
	private Settings pnlSettings;
	
	private MenuTest pnlLoadTest; // MENU TEST
	private MenuSaveSend pnlMenuSaveSend; // MENU SALVA / INVIA TEST
	
	private Measurement pnlMeasurement; // PAGINA MISURE
	
	private SettingsComm pnlSettingsComm;		
		
	private JMenuItem mntmChangeLanguage;

	/**
	 * Identifies which panel is showing. actionPerformed uses it to choose where Forward and Back
	 * lead, and the timer tick uses it to decide whether to keep polling.
	 */
	private PagesEnum currPage;
	/**
	 * Fires actionPerformed with itself as source. It is started only by setMeasPage and restarted
	 * only by the polling branch of actionPerformed.
	 */
	private Timer tmr;
	/**
	 * True while readTestFromDev holds a Modbus connection it opened itself. endTestTimer closes
	 * that connection and clears the flag, so the next poll reopens it with the current Params
	 * settings.
	 */
	private boolean mbOpened = false;
	private JMenuItem mntmQuit;
	
	public WinEn(FacileApp fa, MainThread wth) {
		fapp = fa;
		fth = wth;
		initialize();
	}

	private void initialize() {
		
		frmFacileWinEN = new JFrame();
		frmFacileWinEN.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exitFromApp();
			}
		});
		frmFacileWinEN.setResizable(false);
		frmFacileWinEN.setTitle(FacileParam.loadLanguage("APPNAME") + " ver. 0.0");
		frmFacileWinEN.setSize(new Dimension(800, 600));
		frmFacileWinEN.setBounds(100, 100, 800, 600);
		// The windowClosing listener runs before this default close action, which is why
		// exitFromApp can switch it to DO_NOTHING_ON_CLOSE when the user answers No and keep the
		// window open.
		frmFacileWinEN.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// A null layout means every component is placed with absolute setBounds values inside the
		// fixed 800x600 frame, which is also why the frame is not resizable.
		frmFacileWinEN.getContentPane().setLayout(null);
		
		pnlTab = new JPanel();
		pnlTab.setName("PANEL1");
		pnlTab.setBackground(new Color(72, 209, 204));
		// The page area is 774x485; every page panel is sized to fill it, so new pages need the
		// same size to fit between the frame edge and the button row at y=500.
		pnlTab.setBounds(10, 11, 774, 485);
		frmFacileWinEN.getContentPane().add(pnlTab);
		pnlTab.setLayout(null);
		
		btnAvanti = new JButton(FacileParam.loadLanguage("btnAvanti"));
		// All four buttons and both menu items share this object as listener; actionPerformed
		// tells them apart by comparing the event source by reference.
		btnAvanti.addActionListener(this);
		btnAvanti.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));		
		btnAvanti.setBounds(440, 500, 105, 45);
		frmFacileWinEN.getContentPane().add(btnAvanti);
			
		btnHome = new JButton(FacileParam.loadLanguage("btnHome"));
		btnHome.addActionListener(this);
		btnHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));		
		btnHome.setBounds(10, 500, 163, 45);
		frmFacileWinEN.getContentPane().add(btnHome);
				
		btnIndietro = new JButton(FacileParam.loadLanguage("btnIndietro"));
		btnIndietro.addActionListener(this);
		btnIndietro.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnIndietro.setBounds(258, 500, 105, 45);
		frmFacileWinEN.getContentPane().add(btnIndietro);		
		
		btnEsci = new JButton(FacileParam.loadLanguage("btnEsci"));
		btnEsci.addActionListener(this);
		btnEsci.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnEsci.setBounds(679, 500, 105, 45);
		frmFacileWinEN.getContentPane().add(btnEsci);
		
		pnlIntroWnd = new IntroWnd();
		pnlIntroWnd.setLocation(0, 0);
		pnlIntroWnd.setSize(774, 485);
		pnlIntroWnd.setEventHandler(this);
		
		JMenuBar menuBar = new JMenuBar();
		menuBar.setBackground(SystemColor.menu);
		menuBar.setFont(new Font("Segoe UI", Font.BOLD, 12));
		frmFacileWinEN.setJMenuBar(menuBar);
		
		JMenu mnActions = new JMenu(FacileParam.loadLanguage("mnActions"));
		menuBar.add(mnActions);
		
		mntmChangeLanguage = new JMenuItem(FacileParam.loadLanguage("mntmChangeLanguage"));
		mntmChangeLanguage.addActionListener(this);
		mnActions.add(mntmChangeLanguage);
		
		mntmQuit = new JMenuItem(FacileParam.loadLanguage("mntmQuit"));
		mntmQuit.addActionListener(this);
		mnActions.add(mntmQuit);
		
		pnlConnType = new ConnectionTypeWnd();
		pnlConnType.setEventHandler(this);

		pnlConnMode = new ConnectionMode();
		pnlConnMode.setEventHandler(this);
			
		pnlCommPortSelection = new CommPortSelection();		
		pnlCommPortSelection.setEventHandler(this);
		
		pnlSettings = new Settings();
		pnlSettings.setEventHandler(this);
					
		pnlLoadTest = new MenuTest();		
		pnlLoadTest.setEventHandler(this);
		
		pnlMenuSaveSend = new MenuSaveSend();
		pnlMenuSaveSend.setEventHandler(this);
		
		// Unlike the other pages, the measurement panel gets fapp and the frame itself, so it can
		// reach the application object and use the frame as a parent for its own dialogs.
		pnlMeasurement = new Measurement(fapp,frmFacileWinEN);
		pnlMeasurement.setEventHandler(this);

		pnlSettingsComm = new SettingsComm();
		pnlSettingsComm.setEventHandler(this);		

		// CONFIGURAZIONE INIZIALE PROCESSO DI ACCESSO CON PREMIO AVANTI
		fapp.ultimaPaginaValida = false; // Inizializza il processo di accesso
		
		// TIMER MISURE
		tmr = new Timer(100, this);
		// On this first call currPage is still null, so setFacilePage records null as
		// fapp.ultimaPagina while marking it valid.
		setPageIntro();
	}
			
	// FACILE WINDOW VISIBLE
	public void facileShow()
	{
		frmFacileWinEN.setVisible(true);
	}
		
	// GESTIONE PULSANTI DELLA INTERFACCIA
	@Override
	public void actionPerformed(ActionEvent e) {
		// Home always puts the application back in offline mode, closes Modbus and stops polling
		// before showing the intro, so no connection or timer survives a return to the start.
		if (e.getSource() == btnHome) 
		{
			fapp.isOffline = true;
			fapp.modbus_close();
			endTestTimer();
			setPageIntro();
		}
		else if (e.getSource() == btnAvanti) 
		{
			// Forward is defined only for the pages listed here; on any other page the click does
			// nothing, matching the pages where the set methods disable the button.
			if (currPage == PagesEnum.Intro) 
			{
				setConnectionType();
			}
			else if (currPage == PagesEnum.ConnectionMode) 
			{
				setCommPortSelection();
			}
			else if (currPage == PagesEnum.CommPortSelection) 
			{
				setLoadTest();
			}
			else if (currPage == PagesEnum.SettingsComm) 
			{
				setSettingsPage();
			}		
			else if (currPage == PagesEnum.Settings) 
			{
				setMenuSaveSendTest();
			}					
		}
		else if (e.getSource() == btnEsci) 
		{			
			exitFromApp();
		}	
		else if (e.getSource() == btnIndietro) 
		{
			if (currPage == PagesEnum.ConnectionTypeWnd) 
			{
				setPageIntro();
			}
			
			else if (currPage == PagesEnum.ConnectionMode) 
			{
				setConnectionType();
			}
			
			else if (currPage == PagesEnum.LoadTest) 
			{
				// Back from the test menu returns to the step that led there: the connection type
				// choice when offline, otherwise the port selection.
				if (fapp.isOffline == true)
				{
					setConnectionType();
				}
				else
				{
					setCommPortSelection();
				}
			}
			else if (currPage == PagesEnum.Settings) 
			{
				setSettingsCommunication();
			}
			else if (currPage == PagesEnum.CommPortSelection) 
			{
				setPageConnectionMode();
			}		
			
			else if (currPage == PagesEnum.MeasurementWnd) 
			{
				// Leaving the measurement page backwards also drops to offline mode and stops
				// polling, which closes the connection that readTestFromDev opened.
				fapp.isOffline = true;
				endTestTimer();
				setConnectionType();
			}	
			else if (currPage == PagesEnum.MenuSaveSend) 
			{
				setSettingsPage();
			}
			else if (currPage == PagesEnum.SettingsComm) 
			{
				setLoadTest();
			}
		}			
			
		// CHANGE LANGUAGE WINDOW
		else if (e.getSource() == mntmChangeLanguage) 
		{	
			// The language dialog is modal in use here: setVisible returns only after the user
			// closes it, and only then is isOk read.
			FacileLangEN fd = new FacileLangEN();
			fd.showCentered(frmFacileWinEN.getBounds());
			fd.setVisible(true);
			if (fd.isOk()) 
			{
				// On confirmation the timer is stopped, the new language is saved to the ini file,
				// and this frame is disposed; ended=false with changeLang=true tells fth this was
				// a language change rather than an exit.
				endTestTimer();
				fapp.lang = fd.getLang();
				fapp.saveAppIni();
				frmFacileWinEN.setVisible(false);
				frmFacileWinEN.dispose();
				fth.ended = false;
				fth.changeLang = true;
			}
			fd.dispose();
			
		}
		else if (e.getSource() == mntmQuit) 
		{
			quitApplication();
		}				
		
		else {
			// Any source not matched above is the measurement timer. It is stopped first and
			// restarted only after a finished read while the measurement page is still shown, so
			// ticks never overlap and polling ends on its own once another page is shown.
			tmr.stop();
			if (currPage == PagesEnum.MeasurementWnd)
			{
				// LETTURA TEST ED AVANZAMENTO CONTEMP.
				readTestFromDev();
				tmr.start(); 
			}
		}
		
	}
	
	// GESTIONE EVENTI NOTIFICATI DAI CONTROLLI CUSTOM
	@Override
	public void executeEvent(EventsEnum ev) 
	{
		// Receives choices made inside the page panels. Some events only switch pages, while
		// others first do device or file work and switch only if that work succeeds.
		if (ev == EventsEnum.FacileEvCfg)
		{
			setConnectionType();
		}	
		else if (ev == EventsEnum.FacileEvOffline)
		{
			fapp.isOffline = true;
			setLoadTest();
		}			
		
		else if (ev == EventsEnum.FacileEvUSB)
		{
			setPageConnectionMode();
		}			
		
		else if (ev == EventsEnum.StartConnManually)
		{
			startConnectingToDevice();
		}
		
		else if (ev == EventsEnum.UpdateCommPorts)
		{
			updateCommPorts();
		}
		else if (ev == EventsEnum.FacileEvTest)
		{	
			setMeasPage();
		}
		else if (ev == EventsEnum.FacileEvCfgDefault){	
			// Factory defaults overwrite the shared Params fields before the communication
			// settings page is shown, so that page displays the default values.
			Params.setFactoryDefault();
			setSettingsCommunication();
		}
		else if (ev == EventsEnum.FacileEvLoadDev){	
			// The page changes only when all four configuration registers were read; on failure
			// the user stays on the current page, but any registers that were read have already
			// updated Params.
			if(readCfgFromDev()){
				setSettingsCommunication();
			}
		}			
		else if (ev == EventsEnum.FacileEvSendDev){	
			// After a successful write the user goes straight to the measurement page, which
			// starts polling with the settings just sent.
			if(sendCfgToDev()){
				setMeasPage();
			}
		}			
		else if (ev == EventsEnum.FacileEvSaveFile){	
			saveSettingsFile();
		}	
		else if (ev == EventsEnum.FacileEvLoadFile){				
			loadSettingsFile();
		}		
		else if (ev == EventsEnum.FacileEvGoCfgStart){	
			setLoadTest(); // TEST - CONFIG - QUIT 
		}		
	}
	
	// CAMBIO PAGINA
	// INIZIALIZZAZIONE / SETTING OPERAZIONI ABILITATE/DISABILITATE
	protected void setFacilePage(PagesEnum p, Component c) 
	{
		// Records the page being left before currPage is replaced, so fapp.ultimaPagina always
		// holds the previous page.
		fapp.ultimaPagina = currPage;
		fapp.ultimaPaginaValida = true;
		currPage = p;
		// Removing every child before adding the new panel keeps exactly one page in pnlTab at a
		// time.
		pnlTab.removeAll();
		pnlTab.add(c);
		pnlTab.repaint();		
		// Hiding the panel, pausing 50 ms on the calling thread and showing it again forces the
		// newly added child to be laid out and painted. The pause blocks the event thread for that
		// time.
		pnlTab.setVisible(false);
		
		try 
		{
			Thread.sleep(50);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		
		pnlTab.setVisible(true);
	}
	
	// PAGINA CONNECTION DA AVVIO
	protected void setPageIntro() 
	{
		setFacilePage(PagesEnum.Intro, pnlIntroWnd);
		btnHome.setEnabled(false); // SOLO DA SCHERMATA INTRO	

		btnAvanti.setEnabled(true); // SEMPRE SI
		
		btnIndietro.setEnabled(false); // NO SOLO DA SCHERMATA INTRO	

		// Returning to the intro resets the title and drops the firmware and machine ID that
		// startConnectingToDevice added after a successful connection.
		frmFacileWinEN.setTitle(FacileParam.loadLanguage("APPNAME") + " ver. 0.0.");
	}
	
	// PAGINA SCELTA TIPO PORTA SERIALE
	protected void setConnectionType() 
	{
		setFacilePage(PagesEnum.ConnectionTypeWnd, pnlConnType);		
		
		btnHome.setEnabled(true);
		
		// Forward stays disabled here because the next step is chosen by the panel's own events
		// (FacileEvOffline or FacileEvUSB).
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}	
		
	// SELEZIONE COM PORT E BAUD RATE. CONNESSIONE CON DISPOSITIVO
	protected void setPageConnectionMode() 
	{
		setFacilePage(PagesEnum.ConnectionMode, pnlConnMode);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}	

	// SELEZIONE COM PORT. CONNESSIONE CON DISPOSITIVO
	protected void setFacileCommPortSelection() 
	{
		// Shows the same ConnectionMode page with the same buttons as setPageConnectionMode.
		setFacilePage(PagesEnum.ConnectionMode, pnlConnMode);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}	
	
	// TEST - CAMBIO PAGINA
	protected void setMeasPage() 
	{
		setFacilePage(PagesEnum.MeasurementWnd, pnlMeasurement);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
		
		// TIMER PER AGGIORNAMENTO MISURE
		tmr.setInitialDelay(5);
		tmr.setDelay(10);
		tmr.setRepeats(false);
		tmr.start();		
	}
	
	// FACILE COM PORT SELECTION - CONFIG - TEST
	protected void setCommPortSelection() 
	{
		// LETTURA COM PORTS
		String[] coms = fapp.facileGetCommPorts();
		pnlCommPortSelection.setSerialPorts(coms);
		setFacilePage(PagesEnum.CommPortSelection, pnlCommPortSelection);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}
	
	// SELEZIONE CONFIG / TEST
	protected void setLoadTest() 
	{
		// The test menu is told the current mode before it is shown so it can adapt its choices to
		// offline or connected use.
		pnlLoadTest.setOffline(fapp.isOffline);
		setFacilePage(PagesEnum.LoadTest, pnlLoadTest);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}
	
	protected void setSettingsPage() 
	{
		// initSettings runs before display so the page reflects the current Params values,
		// including values just loaded from a file or read from the device.
		pnlSettings.initSettings();
		setFacilePage(PagesEnum.Settings, pnlSettings);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}	
	
	// SETTINGS FROM DEVICE OR FILE - SAVE ON FILE OR FACTORY DEFAULT VALUES
	protected void setSettingsCommunication() 
	{
		pnlSettingsComm.initSettings();
		// LETTURA COM PORTS
		String[] coms = fapp.facileGetCommPorts();
		pnlCommPortSelection.setSerialPorts(coms);
		setFacilePage(PagesEnum.SettingsComm, pnlSettingsComm);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(true);
		btnIndietro.setEnabled(true);
	}			
	
	// MENU SALVA / INVIA
	protected void setMenuSaveSendTest() 
	{
		pnlMenuSaveSend.setOffline(fapp.isOffline);
		setFacilePage(PagesEnum.MenuSaveSend, pnlMenuSaveSend);
		btnHome.setEnabled(true);
		btnAvanti.setEnabled(false);
		btnIndietro.setEnabled(true);
	}

	// AGGIORNAMENTO COM PORTS
	protected void updateCommPorts() 
	{
		// LETTURA COM PORTS
		String[] coms = fapp.facileGetCommPorts();
		pnlCommPortSelection.setSerialPorts(coms);
	}
	
	// CONNESSIONE AL DISPOSITIVO REALE - LETTURA PARAMETRI
	private void startConnectingToDevice() 
	{
		// A single-option array makes each dialog below show one continue button, whatever the
		// YES_NO option type says.
		Object[] options = { FacileParam.loadLanguage("btnContinue"), };
		String com = pnlCommPortSelection.getSelectedComPort();
		
		System.out.println ("Odabrani COM port:" + com);

		// Valori iniziali di comunicazione
		fapp.modbusAddr = 1;
		fapp.comBaud = 3;
		Params.mbBaud = 3;
		Params.mbAddr = 1;
		fapp.comParity = 0; // nessuna parita'
		fapp.qiDelay = 1;
		
		// VERIFICA CONNESSIONE AL DEVICE
		if(fapp.checkConnected(com)) {
			// fw_read is read only after checkConnected returns true; -1 is shown as a connection
			// error even though the port opened.
			if (fapp.fw_read == -1) 
			{
				JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("msgBoxConnErrorText"), FacileParam.loadLanguage("APPNAME"),
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
			}		
			else if (fapp.fw_read >= 0 && fapp.fw_read <= 768)
			{
				frmFacileWinEN.setTitle(FacileParam.loadLanguage("APPNAME") + " ver. 0.0 " + Params.appFirmware + " " + FacileParam.loadLanguage("MachineIDTitle") + Params.machineID);

				JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("msgBoxConnOK"), FacileParam.loadLanguage("APPNAME"),
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
				setLoadTest();
			}
			else
			{
				// Any other firmware value is shown as three digits: for fw_read = 812, 812/100 =
				// 8, (812%100)/10 = 1 and (812%100)%10 = 2 fill the format's three slots.
				JOptionPane.showOptionDialog(frmFacileWinEN, String.format(FacileParam.loadLanguage("msgBoxIncompatabile"), fapp.fw_read / 100, (fapp.fw_read % 100) / 10, (fapp.fw_read % 100) % 10), FacileParam.loadLanguage("APPNAME"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
			}
		}
		else {// Errore nella connessione
			JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("msgBoxNoConn"), FacileParam.loadLanguage("APPNAME"),
				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
			// The connection is closed only when checkConnected fails; after the dialogs in the
			// other branches it is left as checkConnected left it.
			fapp.modbus_close();
		}
	}
	
	// USCITA DALL'APPLICAZIONE
	private void quitApplication() 
	{
		Object[] options = { FacileParam.loadLanguage("msgBoxBtnYES"), FacileParam.loadLanguage("msgBoxBtnNO"), };
		// showOptionDialog returns the index of the chosen option: 0 is Yes, 1 is No and -1 means
		// the dialog was closed; only 0 quits.
		int n = JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("msgBoxExitAPP"), FacileParam.loadLanguage("APPNAME"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
		if (n == 0) 
		{
			endTestTimer();
			frmFacileWinEN.setVisible(false);
			frmFacileWinEN.dispose();
			// ended=true with changeLang=false tells fth the user quit, unlike the language change
			// branch in actionPerformed.
			fth.ended = true;
			fth.changeLang = false;
		}
	}	
	
	// STOP TIMER MISURE
	private void endTestTimer() 
	{
		// Stopping the timer first prevents another tick from reopening the connection after it is
		// closed below.
		tmr.stop();
		if (mbOpened == true) 
		{
			 fapp.modbus_close();
			mbOpened = false;
		}
	}

	
	// INVIA LA CONFIGURAZIONE AL DEVICE REALE
	private boolean sendCfgToDev() 
	{		
		// Variabili locali ricezione e reply MODBUS
		boolean ok = false;		
		// Each register write returns a reply array, or null on failure. ok is set by the first
		// write and only cleared by later ones, so it stays true only if all four writes succeed.
		byte[] reply = null;
		
		// Apertura connessione MODBUS
		if (fapp.modbus_open()) 
		{				
			// Invio baud rate
			reply = fapp.modbus_write_single_register(94, Params.mbBaud);				
			ok = (reply != null);
			
			// Invio dev. addr, bits di stop e parit con unico registro
			long[] commValues = new long[1];			
			// Packs three settings into one register: address in the high byte, parity in bits
			// 0-1, stop bit in bit 2. Example: mbAddr=1, mbParity=2, mbStopbit=1 gives 256+2+4 =
			// 262; readCfgFromDev unpacks the same layout.
			commValues[0] = Params.mbAddr*256 + Params.mbParity*1 + Params.mbStopbit*4; // Parity bit 0 e 1 - Stop Bit 2
			reply = fapp.modbus_write_single_register(93, commValues[0] );	
			if (reply == null) 
			{
				ok = false;
			}
			
			// Invio digital output initial state
			long[] nonVolatile = new long[1];			
			// Packs the eight initial output states into bits 0-7 and the nonVolatileDout flag
			// into bit 15. Example: outputs 0 and 2 on with the flag set gives 1+4+32768 = 32773.
			nonVolatile[0] = Params.doutInitState[0]*1 + Params.doutInitState[1]*2 + 
							 Params.doutInitState[2]*4 + Params.doutInitState[3]*8 +
							 Params.doutInitState[4]*16 + Params.doutInitState[5]*32 + 
							 Params.doutInitState[6]*64 + Params.doutInitState[7]*128 +
							 Params.nonVolatileDout*32768;

			reply = fapp.modbus_write_single_register(92, nonVolatile[0] );	
			
			if (reply == null) 
			{
				ok = false;
			}
			
			// Scrive il timeout del dispositivo per il monitoring della (comm_lost)
			int[] timeOut = new int[1];			
			timeOut[0] = Params.timeOut10thsec;
			reply = fapp.modbus_write_single_register(78, timeOut[0] );	
			
			if (reply == null) 
			{
				ok = false;
			}			
			
			// Register 120 is written only when every setting was accepted, and its reply can only
			// set ok to true, never clear it.
			if (ok) 
			{
				// RIAVVIO DEL DEVICE
				reply = fapp.modbus_write_single_register(120, 0xC1C0);
				if (reply != null) 
				{
					ok = true;
				}
				
				// Array assignment shares the same object, so the measurement panel and
				// Params.doutInitState now see each other's changes.
				pnlMeasurement.onoffdigoutStatusArray = Params.doutInitState;
			}

			
		}
		Object[] options = { FacileParam.loadLanguage("btnContinue"), };
		if (ok) 
		{
			JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("setConf"), FacileParam.loadLanguage("APPNAME"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
			// Invia il codice di reset
			sendResetDevCommand();
		}
		else 
		{
			// On failure the connection is closed and false is returned, so executeEvent does not
			// move to the measurement page.
			fapp.modbus_close();
			JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("setConfErr"), FacileParam.loadLanguage("APPNAME"),
				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
		}
		return ok;
	}			
	
	
	// INVIO COMANDO DI RESET DEL DEVICE
	private boolean sendResetDevCommand() 
	{
		byte[] reply = null;
		boolean ok = false;				
		// RIAVVIO DEL DEVICE
		reply = fapp.modbus_write_single_register(120, 0xC1A0);
		if (reply != null) 
		{
			ok = true;
		}		
		return ok;
	}			
	
	// LEGGI LA CONFIGURAZIONE DAL DEVICE REALE
	private boolean readCfgFromDev() 
	{
		// Each register read below updates Params as soon as it succeeds, so a partly failed read
		// still changes some settings even though false is returned.
		boolean ok = false;
		
		// MODBUS - Arrays of data for MODBUS functions 03, 04
		int[] valuesCommSet = null;
		int[] valuesComm = null;
		int[] timeOut = null;
		int[] nonVolatile = null;
		
		
		if (fapp.modbus_open()) 
		{	
			// COMUNICAZIONE - DEVICE ADDRESS, PARITY, STOP BIT
			valuesCommSet = fapp.modbus_read_holding_register(93, 1);
			if (valuesCommSet != null) 
			{
				// Reverses the packing done in sendCfgToDev. Example: 262 gives parity 262&3 = 2,
				// stop bit (262&4)/4 = 1, address (262&0xFF00)/256 = 1.
				Params.mbParity = valuesCommSet[0] & 0x0003; // 0x0003 Parity Bit 0
				Params.mbStopbit = (valuesCommSet[0] & 0x0004)/4; // Stop bit  "1" or "2" 0x0004 Bit 2

				Params.mbAddr = (valuesCommSet[0] & 0xFF00)/256; // Dev. address	0xFF00 bit 8 - 15							
			}					
			
			// LETTURA BAUD RATE
			valuesComm = fapp.modbus_read_holding_register(94, 1);
			if (valuesComm != null) 
			{
				Params.mbBaud = valuesComm[0];
			}
			
			// LETTURA INITIAL DIGITAL OUTPUT STATE 0-7
			nonVolatile = fapp.modbus_read_holding_register(92, 1);
			if (nonVolatile != null) 
			{				
				// Each state is isolated by masking one bit and dividing by that bit's value,
				// giving 0 or 1.
				Params.doutInitState[0] = (nonVolatile[0] & 0x0001)/1; 	
				Params.doutInitState[1] = (nonVolatile[0] & 0x0002)/2; 
				Params.doutInitState[2] = (nonVolatile[0] & 0x0004)/4; 
				Params.doutInitState[3] = (nonVolatile[0] & 0x0008)/8; 
				Params.doutInitState[4] = (nonVolatile[0] & 0x0010)/16; 
				Params.doutInitState[5] = (nonVolatile[0] & 0x0020)/32; 
				Params.doutInitState[6] = (nonVolatile[0] & 0x0040)/44; 
				Params.doutInitState[7] = (nonVolatile[0] & 0x0080)/128; 
				
				// Bit 15 (mask 0x8000, divided by 32768) gives the nonVolatileDout flag as 0 or 1.
				Params.nonVolatileDout =  (nonVolatile[0] & 0x8000)/32768;				
			}
			
			
			// LETTURA TIMEOUT
			timeOut = fapp.modbus_read_holding_register(78, 1);
			if (timeOut != null) 
			{
				Params.timeOut10thsec = timeOut[0]; 
			}
			

			// Success needs all four reads; a single null reply makes executeEvent keep the
			// current page.
			if (valuesCommSet != null && valuesComm != null && nonVolatile != null && timeOut != null ) 
			{
				ok = true;
			}		
		}
			
		return ok;
	}					
	
	// FORMATTAZIONE DATA 
	public static String setDateParsing(String date) throws ParseException 
	{
		DateFormat mSDF = new SimpleDateFormat("MMdd");
		SimpleDateFormat formatter = new SimpleDateFormat("MMdd");
		return mSDF.format(formatter.parse(date));
	}
	
	// AGGIORNA LA VISUALIZZAZIONE DELLA PAGINA MISURE ONLINE
	private boolean readTestFromDev() 
	{ 
		boolean ok = false;
		// Every register read in this block is used without a null check, so a failed read
		// surfaces as a NullPointerException; the handler after the block turns that into a false
		// result.
		try 
		{					
			//Ricezione e Trasmissione MODBUS 
			byte[] reply = null;	

			// Se gia' connesso
			ok = false;
			// An open connection from an earlier tick is reused, so the port is opened only once
			// per visit to the measurement page.
			if (mbOpened)
			{
				ok = true;
			}	
			else 
			{	
				// No connessione
				// Modbus - Impostanzioni del MODBUS x Connessione reale
				fapp.comBaud = Params.mbBaud;
				fapp.comParity = Params.mbParity; // Parity Bit 0 and 1
				fapp.comStopBits = Params.mbStopbit; // Stop bit "1" or "2"
	
				fapp.modbusAddr = Params.mbAddr;
														
				// Apertura connessione MODBUS
				if (fapp.modbus_open()) 
				{
					mbOpened = true;
					ok = true;
				}
			}		
		
			// LETTURA IN TEMPO REALE DEI PARAMETRI 
			if (ok)
			{										
				// LETTURA baud rate e parita'
				int[] baudRate = fapp.modbus_read_holding_register(94, 1); // Numero Baud
				
				int[] parity = fapp.modbus_read_holding_register(93, 1);
				// Keeps the two parity bits of register 93: 0 shows NONE, 1 ODD, 2 EVEN, and 3
				// leaves the text empty.
				int parityN = parity[0] & 0x0003; // 0x0003 gli ultimi due bit sono settati a 1 (mask)													
				String parityDesc = "";
				if (parityN == 0){
					parityDesc ="NONE";		
				}
				else if (parityN == 1){
					parityDesc = "ODD";
				}
				else if (parityN == 2){
					parityDesc = "EVEN";
				}
							
				// Numero baud corrente nel programma corrente
				fapp.comBaud = baudRate[0];
				
				// LETTURA LED STATUS, ALARM/PRE STATUS
				int onoffdigoutArray[] = new int[8];			
				// Registers 10, 2 and 4 are each split into eight 0/1 entries with the same
				// mask-and-divide step; for example a value of 5 gives 1,0,1,0,0,0,0,0.
				int onoffdigout[] = fapp.modbus_read_holding_register(10, 1);	// Register address = 10		
				onoffdigoutArray[0] = (onoffdigout[0] & 0x0001)/1; 			
				onoffdigoutArray[1] = (onoffdigout[0] & 0x0002)/2; 
				onoffdigoutArray[2] = (onoffdigout[0] & 0x0004)/4; 
				onoffdigoutArray[3] = (onoffdigout[0] & 0x0008)/8; 
				onoffdigoutArray[4] = (onoffdigout[0] & 0x0010)/16; 			
				onoffdigoutArray[5] = (onoffdigout[0] & 0x0020)/32;	
				onoffdigoutArray[6] = (onoffdigout[0] & 0x0040)/64;		
				onoffdigoutArray[7] = (onoffdigout[0] & 0x0080)/128;		

				int alarmArray[] = new int[8];			
				int alarm[] = fapp.modbus_read_holding_register(2, 1);	// Register address = 2
				alarmArray[0] = (alarm[0] & 0x0001)/1; 		
				alarmArray[1] = (alarm[0] & 0x0002)/2; 
				alarmArray[2] = (alarm[0] & 0x0004)/4; 
				alarmArray[3] = (alarm[0] & 0x0008)/8; 
				alarmArray[4] = (alarm[0] & 0x0010)/16; 			
				alarmArray[5] = (alarm[0] & 0x0020)/32;	
				alarmArray[6] = (alarm[0] & 0x0040)/64;		
				alarmArray[7] = (alarm[0] & 0x0080)/128;
				
				// Digital status array
				int digOutStatusArray[] = new int[8];			
				int digOutStatus[] = fapp.modbus_read_holding_register(4, 1); // Register address = 4
				digOutStatusArray[0] = (digOutStatus[0] & 0x0001)/1; 				
				digOutStatusArray[1] = (digOutStatus[0] & 0x0002)/2; 
				digOutStatusArray[2] = (digOutStatus[0] & 0x0004)/4; 
				digOutStatusArray[3] = (digOutStatus[0] & 0x0008)/8; 
				digOutStatusArray[4] = (digOutStatus[0] & 0x0010)/16; 			
				digOutStatusArray[5] = (digOutStatus[0] & 0x0020)/32;	
				digOutStatusArray[6] = (digOutStatus[0] & 0x0040)/64;		
				digOutStatusArray[7] = (digOutStatus[0] & 0x0080)/128;		
				System.out.println("Dig. status array: " + Arrays.toString(digOutStatusArray));
				
				
				// Seriale per identificazione del device
				int[] serialNumber = fapp.modbus_read_holding_register(123, 3);
				String DDhh = "";
				String YYmm ="";
				String MMss = "";
				// Ogni parte a 4 cifre: aggiunge lo zero iniziale se ne ha 3
				if (String.valueOf(serialNumber[2]).length() == 3) {
					YYmm = "0" + serialNumber[2];
				} else {
					YYmm = String.valueOf(serialNumber[2]);
				}	
				if (String.valueOf(serialNumber[1]).length() == 3) {
					DDhh = "0"+ serialNumber[1];
				} else {
					DDhh = String.valueOf(serialNumber[1]);
				}
				if (String.valueOf(serialNumber[0]).length() == 3) {
					MMss = "0"+ serialNumber[0];
				} else {
					MMss = String.valueOf(serialNumber[0]);
				}						

				// Setting dei valori alla pagina Misure
				pnlMeasurement.setValues(onoffdigoutArray, alarmArray, digOutStatusArray);
				pnlMeasurement.avanzamento();
				
				//  Impostazioni di comunicazione
				pnlMeasurement.setCommString(fapp.getBaudString() + " Baud, Parity: " +
											 parityDesc +
					                         ", " + fapp.getStopBitsString() + " Stopbit " +
											 "- File TAR:" + YYmm + DDhh + MMss + " - FW = " + Params.appFirmware);
			
				// Variabili locali
				long[] writeValue = null;
				int[] overunderStatusArraySelected = null;
				int[] onoffdigStatusArraySelected = null;
				
				// Stato del bottone
				if (pnlMeasurement.getWritePending() == 1) //Pulsanti OVER/UNDER
				{
					// Reset bottoni
					pnlMeasurement.resetWritePending();

					writeValue = new long[1];
					overunderStatusArraySelected = pnlMeasurement.getArrayOverUnderStatus();
					// Packs twelve 0/1 states into bits 0-11 of register 11. Example: entries 0
					// and 3 set give 1+8 = 9.
					writeValue[0] = overunderStatusArraySelected[0]*1 + overunderStatusArraySelected[1]*2 + overunderStatusArraySelected[2]*4 + overunderStatusArraySelected[3]*8 +    
							        overunderStatusArraySelected[4]*16 + overunderStatusArraySelected[5]*32 + overunderStatusArraySelected[6]*64 + overunderStatusArraySelected[7]*128 +
							        overunderStatusArraySelected[8]*256 + overunderStatusArraySelected[9]*512 + overunderStatusArraySelected[10]*1024 + overunderStatusArraySelected[11]*2048;		
					reply = fapp.modbus_write_single_register(11, writeValue[0] );		
					if (reply != null) 
					{
						ok = true;
					}
				} 
				
				else if (pnlMeasurement.getWritePending() == 2) //Pulsanti VALVES
				{			
					// Reset bottoni
					pnlMeasurement.resetWritePending();
					writeValue = new long[1];
					onoffdigStatusArraySelected = pnlMeasurement.getArrayDigOutStatus();
					// Packs eight output states into bits 0-7 of register 10, the same register
					// polled above. Example: entries 0, 1 and 7 set give 1+2+128 = 131.
					writeValue[0] = onoffdigStatusArraySelected[0]*1 + onoffdigStatusArraySelected[1]*2 + onoffdigStatusArraySelected[2]*4 + onoffdigStatusArraySelected[3]*8 +  /*Led status valves 0 and 1*/
							        onoffdigStatusArraySelected[4]*16 + onoffdigStatusArraySelected[5]*32 + onoffdigStatusArraySelected[6]*64 + onoffdigStatusArraySelected[7]*128  /*Led status valves 2 and 3*/;			

					reply = fapp.modbus_write_single_register(10, writeValue[0] );		
					if (reply != null) 
					{
						ok = true;
					}								
				}	
				
				
				// Scrittura del valore selezionato su registri multipli
				else if (pnlMeasurement.getWritePending() ==3) 
				{							
					long[] values = null;

				            // Source and value are read before resetWritePending, so they are
				            // taken from the pending action.
				            int m = pnlMeasurement.getWriteSource();
				            long v = pnlMeasurement.getWriteValue();
					// Reset bottoni
					pnlMeasurement.resetWritePending();

					// Scrive il valore selezionato a partire dal registro 14 + "m"
					values = fapp.long_to_16bit_reg(v);
					reply = fapp.modbus_write_multiple_register(14 + m,  values);
					
					if (reply != null) 
					{
						ok = true;
					}					
				}
			}	
		} 
		catch(NullPointerException ex) { ok = false;}
	
		// true means the connection was usable and the reads went through; a failed write in the
		// branches above does not clear it.
		return ok;
	}				
	
	
	// SALVA LA CONFIGURAZIONE DAL DEVICE SU FILE
	private void saveSettingsFile() 
	{
		JFileChooser f = new JFileChooser();
		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The filter only narrows what the dialog lists; the typed name is still accepted with any
		// extension, which is why ".TXT" is checked for below.
		f.setFileFilter(new FileNameExtensionFilter("CONFIGURATION FILE", "TXT"));
		f.setMultiSelectionEnabled(false);
		
		if (f.showSaveDialog(frmFacileWinEN) == JFileChooser.APPROVE_OPTION) 
		{
			File fn = f.getSelectedFile();
			String path = fn.getAbsolutePath();
			String extension = ".TXT";
			
			// The check ignores case, so "cfg.txt" is kept as it is, while "cfg" becomes
			// "cfg.TXT".
			if (!path.toUpperCase().endsWith(extension)) 
			{
				fn = new File(path + extension);
				
			}
			
			Object[] options = { "CONTINUE", };
			boolean toSave = false;
			
			// Il file esiste. Conferma di sovrascrivere
			if (fn.exists()) 
			{
				Object[] saveOptions = { FacileParam.loadLanguage("msgBoxBtnOK"), FacileParam.loadLanguage("msgBoxBtnCancel"), };
				// The default button is Cancel (saveOptions[1]); only an explicit OK (index 0)
				// overwrites, and closing the dialog returns -1, which also skips the save.
				int n = JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("msgBoxSaveSettings"), FacileParam.loadLanguage("APPNAME"), JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, null, saveOptions, saveOptions[1]);
				
				if (n == 0) 
				{
					toSave = true;
				}
			}
			
			// Nuovo file
			else 
			{
				toSave = true;
			}
			
			// Salvataggio su file
			if (toSave && !fapp.saveCfg(fn.getAbsolutePath())){
				JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("msgBoxSaveSettingErr"), FacileParam.loadLanguage("APPNAME"),
					JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
			}	
		}
	}	
	
	
	// CARICA LA CONFIGURAZIONE DEL DEVICE DA FILE
	private void loadSettingsFile() 
	{
		JFileChooser f = new JFileChooser();
		f.setFileSelectionMode(JFileChooser.FILES_ONLY);
		f.setFileFilter(new FileNameExtensionFilter("CONFIGURATION FILE", "TXT"));
		f.setMultiSelectionEnabled(false);
		
		if (f.showOpenDialog(frmFacileWinEN) == JFileChooser.APPROVE_OPTION) 
		{
			File fn = f.getSelectedFile();
			Object[] options = { "Load file", };
			
			// A chosen name that does not exist or is not a regular file gets the not-exist
			// message instead of a load attempt.
			if (fn.isFile() && fn.exists()) 
			{
				// Caricamento da file
				if (fapp.loadCfg(fn.getAbsolutePath())) 
				{
					// After a successful load the settings page is shown, and its initSettings
					// picks up the values loaded by loadCfg.
					setSettingsPage();
				}
				else 
				{
					JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("msgBoxLoadSettingErr"), FacileParam.loadLanguage("APPNAME"),
						JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				}
			}
			else 
			{
			
				JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("msgBoxLoadSettingNotExist"), FacileParam.loadLanguage("APPNAME"),
					JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
			}
		}
	}
	


	
	// ESCE DALL'APPLICAZIONE TAR-HEG
	private void exitFromApp() 
	{
		Object[] options = { FacileParam.loadLanguage("msgBoxBtnYES"), FacileParam.loadLanguage("msgBoxBtnNO"), };
		int n = JOptionPane.showOptionDialog(frmFacileWinEN, FacileParam.loadLanguage("msgBoxExitAPP"), FacileParam.loadLanguage("APPNAME"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
		// Yes (0) stops polling, closes any connection, disposes the frame and sets ended for fth;
		// the frame's EXIT_ON_CLOSE action, when this runs from the close box, also ends the
		// program.
		if (n == 0) 
		{
			endTestTimer();
			frmFacileWinEN.setVisible(false);
			frmFacileWinEN.dispose();
			fth.ended = true;			
		}
		
		else if (n == 1) 
		{
			// On No the default close action is switched off before the window event finishes, so
			// the frame stays open; it stays off for later close attempts, which are still routed
			// here by the window listener.
			frmFacileWinEN.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		}
	}
}
