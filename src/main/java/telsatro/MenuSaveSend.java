/*
 * Shows a fixed-size panel with three buttons: save to file, send to the device, and go to the
 * configuration start. Each click is passed on as an EventsEnum value to the handler installed
 * through setEventHandler. That handler must be set before the first click, because every listener
 * dereferences ev_handler. setOffline switches only the send button on or off. The getters expose
 * the buttons so other code can adjust them.
 */
package telsatro;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class MenuSaveSend extends JPanel {

	// =====================================================
	/**
	 * @uml.property name="frmSettings"
	 * @uml.associationEnd
	 */
	Settings frmSettings = new Settings();
	
	private FacileParam fpp;

	private EventsInterface ev_handler;


	private JButton btnSaveFile ;
	private JButton btnSendDev;
	/**
	 * @uml.property name="btnGoCfgStart"
	 * @uml.associationEnd
	 */
	private JButton btnGoCfgStart;
	/**
	 * @uml.property name="label"
	 * @uml.associationEnd
	 */
	private JLabel label;
	
	
	public MenuSaveSend() {
		
		
	
		setBounds(new Rectangle(0, 0, 774, 485));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		
		btnSaveFile = new JButton(FacileParam.loadLanguage("btnSaveFile"));
		btnSaveFile.addActionListener(new ActionListener() {
			// The listener reaches the panel through the clicked button's parent. This cast only
			// works while the button is added directly to this panel, as the add call below does.
			public void actionPerformed(ActionEvent e) {
				((MenuSaveSend) ((JButton)e.getSource()).getParent())
				.ev_handler.executeEvent(EventsEnum.FacileEvSaveFile );
			}
		});
		btnSaveFile.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnSaveFile.setFont(new Font("Tahoma", Font.BOLD, 18));
		// Absolute bounds stack the buttons top to bottom as save (y 94), send (y 181),
		// configuration start (y 277), which differs from their creation order.
		btnSaveFile.setBounds(222, 94, 330, 76);
		add(btnSaveFile);
		
		btnGoCfgStart = new JButton(FacileParam.loadLanguage("btnGoCfgStart"));
		btnGoCfgStart.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnGoCfgStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((MenuSaveSend) ((JButton)e.getSource()).getParent())
				.ev_handler.executeEvent(EventsEnum.FacileEvGoCfgStart);
			}
		});
		btnGoCfgStart.setHorizontalTextPosition(SwingConstants.CENTER);
		btnGoCfgStart.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnGoCfgStart.setBounds(222, 277, 330, 58);
		add(btnGoCfgStart);

		
		btnSendDev = new JButton(FacileParam.loadLanguage("btnSendDev"));
		btnSendDev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((MenuSaveSend) ((JButton)e.getSource()).getParent())
				.ev_handler.executeEvent(EventsEnum.FacileEvSendDev);
			}
		});
		btnSendDev.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnSendDev.setBounds(222, 181, 330, 85);
		add(btnSendDev);
	}

	public void setEventHandler(EventsInterface evh) {
		ev_handler = evh;
	}
	/**
	 * Returns the save-file button, not a configuration button.
	 */
	protected JButton getBtnCfg() {
		return btnSaveFile;
	}
	public JButton getBtnSendDev() {
		return btnSendDev;
	}
	public JButton getBtnGoCfgStart() {
		return btnGoCfgStart;
	}
	/**
	 * Only the send button depends on the connection; the save and configuration buttons stay
	 * enabled either way.
	 */
	public void setOffline(boolean offline){
		if (offline) {
			btnSendDev.setEnabled(false);
		} else {
			btnSendDev.setEnabled(true);
		}
	}
}
