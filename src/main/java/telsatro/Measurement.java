/*
 * Builds and refreshes a Swing panel that shows the state of eight digital outputs and eight alarm
 * indicators, and lets the user toggle an output by clicking its box. Callers push readings in
 * through setValues, which recolours the output and alarm boxes and rewrites the switch status
 * labels from the arrays given. A click runs manualDigOut, which flips that output's entry in the
 * array last received from setValues and records a pending write in write_pend and write_source.
 * Other code can then test isWritePending, read getWriteSource and getArrayDigOutStatus, and drop
 * the request with resetWritePending or clearWritePending. The progress bar and communication
 * label are driven separately through avanzamento, setPbar and setCommString.
 */
package telsatro;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.text.MaskFormatter;

public class Measurement extends JPanel {
	
	private FacileApp fapp = null;
	private EventsInterface ev_handler;
	
	private String scomm;
	
	/**
	 * Write request flag: 0 means none, setWrite sets 1 and a click on an output box sets 2;
	 * isWritePending treats any nonzero value as pending.
	 */
	private int write_pend;
	/**
	 * Holds the source given to setWrite, or the 0-based output index (0..7) recorded by
	 * manualDigOut.
	 */
	private int write_source;
	private long write_val;
	private int write_pos;
	
		int overunderStatusArray[] = new int[8];
		/**
		 * Read by manualDigOut; it starts as its own zeroed array of eight, but setValues replaces
		 * it with the very array the caller passed, so later toggles change that caller's array in
		 * place.
		 */
		public int onoffdigoutStatusArray[] = new int[8];
		int overunderStatusArraySelected[] = new int[8];
		int overunderStatusArrayTemp[] = new int[8];
		/**
		 * Stays a separate zeroed array until the first click, after which manualDigOut points it
		 * at onoffdigoutStatusArray so both names share one array.
		 */
		int digOutStatusArrayTemp[] = new int[8];
	
	private JProgressBar pBar;
	private JLabel lblCommunication;
	
	private JFrame jf;
	/**
	 * Each alarm box starts red, and setValues sets box n from alarmArr[n-1]. Rows on the tab
	 * follow the y coordinate, not the number: pnlErr5 sits below pnlErr4 even though it is
	 * created before pnlErr2.
	 */
	JPanel pnlErr1;
	JPanel pnlErr2;
	JPanel pnlErr3;
	JPanel pnlErr4;
	JPanel pnlErr5;
	JPanel pnlErr6;
	JPanel pnlErr8;
	
	private JLabel lblSwitchOpen;
	private JPanel pnlManualDigOut;
	private JLabel lblManualOnoff;
	private JLabel lblDigOut1;
	private JPanel pnlDigOut1;
	private JLabel lblDigOut2;
	private JPanel pnlDigOut2;
	private JLabel lblDigOut3;
	private JPanel pnlDigOut3;
	private JLabel lblDigOut4;
	private JPanel pnlDigOut4;
	private JLabel lblFailHW;
	private JPanel pnlDigOutStatus;
	private JLabel lblDigOutStatus;
	private JLabel lblswitch1;
	private JLabel lblswitch2;
	private JLabel lblswitch3;
	private JLabel lblswitch4;
	private JLabel lblFailEeprom;
	private JPanel pnlErr7;
	private JLabel lblFailRTC;
	private JPanel pnlDigOut5;
	private JPanel pnlDigOut6;
	private JPanel pnlDigOut7;
	private JPanel pnlDigOut8;
	private JPanel pnlDigOutStatus2;
	private JLabel lblDigOutStatus2;
	private JLabel lblswitch5;
	private JLabel lblswitch6;
	private JLabel lblswitch7;
	private JLabel lblswitch8;
	
