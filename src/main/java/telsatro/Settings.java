/*
 * Shows a fixed-size panel whose eight output checkboxes, persistence checkbox and timeout spinner
 * are bound both ways to the static fields in Params. Each listener copies its control's current
 * state into Params whenever it fires, and initSettings copies Params back into the controls.
 * Setting a control from Params can fire its listener, which just writes back the value just read.
 * The constructor ends with initSettings so a new panel shows the current Params. The
 * factory-default button resets only the output settings, while defaultPage resets the
 * communication settings too.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Settings extends JPanel{
	
	// =====================================================
	/**
	 * @uml.property name="fp"
	 * @uml.associationEnd
	 */
	FacileParam fp = null;
	
	
	private FacileParam fpp;
	private FacileParam fp1;
	
	
	private EventsInterface ev_handler;


	/**
	 * @uml.property name="chNonVolatileDout"
	 * @uml.associationEnd
	 */
	private JCheckBox chNonVolatileDout;
	/**
	 * @uml.property name="vectFilter"
	 */
	Vector vectFilter = null;
	private JCheckBox chckbxDoutInitState1;
	private JCheckBox chckbxDoutInitState2;
	private JCheckBox chckbxDoutInitState3;
	private JCheckBox chckbxDoutInitState4;
	private JCheckBox chckbxDoutInitState5;
	private JCheckBox chckbxDoutInitState6;
	private JCheckBox chckbxDoutInitState7;
	private JCheckBox chckbxDoutInitState8;
	/**
	 * @uml.property name="spTimeOut"
	 * @uml.associationEnd
	 */
	private JSpinner spTimeOut;
	/**
	 * @uml.property name="lblTimeOutth"
	 * @uml.associationEnd
	 */
	private JLabel lblTimeOutth;
	
		public Settings() {
		
		
		setBounds(new Rectangle(0, 0, 774, 485));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		
		chNonVolatileDout = new JCheckBox(FacileParam.loadLanguage("chNonVolatileDout"));
		// A ChangeListener on a checkbox also fires on rollover and press, not just selection. The
		// value is recomputed from isSelected each time, so those extra calls rewrite the same 0
		// or 1.
		chNonVolatileDout.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Params.nonVolatileDout = convertBoolToInt(chNonVolatileDout.isSelected());
			}
		});
		chNonVolatileDout.setBounds(108, 248, 237, 23);
		add(chNonVolatileDout);
		
		// Checkbox N writes Params.doutInitState[N-1]. On screen they form a grid with 1, 2, 5, 6
		// in the left column and 3, 4, 7, 8 in the right, so rows read 1|3, 2|4, 5|7, 6|8.
		chckbxDoutInitState1 = new JCheckBox(FacileParam.loadLanguage("chckbxDoutInitState1"));
		// An ItemListener fires only when the selection actually changes, storing 1 for selected
		// and 0 for cleared.
		chckbxDoutInitState1.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				if (chckbxDoutInitState1.isSelected()){
					Params.doutInitState[0] = 1;
				} else {
					Params.doutInitState[0] = 0;
				}
			}
		});
		chckbxDoutInitState1.setBounds(108, 106, 249, 23);
		add(chckbxDoutInitState1);
		
		chckbxDoutInitState2 = new JCheckBox(FacileParam.loadLanguage("chckbxDoutInitState2"));
		chckbxDoutInitState2.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				if (chckbxDoutInitState2.isSelected()){
					Params.doutInitState[1] = 1;
				} else {
					Params.doutInitState[1] = 0;
				}
			}
		});
		chckbxDoutInitState2.setBounds(108, 132, 249, 23);
		add(chckbxDoutInitState2);
		
		chckbxDoutInitState3 = new JCheckBox(FacileParam.loadLanguage("chckbxDoutInitState3"));
		chckbxDoutInitState3.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				if (chckbxDoutInitState3.isSelected()){
					Params.doutInitState[2] = 1;
				} else {
					Params.doutInitState[2] = 0;
				}
			}
		});
		chckbxDoutInitState3.setBounds(392, 106, 219, 23);
		add(chckbxDoutInitState3);
		
		chckbxDoutInitState4 = new JCheckBox(FacileParam.loadLanguage("chckbxDoutInitState4"));
		chckbxDoutInitState4.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				if (chckbxDoutInitState4.isSelected()){
					Params.doutInitState[3] = 1;
				} else {
					Params.doutInitState[3] = 0;
				}
			}
		});
		chckbxDoutInitState4.setBounds(392, 132, 219, 23);
		add(chckbxDoutInitState4);
		
		chckbxDoutInitState5 = new JCheckBox(FacileParam.loadLanguage("chckbxDoutInitState5"));
		chckbxDoutInitState5.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				if (chckbxDoutInitState5.isSelected()){
					Params.doutInitState[4] = 1;
				} else {
					Params.doutInitState[4] = 0;
				}
			}
		});
		chckbxDoutInitState5.setBounds(108, 174, 249, 23);
		add(chckbxDoutInitState5);
		
		chckbxDoutInitState6 = new JCheckBox(FacileParam.loadLanguage("chckbxDoutInitState6"));
		chckbxDoutInitState6.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				if (chckbxDoutInitState6.isSelected()){
					Params.doutInitState[5] = 1;
				} else {
					Params.doutInitState[5] = 0;
				}
			}
		});
		chckbxDoutInitState6.setBounds(108, 200, 249, 23);
		add(chckbxDoutInitState6);
		
		chckbxDoutInitState7 = new JCheckBox(FacileParam.loadLanguage("chckbxDoutInitState7"));
		chckbxDoutInitState7.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				if (chckbxDoutInitState7.isSelected()){
					Params.doutInitState[6] = 1;
				} else {
					Params.doutInitState[6] = 0;
				}
			}
		});
		chckbxDoutInitState7.setBounds(396, 174, 215, 23);
		add(chckbxDoutInitState7);
		
		chckbxDoutInitState8 = new JCheckBox(FacileParam.loadLanguage("chckbxDoutInitState8"));
		chckbxDoutInitState8.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				if (chckbxDoutInitState8.isSelected()){
					Params.doutInitState[7] = 1;
				} else {
					Params.doutInitState[7] = 0;
				}
			}
		});
		chckbxDoutInitState8.setBounds(396, 200, 215, 23);
		add(chckbxDoutInitState8);
		
		lblTimeOutth = new JLabel(FacileParam.loadLanguage("lblTimeOutth"));
		lblTimeOutth.setBounds(108, 296, 116, 14);
		add(lblTimeOutth);
		
		// A JSpinner built without a model gets an integer SpinnerNumberModel starting at 0 with
		// no minimum or maximum, so any integer reaches Params.
		spTimeOut = new JSpinner();
		spTimeOut.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The cast to Integer relies on that default integer model; a spinner with a
				// different model would fail here.
				Params.timeOut10thsec = (Integer)spTimeOut.getValue();
			}
		});
		spTimeOut.setBounds(234, 293, 69, 20);
		add(spTimeOut);
		
			
		// Resets only timeOut10thsec, nonVolatileDout and doutInitState, leaving the Modbus
		// communication fields untouched. It then refreshes the controls so they match the new
		// defaults instead of showing the old state.
		JButton btnFactoryDefault = new JButton(FacileParam.loadLanguage("btnFactoryDefault"));
		btnFactoryDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				Params.setSettingFactoryDefault();
				initSettings();
			}
		});
		btnFactoryDefault.setFont(new Font("Tahoma", Font.BOLD, 16));
		btnFactoryDefault.setBounds(306, 416, 152, 58);
		add(btnFactoryDefault);
		
		
		// Added after every control, so it sits beneath them as a full-panel backdrop.
		JLabel lblBackground = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		lblBackground.setHorizontalTextPosition(SwingConstants.CENTER);
		lblBackground.setHorizontalAlignment(SwingConstants.CENTER);
		lblBackground.setFont(new Font("Tahoma", Font.BOLD, 36));
		lblBackground.setBounds(0, 0, 774, 465);
		add(lblBackground);
		
		// Must run after every control above exists, because initSettings dereferences each of
		// them.
		initSettings();
	}
	public void setEventHandler(EventsInterface evh) {
		ev_handler = evh;
	}

	//==================================================
	// ha caricato tutti parametri default
	public void defaultPage() {
		// Resets both the communication and the output-settings groups, then shows the result in
		// the controls.
		Params.setFactoryDefault();
		initSettings();
	}
	// seleziona le caselle in base ai parametri della config
	public void initSettings(){
		
		// Index i of doutInitState drives checkbox i+1. A box whose state changes here fires its
		// listener, which stores the normalized 0 or 1 back.
		chckbxDoutInitState1.setSelected(convertIntToBool(Params.doutInitState[0]));
		chckbxDoutInitState2.setSelected(convertIntToBool(Params.doutInitState[1]));
		chckbxDoutInitState3.setSelected(convertIntToBool(Params.doutInitState[2]));
		chckbxDoutInitState4.setSelected(convertIntToBool(Params.doutInitState[3]));
		chckbxDoutInitState5.setSelected(convertIntToBool(Params.doutInitState[4]));
		chckbxDoutInitState6.setSelected(convertIntToBool(Params.doutInitState[5]));
		chckbxDoutInitState7.setSelected(convertIntToBool(Params.doutInitState[6]));
		chckbxDoutInitState8.setSelected(convertIntToBool(Params.doutInitState[7]));
		
		chNonVolatileDout.setSelected(convertIntToBool(Params.nonVolatileDout));
		
		// Autoboxes the int into the spinner's Integer model; the change listener then writes the
		// same value back to Params.
		spTimeOut.setValue(Params.timeOut10thsec);
	}

	private int convertBoolToInt(boolean boolValue) {
		return (boolValue ? 1 : 0);
	}
	
	/**
	 * Any nonzero value counts as selected. If Params holds 2 and the box was unselected,
	 * selecting it fires the listener, which stores 1, so the 2 becomes 1.
	 */
	private boolean convertIntToBool(int intValue) {
		return (intValue!=0 ? true :false);
	}
}
