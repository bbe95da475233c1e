/*
 * Builds a fixed-layout Swing panel for editing serial Modbus settings and keeps it in two-way
 * sync with the static fields of Params. Each combo box and the address spinner has a listener
 * that writes the current selection straight into Params. initSettings pushes the Params values
 * back into the widgets. It runs at the end of the constructor, so the listeners must already be
 * attached, and again after either factory-default reset.
 */
package telsatro;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

public class SettingsComm extends JPanel {
	FacileParam fp = null;
	private FacileParam fpp;
	private FacileParam fp1;
	private EventsInterface ev_handler;
	private final JComboBox cbBaudRate;
	private final JComboBox cbParity;
	private JComboBox cbStopBit;
	private JSpinner spMBAddress;
	Vector vectFilter = null;

	public SettingsComm() {
		setBounds(new Rectangle(0, 0, 774, 485));
		this.setBorder(new LineBorder(new Color(0, 0, 0)));
		this.setLayout(null);

		
		JButton btnFactoryDefault = new JButton(FacileParam.loadLanguage("btnFactoryDefault"));
		// Resets only the communication values in Params, then calls initSettings so the widgets
		// show the new values.
		btnFactoryDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Params.setCommFactoryDefault();
				initSettings();
				
			}
		});
		btnFactoryDefault.setFont(new Font("Tahoma", Font.BOLD, 16));
		btnFactoryDefault.setBounds(306, 416, 152, 58);
		add(btnFactoryDefault);
		
		JPanel pnlComm = new JPanel();
		pnlComm.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), FacileParam.loadLanguage("panelComm"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pnlComm.setBounds(166, 97, 406, 225);
		add(pnlComm);
		pnlComm.setLayout(null);
		
		JLabel lblBaudrate = new JLabel(FacileParam.loadLanguage("lblBaudRate"));
		lblBaudrate.setBounds(10, 25, 55, 14);
		pnlComm.add(lblBaudrate);
		
		cbBaudRate = new JComboBox();
		cbBaudRate.setBounds(86, 22, 74, 20);
		pnlComm.add(cbBaudRate);
		cbBaudRate.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Params keeps the list position, not the rate: index 3 means "9600" and index 7
				// means "115200", so the order of the model's strings defines what each stored
				// number means.
				Params.mbBaud = cbBaudRate.getSelectedIndex();
			}
		});
		cbBaudRate.setModel(new DefaultComboBoxModel(new String[] {"1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200"}));
		
		JLabel lblParity = new JLabel(FacileParam.loadLanguage("lblParity"));
		lblParity.setBounds(10, 66, 46, 14);
		pnlComm.add(lblParity);
		
		cbParity = new JComboBox();
		cbParity.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Stored as a position: 0 NONE, 1 ODD, 2 EVEN.
				Params.mbParity = cbParity.getSelectedIndex();
			}
		});
		cbParity.setModel(new DefaultComboBoxModel(new String[] {"NONE", "ODD", "EVEN"}));
		cbParity.setBounds(86, 63, 74, 20);
		pnlComm.add(cbParity);
		
		JLabel lblStopBit = new JLabel(FacileParam.loadLanguage("lblStopBit"));
		lblStopBit.setBounds(10, 108, 46, 14);
		pnlComm.add(lblStopBit);
		
		cbStopBit = new JComboBox();
		cbStopBit.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Index 0 is one stop bit and index 1 is two, so the stored value is one less than
				// the bit count.
				Params.mbStopbit = cbStopBit.getSelectedIndex();
				System.out.println("Stopbit: " + Params.mbStopbit);
			}
		});
		cbStopBit.setModel(new DefaultComboBoxModel(new String[] {"1", "2"}));
		cbStopBit.setBounds(86, 105, 74, 20);
		pnlComm.add(cbStopBit);
		
		JLabel lblModbusAddress = new JLabel(FacileParam.loadLanguage("lblModbusAddress"));
		lblModbusAddress.setBounds(10, 150, 46, 14);
		pnlComm.add(lblModbusAddress);
		
		spMBAddress = new JSpinner(new SpinnerNumberModel(1, 1, 255, 1));	// a model set later would replace this editor
		// commit the spinner value on every valid edit, not only on focus loss
		JComponent comp = spMBAddress.getEditor();
	    JFormattedTextField field = (JFormattedTextField) comp.getComponent(0);
	    DefaultFormatter formatter = (DefaultFormatter) field.getFormatter();
	    formatter.setCommitsOnValidEdit(true);
	    // Because edits commit as they are typed, a valid entry such as 42 reaches Params.mbAddr
	    // at once. Text outside the model's 1 to 255 range fails validation and is not committed.
	    spMBAddress.addChangeListener(new ChangeListener() {
	    	public void stateChanged(ChangeEvent e) {
	    		Params.mbAddr = (Integer) spMBAddress.getValue();
	    	}
	    });
		spMBAddress.setBounds(86, 147, 55, 20);
		pnlComm.add(spMBAddress);
		
		JLabel lblBackground = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		lblBackground.setHorizontalTextPosition(SwingConstants.CENTER);
		lblBackground.setHorizontalAlignment(SwingConstants.CENTER);
		lblBackground.setFont(new Font("Tahoma", Font.BOLD, 36));
		lblBackground.setBounds(0, 0, 774, 465);
		// With a null layout, components added earlier are painted on top, so adding the full-size
		// logo label last keeps it behind the button and the settings panel.
		add(lblBackground);
		
		initSettings();
	}

	public void setEventHandler(EventsInterface evh) {
		this.ev_handler = evh;
	}

	/**
	 * Unlike the button handler, this calls the general setFactoryDefault rather than the
	 * communication-only one before refreshing the widgets.
	 */
	public void defaultPage() {
		Params.setFactoryDefault();
		initSettings();
	}
	/**
	 * Inizializza la pagina con i parametri
	 */
	public void initSettings() {
		
		// A call that changes the selection fires that box's item listener, which writes the same
		// index back into Params, so loading the page leaves Params unchanged.
		cbBaudRate.setSelectedIndex(Params.mbBaud);
		cbParity.setSelectedIndex(Params.mbParity);
		cbStopBit.setSelectedIndex(Params.mbStopbit);
		spMBAddress.setValue(Params.mbAddr);
	}

	/**
	 * Picks the first item whose value matches, for example value 2 in items (A,1),(B,2),(C,2)
	 * selects index 1. If nothing matches, the selection stays as it was.
	 */
	public static void setSelectedValue(JComboBox comboBox, int value) {
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			FilterValue item = (FilterValue) comboBox.getItemAt(i);
			if (item.getValue() == value) {
				comboBox.setSelectedIndex(i);
				break;
			}
		}
	}

	private int convertBoolToInt(boolean boolValue) {
		return boolValue ? 1 : 0;
	}

	private boolean convertIntToBool(int intValue) {
		// Any nonzero value, including negatives, maps to true.
		return intValue == 0 ? false : true;
	}

	/**
	 * Pairs a display label with an int value. Because toString returns the label, a combo box
	 * shows the text while setSelectedValue matches on the number.
	 */
	public class FilterValue {
		private final String label;
		private final int value;

		public FilterValue(String label, int value) {
			super();
			this.label = label;
			this.value = value;
		}

		public String getLabel() {
			return label;
		}

		public int getValue() {
			return value;
		}

		@Override
		public String toString() {
			return label;
		}
	}
}