	public Measurement(FacileApp facApp, JFrame frm) {
		
		fapp = facApp;
		this.setBounds(new Rectangle(0, 0, 774, 485));
		this.setBorder(new LineBorder(new Color(0, 0, 0)));
		// Null layout: every child is placed by explicit setBounds, so positions and sizes are
		// edited by hand and nothing reflows when a translated text changes length.
		this.setLayout(null);
		
		
		// Only one tab is added; it holds the output boxes, the status labels and the alarm boxes.
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(10, 11, 754, 412);
		add(tabbedPane);
		
		JPanel pnlReadings = new JPanel();
		tabbedPane.addTab("Readings", null, pnlReadings, null);
		pnlReadings.setLayout(null);
		
		// First group of clickable boxes, for outputs 1 to 4; the second group, for 5 to 8, is
		// built the same way at x=267.
		pnlManualDigOut = new JPanel();
		pnlManualDigOut.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlManualDigOut.setBounds(63, 50, 194, 91);
		pnlReadings.add(pnlManualDigOut);
		pnlManualDigOut.setLayout(null);
		
		lblManualOnoff = new JLabel(FacileParam.loadLanguage("lblManualOnOff"));
		lblManualOnoff.setHorizontalAlignment(SwingConstants.CENTER);
		lblManualOnoff.setBounds(10, 11, 170, 14);
		pnlManualDigOut.add(lblManualOnoff);
		
		lblDigOut1 = new JLabel("1");
		lblDigOut1.setHorizontalAlignment(SwingConstants.CENTER);
		lblDigOut1.setBounds(40, 36, 20, 14);
		pnlManualDigOut.add(lblDigOut1);
		
		pnlDigOut1 = new JPanel();
		// Each box passes its 0-based index and a number 12 higher, so box 1 sends (0, 12) and box
		// 4 sends (3, 15).
		pnlDigOut1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				manualDigOut(0, 12);
			}
		});
		pnlDigOut1.setForeground(Color.BLACK);
		pnlDigOut1.setBackground(Color.WHITE);
		// Boxes start white, the same colour setValues uses for a nonzero output state; green
		// marks a zero state.
		pnlDigOut1.setBounds(40, 55, 20, 20);
		pnlManualDigOut.add(pnlDigOut1);
		
		lblDigOut2 = new JLabel("2");
		lblDigOut2.setHorizontalAlignment(SwingConstants.CENTER);
		lblDigOut2.setBounds(70, 36, 20, 14);
		pnlManualDigOut.add(lblDigOut2);
		
		pnlDigOut2 = new JPanel();
		pnlDigOut2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				manualDigOut(1, 13);
			}
		});
		pnlDigOut2.setForeground(Color.BLACK);
		pnlDigOut2.setBackground(Color.WHITE);
		pnlDigOut2.setBounds(70, 55, 20, 20);
		pnlManualDigOut.add(pnlDigOut2);
		
		lblDigOut3 = new JLabel("3");
		lblDigOut3.setHorizontalAlignment(SwingConstants.CENTER);
		lblDigOut3.setBounds(100, 36, 20, 14);
		pnlManualDigOut.add(lblDigOut3);
		
		pnlDigOut3 = new JPanel();
		pnlDigOut3.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				manualDigOut(2, 14);
			}
		});
		pnlDigOut3.setForeground(Color.BLACK);
		pnlDigOut3.setBackground(Color.WHITE);
		pnlDigOut3.setBounds(100, 55, 20, 20);
		pnlManualDigOut.add(pnlDigOut3);
		
		lblDigOut4 = new JLabel("4");
		lblDigOut4.setHorizontalAlignment(SwingConstants.CENTER);
		lblDigOut4.setBounds(130, 36, 20, 14);
		pnlManualDigOut.add(lblDigOut4);
		
		pnlDigOut4 = new JPanel();
		pnlDigOut4.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				manualDigOut(3, 15);
			}
		});
		pnlDigOut4.setForeground(Color.BLACK);
		pnlDigOut4.setBackground(Color.WHITE);
		pnlDigOut4.setBounds(130, 55, 20, 20);
		pnlManualDigOut.add(pnlDigOut4);
		
		// At y=145 this box lines up with the label keyed lblFailEepromCalib, so alarmArr[0]
		// drives that row.
		pnlErr1 = new JPanel();
		pnlErr1.setBounds(520, 145, 15, 15);
		pnlReadings.add(pnlErr1);
		pnlErr1.setBackground(Color.RED);
		pnlErr1.setForeground(Color.BLACK);
	
		
		JLabel lblFailEepromCalib = new JLabel(FacileParam.loadLanguage("lblFailEepromCalib"));
		lblFailEepromCalib.setBounds(545, 145, 135, 14);
		pnlReadings.add(lblFailEepromCalib);
		
		pnlErr5 = new JPanel();
		pnlErr5.setBounds(520, 245, 15, 15);
		pnlReadings.add(pnlErr5);
		pnlErr5.setForeground(Color.BLACK);
		pnlErr5.setBackground(Color.RED);
		
		pnlErr2 = new JPanel();
		pnlErr2.setBounds(520, 170, 15, 15);
		pnlReadings.add(pnlErr2);
		pnlErr2.setForeground(Color.BLACK);
		pnlErr2.setBackground(Color.RED);
		
		pnlErr3 = new JPanel();
		pnlErr3.setBounds(520, 195, 15, 15);
		pnlReadings.add(pnlErr3);
		pnlErr3.setForeground(Color.BLACK);
		pnlErr3.setBackground(Color.RED);
		
		pnlErr4 = new JPanel();
		pnlErr4.setBounds(520, 220, 15, 15);
		pnlReadings.add(pnlErr4);
		pnlErr4.setForeground(Color.BLACK);
		pnlErr4.setBackground(Color.RED);
		
		
		
		JLabel lbFailConfEprom = new JLabel(FacileParam.loadLanguage("lbFailConfEprom"));
		lbFailConfEprom.setBounds(545, 171, 154, 14);
		pnlReadings.add(lbFailConfEprom);
		
		JLabel lbFailLog = new JLabel(FacileParam.loadLanguage("lbFailLog"));
		lbFailLog.setBounds(545, 221, 124, 14);
		pnlReadings.add(lbFailLog);
		
		
		
		// Placed at y=324, beside pnlErr8 (alarmArr[7]), not after the log label that precedes it
		// in the code.
		JLabel lblIFailFram = new JLabel(FacileParam.loadLanguage("lblIFailFram"));
		lblIFailFram.setBounds(545, 324, 135, 14);
		pnlReadings.add(lblIFailFram);
		
		lblFailHW = new JLabel(FacileParam.loadLanguage("lblFailHW"));
		lblFailHW.setBounds(545, 195, 135, 14);
		pnlReadings.add(lblFailHW);
		
		// Status text for outputs 1 to 4, one label per 20-pixel row from y=36; setValues replaces
		// each dash with the text keyed lblswitchNo or lblswitchNc.
		pnlDigOutStatus = new JPanel();
		pnlDigOutStatus.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlDigOutStatus.setBounds(63, 147, 194, 124);
		pnlReadings.add(pnlDigOutStatus);
		pnlDigOutStatus.setLayout(null);
		
		lblDigOutStatus = new JLabel(FacileParam.loadLanguage("lblDigOutStatus"));
		lblDigOutStatus.setHorizontalAlignment(SwingConstants.CENTER);
		lblDigOutStatus.setBounds(10, 11, 174, 14);
		pnlDigOutStatus.add(lblDigOutStatus);
		
		lblswitch1 = new JLabel("-");
		lblswitch1.setBounds(10, 36, 174, 14);
		pnlDigOutStatus.add(lblswitch1);
		
		lblswitch2 = new JLabel("-");
		lblswitch2.setBounds(10, 56, 174, 14);
		pnlDigOutStatus.add(lblswitch2);
		
		lblswitch3 = new JLabel("-");
		lblswitch3.setBounds(10, 76, 174, 14);
		pnlDigOutStatus.add(lblswitch3);
		
		lblswitch4 = new JLabel("-");
		lblswitch4.setBounds(10, 96, 174, 14);
		pnlDigOutStatus.add(lblswitch4);
		
		pnlErr6 = new JPanel();
		pnlErr6.setForeground(Color.BLACK);
		pnlErr6.setBackground(Color.RED);
		pnlErr6.setBounds(520, 271, 15, 15);
		pnlReadings.add(pnlErr6);
		
		lblFailEeprom = new JLabel(FacileParam.loadLanguage("lblFailEeprom"));
		lblFailEeprom.setBounds(545, 272, 135, 14);
		pnlReadings.add(lblFailEeprom);
		
		pnlErr7 = new JPanel();
		pnlErr7.setForeground(Color.BLACK);
		pnlErr7.setBackground(Color.RED);
		pnlErr7.setBounds(520, 297, 15, 15);
		pnlReadings.add(pnlErr7);
		
		// At y=246 this label is the row for pnlErr5, which setValues drives from alarmArr[4].
		lblFailRTC = new JLabel(FacileParam.loadLanguage("lblFailRTC"));
		lblFailRTC.setBounds(545, 246, 154, 14);
		pnlReadings.add(lblFailRTC);
		
		pnlErr8 = new JPanel();
		pnlErr8.setForeground(Color.BLACK);
		pnlErr8.setBackground(Color.RED);
		pnlErr8.setBounds(520, 323, 15, 15);
		pnlReadings.add(pnlErr8);
		
		// At y=299 this label pairs with pnlErr7 (y=297), that is alarmArr[6].
		JLabel lblFailFramInit = new JLabel(FacileParam.loadLanguage("lblFailFramInit"));
		lblFailFramInit.setBounds(545, 299, 135, 14);
		pnlReadings.add(lblFailFramInit);
		
		JPanel pnlManualDigOut2 = new JPanel();
		pnlManualDigOut2.setLayout(null);
		pnlManualDigOut2.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlManualDigOut2.setBounds(267, 50, 194, 91);
		pnlReadings.add(pnlManualDigOut2);
		
		JLabel lblManualOnoff2 = new JLabel(FacileParam.loadLanguage("lblManualOnOff"));
		lblManualOnoff2.setHorizontalAlignment(SwingConstants.CENTER);
		lblManualOnoff2.setBounds(10, 11, 170, 14);
		pnlManualDigOut2.add(lblManualOnoff2);
		
		JLabel lblDigOut5 = new JLabel("5");
		lblDigOut5.setHorizontalAlignment(SwingConstants.CENTER);
		lblDigOut5.setBounds(40, 36, 20, 14);
		pnlManualDigOut2.add(lblDigOut5);
		
		pnlDigOut5 = new JPanel();
		// Outputs 5 to 8 follow the same pattern, sending indices 4 to 7 with 16 to 19.
		pnlDigOut5.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				manualDigOut(4, 16);
			}
		});
		pnlDigOut5.setForeground(Color.BLACK);
		pnlDigOut5.setBackground(Color.WHITE);
		pnlDigOut5.setBounds(40, 55, 20, 20);
		pnlManualDigOut2.add(pnlDigOut5);
		
		JLabel lblDigOut6 = new JLabel("6");
		lblDigOut6.setHorizontalAlignment(SwingConstants.CENTER);
		lblDigOut6.setBounds(70, 36, 20, 14);
		pnlManualDigOut2.add(lblDigOut6);
		
		pnlDigOut6 = new JPanel();
		pnlDigOut6.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				manualDigOut(5, 17);
			}
		});
		pnlDigOut6.setForeground(Color.BLACK);
		pnlDigOut6.setBackground(Color.WHITE);
		pnlDigOut6.setBounds(70, 55, 20, 20);
		pnlManualDigOut2.add(pnlDigOut6);
		
		JLabel lblDigOut7 = new JLabel("7");
		lblDigOut7.setHorizontalAlignment(SwingConstants.CENTER);
		lblDigOut7.setBounds(100, 36, 20, 14);
		pnlManualDigOut2.add(lblDigOut7);
		
		pnlDigOut7 = new JPanel();
		pnlDigOut7.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				manualDigOut(6, 18);
			}
		});
		pnlDigOut7.setForeground(Color.BLACK);
		pnlDigOut7.setBackground(Color.WHITE);
		pnlDigOut7.setBounds(100, 55, 20, 20);
		pnlManualDigOut2.add(pnlDigOut7);
		
		JLabel lblDigOut8 = new JLabel("8");
		lblDigOut8.setHorizontalAlignment(SwingConstants.CENTER);
		lblDigOut8.setBounds(130, 36, 20, 14);
		pnlManualDigOut2.add(lblDigOut8);
		
		pnlDigOut8 = new JPanel();
		pnlDigOut8.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				manualDigOut(7, 19);
			}
		});
		pnlDigOut8.setForeground(Color.BLACK);
		pnlDigOut8.setBackground(Color.WHITE);
		pnlDigOut8.setBounds(130, 55, 20, 20);
		pnlManualDigOut2.add(pnlDigOut8);
		
		pnlDigOutStatus2 = new JPanel();
		pnlDigOutStatus2.setLayout(null);
		pnlDigOutStatus2.setBorder(new LineBorder(new Color(0, 0, 0)));
		pnlDigOutStatus2.setBounds(267, 147, 194, 124);
		pnlReadings.add(pnlDigOutStatus2);
		
		lblDigOutStatus2 = new JLabel(FacileParam.loadLanguage("lblDigOutStatus"));
		lblDigOutStatus2.setHorizontalAlignment(SwingConstants.CENTER);
		lblDigOutStatus2.setBounds(10, 11, 174, 14);
		pnlDigOutStatus2.add(lblDigOutStatus2);
		
		lblswitch5 = new JLabel("-");
		lblswitch5.setBounds(10, 36, 174, 14);
		pnlDigOutStatus2.add(lblswitch5);
		
		lblswitch6 = new JLabel("-");
		lblswitch6.setBounds(10, 56, 174, 14);
		pnlDigOutStatus2.add(lblswitch6);
		
		lblswitch7 = new JLabel("-");
		lblswitch7.setBounds(10, 76, 174, 14);
		pnlDigOutStatus2.add(lblswitch7);
		
		lblswitch8 = new JLabel("-");
		lblswitch8.setBounds(10, 96, 174, 14);
		pnlDigOutStatus2.add(lblswitch8);
		
		
		
		
		// Added to the outer panel below the tabs, so it stays visible whichever tab is shown.
		pBar = new JProgressBar();
		pBar.setBounds(335, 459, 108, 14);
		add(pBar);
		
		// Shows a dash until setCommString replaces it; it spans the full width so centred text
		// sits under the tabs.
		lblCommunication = new JLabel("-");
		lblCommunication.setHorizontalTextPosition(SwingConstants.CENTER);
		lblCommunication.setHorizontalAlignment(SwingConstants.CENTER);
		lblCommunication.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblCommunication.setBounds(10, 434, 754, 14);
		add(lblCommunication);
		
		jf = frm;
	}
	
	public void setEventHandler(EventsInterface eh) {
		ev_handler = eh;
	}
	
	/**
	 * digoutArr and alarmArr must each hold at least eight entries; a shorter array throws
	 * ArrayIndexOutOfBoundsException part way through, after some boxes have already been
	 * recoloured.
	 */
	public void setValues(int[] onoffdigoutArr, int[] alarmArr, int[] digoutArr) {
		
		// Keeps a reference, not a copy, so manualDigOut later edits this same array in place.
		onoffdigoutStatusArray = digoutArr;
		// Output state 0 paints the box green; any other value, not just 1, paints it white.
		if (digoutArr[0] == 0) {
			pnlDigOut1.setBackground(Color.green);
		} else {
			pnlDigOut1.setBackground(Color.white);
		}
		if (digoutArr[1] == 0) {
			pnlDigOut2.setBackground(Color.green);
		} else {
			pnlDigOut2.setBackground(Color.white);
		}
		if (digoutArr[2] == 0) {
			pnlDigOut3.setBackground(Color.green);
		} else {
			pnlDigOut3.setBackground(Color.white);
		}
		if (digoutArr[3] == 0) {
			pnlDigOut4.setBackground(Color.green);
		} else {
			pnlDigOut4.setBackground(Color.white);
		}
		if (digoutArr[4] == 0) {
			pnlDigOut5.setBackground(Color.green);
		} else {
			pnlDigOut5.setBackground(Color.white);
		}
		if (digoutArr[5] == 0) {
			pnlDigOut6.setBackground(Color.green);
		} else {
			pnlDigOut6.setBackground(Color.white);
		}
		if (digoutArr[6] == 0) {
			pnlDigOut7.setBackground(Color.green);
		} else {
			pnlDigOut7.setBackground(Color.white);
		}
		if (digoutArr[7] == 0) {
			pnlDigOut8.setBackground(Color.green);
		} else {
			pnlDigOut8.setBackground(Color.white);
		}
		
		// Only the value 1 counts as an alarm and shows red; 0, 2 or any other value shows green.
		if (alarmArr[0] == 1) {
			pnlErr1.setBackground(Color.red);
		} else {
			pnlErr1.setBackground(Color.green);
		}
		
		if (alarmArr[1] == 1) {
			pnlErr2.setBackground(Color.red);
		} else {
			pnlErr2.setBackground(Color.green);
		}
		
		if (alarmArr[2] == 1) {
			pnlErr3.setBackground(Color.red);
		} else {
			pnlErr3.setBackground(Color.green);
		}
		
		if (alarmArr[3] == 1) {
			pnlErr4.setBackground(Color.red);
		} else {
			pnlErr4.setBackground(Color.green);
		}
		
		if (alarmArr[4] == 1) {
			pnlErr5.setBackground(Color.red);
		} else {
			pnlErr5.setBackground(Color.green);
		}
		
		if (alarmArr[5] == 1) {
			pnlErr6.setBackground(Color.red);
		} else {
			pnlErr6.setBackground(Color.green);
		}
		
		if (alarmArr[6] == 1) {
			pnlErr7.setBackground(Color.red);
		} else {
			pnlErr7.setBackground(Color.green);
		}
		
		if (alarmArr[7] == 1) {
			pnlErr8.setBackground(Color.red);
		} else {
			pnlErr8.setBackground(Color.green);
		}
		
		// Label text follows the same test as the box colour: 0 picks the key ending in o,
		// anything else the key ending in c, so digoutArr[2]=3 gives lblswitch3c.
		if (digoutArr[0] == 0) {
			lblswitch1.setText(FacileParam.loadLanguage("lblswitch1o"));
		} else {
			lblswitch1.setText(FacileParam.loadLanguage("lblswitch1c"));
		}
		if (digoutArr[1] == 0) {
			lblswitch2.setText(FacileParam.loadLanguage("lblswitch2o"));
		} else {
			lblswitch2.setText(FacileParam.loadLanguage("lblswitch2c"));
		}
		if (digoutArr[2] == 0) {
			lblswitch3.setText(FacileParam.loadLanguage("lblswitch3o"));
		} else {
			lblswitch3.setText(FacileParam.loadLanguage("lblswitch3c"));
		}
		if (digoutArr[3] == 0) {
			lblswitch4.setText(FacileParam.loadLanguage("lblswitch4o"));
		} else {
			lblswitch4.setText(FacileParam.loadLanguage("lblswitch4c"));
		}
		if (digoutArr[4] == 0) {
			lblswitch5.setText(FacileParam.loadLanguage("lblswitch5o"));
		} else {
			lblswitch5.setText(FacileParam.loadLanguage("lblswitch5c"));
		}
		if (digoutArr[5] == 0) {
			lblswitch6.setText(FacileParam.loadLanguage("lblswitch6o"));
		} else {
			lblswitch6.setText(FacileParam.loadLanguage("lblswitch6c"));
		}
		if (digoutArr[6] == 0) {
			lblswitch7.setText(FacileParam.loadLanguage("lblswitch7o"));
		} else {
			lblswitch7.setText(FacileParam.loadLanguage("lblswitch7c"));
		}
		if (digoutArr[7] == 0) {
			lblswitch8.setText(FacileParam.loadLanguage("lblswitch8o"));
		} else {
			lblswitch8.setText(FacileParam.loadLanguage("lblswitch8c"));
		}
	}
	
	public void setNessunValore() {
	}
	
	public void colorReadingBoxes() {
	}

	public void setNoCommunication(boolean b) {
	}

	public void setPbar(int p) {
		pBar.setValue(p);
	}
	
	/**
	 * Steps the bar by 10 and wraps to 10 rather than 0 once it passes 100: from 100 the sum is
	 * 110, so it becomes 10; from 95 it is 105 and also wraps to 10.
	 */
	public void avanzamento() {
		int p = pBar.getValue();
		p = p + 10;
		if (p>100) {
			p = 10;
		}
		setPbar(p);
	}
	
	public void setCommString(String s) {
			lblCommunication.setText(s);
	}
	
	public int getWritePending() {
		return write_pend;
	}
	
	/**
	 * Same effect as clearWritePending; either one drops the request whatever its kind.
	 */
	public void resetWritePending() {
		write_pend = 0;
	}
		
	/**
	 * Records a kind-1 request; calling it again overwrites any earlier request, including a click
	 * recorded by manualDigOut.
	 */
	public void setWrite(int source) {
		write_pend = 1;
		write_source = source;
	}
		
	/**
	 * True for any nonzero flag, so it cannot tell a setWrite request (1) from a click (2);
	 * getWritePending returns the kind itself.
	 */
	public boolean isWritePending() {
		if (write_pend==0) {
			return false;
		} else {
			return true;
		}
	}
	
	public int getWriteSource() {
		return write_source;
	}
	
	public void clearWritePending() {
		write_pend = 0;
	}
	
	public long getWriteValue() {
		return write_val;
	}
	
	public int []getArrayOverUnderStatus() {
		return overunderStatusArrayTemp;
	}
	
		/**
		 * Before any click this is a zeroed array of eight; afterwards it is whichever array
		 * onoffdigoutStatusArray held at the last click, and a later setValues that passes a new
		 * array does not reach it until the next click.
		 */
		public int []getArrayDigOutStatus() {
			return digOutStatusArrayTemp;
		}
		
		
		/**
		 * Treats pos as a bit mask, not a bit index: the result is true when any bit of pos is
		 * also set in s. For s=6 (binary 110), pos=4 gives true and pos=1 gives false; pos=3 gives
		 * true because bit 1 matches.
		 */
		public boolean getBitBoolean(int s, int pos) {
			
			boolean f = true;
			int st = s & pos;
			if (st==0) {
				f = false;
			}
			return f;
		}
		
		    public void setHwVersion(int v) {
		    }

		    /**
		     * A mask that MaskFormatter rejects ends the whole JVM with exit status -1, so a
		     * failed parse never returns the null initial value.
		     */
		    protected MaskFormatter createFormatter(String s)
			{
			    MaskFormatter formatter = null;
			    try {
			        formatter = new MaskFormatter(s);
			    } catch (ParseException exc) {
			        System.err.println("formatter is bad: " + exc.getMessage());
			        System.exit(-1);
			    }
			    return formatter;
			}
		    
		    
		    /**
		     * Same colour rule as the alarm boxes in setValues: true shows red, false green.
		     */
		    private void setFlag(JPanel p, boolean b) {
		    	if (b==true) {
		    		p.setBackground(Color.RED);
		    	} else {
		    		p.setBackground(Color.GREEN);
		    	}
		    }
		    
	 // Toggles the requested digital output and flags a pending write for it
	 public void manualDigOut(int ctrlNum,int writenum){
		 
		 // Only 0 and 1 are toggled; any other value leaves digOutStatusArrayTemp as it was, yet
		 // the write is still flagged below. ctrlNum must lie within the array, 0..7 for eight
		 // outputs.
		 if(onoffdigoutStatusArray[ctrlNum] == 0){
			 // Assigns the reference, not a copy, so the next line also flips
			 // onoffdigoutStatusArray and with it the array last passed to setValues. The box
			 // colour is not changed here; it only updates on the next setValues call.
			 digOutStatusArrayTemp = onoffdigoutStatusArray;
			 digOutStatusArrayTemp[ctrlNum] = 1;
			 
		 }else if(onoffdigoutStatusArray[ctrlNum] == 1){
			 digOutStatusArrayTemp = onoffdigoutStatusArray;
			 digOutStatusArrayTemp[ctrlNum] = 0;
		 }
		 
		 // Prints the whole shared array to standard output on every click.
		 System.out.println("Dig. out status array TEMP:"+Arrays.toString(digOutStatusArrayTemp));
		 
		// Kind 2 marks a click-driven request, and write_source gets the 0-based output index
		// rather than the second argument.
		write_pend = 2;
		write_source = ctrlNum;
	 }
		    
}
