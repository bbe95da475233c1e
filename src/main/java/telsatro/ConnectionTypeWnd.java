/*
 * Offers two large buttons that choose how to reach the device: over USB, or manually. Clicking
 * either one sends a different EventsEnum value to the handler given to setEventHandler, and the
 * panel takes no further action. The buttons are placed by absolute coordinates over a centred
 * logo.
 */
package telsatro;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 *
 * Classe che definisce un pannello di selezione 
 * del tipo di connessione
 */
@SuppressWarnings("serial")
public class ConnectionTypeWnd extends JPanel {

	/**
	 * Null until setEventHandler is called; both listeners dereference it, so it must be set
	 * before the panel is usable.
	 */
	private EventsInterface ev_handler;
		
	public ConnectionTypeWnd(){
		this.setBounds(new Rectangle(0, 0, 774, 485));
		this.setBorder(new LineBorder(new Color(0, 0, 0)));
		this.setLayout(null);
		
		JButton btnUSBConnection = new JButton(FacileParam.loadLanguage("btnUSBConnection"));
		btnUSBConnection.setFont(new Font("Tahoma", Font.BOLD, 18));
		// Finds the handler through the button's parent, which must stay this panel. The button
		// sends FacileEvUSB.
		btnUSBConnection.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e){
				((ConnectionTypeWnd)((JButton)e.getSource()).getParent()).ev_handler.executeEvent(EventsEnum.FacileEvUSB);
			}
		});
		
		btnUSBConnection.setBounds(168, 104, 447, 96);
		this.add(btnUSBConnection);
				
		JButton btnManualConnection = new JButton(FacileParam.loadLanguage("btnManualConnection"));
		btnManualConnection.setFont(new Font("Tahoma", Font.BOLD, 18));
		// The manual button sends FacileEvOffline, not StartConnManually. The actual manual start
		// is triggered later from the port selection panel.
		btnManualConnection.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e){
				((ConnectionTypeWnd)((JButton)e.getSource()).getParent()).ev_handler.executeEvent(EventsEnum.FacileEvOffline);
			}
		});
		
		btnManualConnection.setBounds(168, 211, 447, 96);
		this.add(btnManualConnection);

		// The logo label is added after the buttons so that it is painted behind them. Its font
		// setting has no effect because the label carries only an icon.
		JLabel lblBackground = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		lblBackground.setHorizontalTextPosition(SwingConstants.CENTER);
		lblBackground.setHorizontalAlignment(SwingConstants.CENTER);
		lblBackground.setFont(new Font("Tahoma", Font.BOLD, 36));
		lblBackground.setBounds(0, 0, 774, 465);
		this.add(lblBackground);
	}
	
	/**
	 * method: setEventHandler
	 * Definisce la classe che gestisce gli eventi dei vari oggetti: pulsanti ecc...
	 * 
	 * @param evh
	 */
	public void setEventHandler(EventsInterface evh){
		ev_handler=evh;
	}	

	
}
