/*
 * Shows a fixed instruction screen: a localized text about setting the DIP switch, placed under a
 * picture loaded from the classpath, over the application logo. Like the other panels, it uses
 * absolute positioning within the same 774 by 485 bounds. It has no buttons of its own.
 */
package telsatro;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 *
 * Classe che definisce un pannello con le istruzioni
 * per impostare il dipswitch
 */
@SuppressWarnings("serial")
public class ConnectionMode extends JPanel {

	private FacileParam fpp;
	private EventsInterface ev_handler;
	
	public ConnectionMode(){
		this.setBounds(new Rectangle(0, 0, 774, 485));
		this.setBorder(new LineBorder(new Color(0, 0, 0)));
		this.setLayout(null);
				
		JLabel lblNewLabel = new JLabel("");
		lblNewLabel.setBounds(25, 72, 739, 261);
		this.add(lblNewLabel);
		
		JLabel lblImpostareIlDipswitch = new JLabel(FacileParam.loadLanguage("lblImpostareIlDipswitch"));
		lblImpostareIlDipswitch.setHorizontalTextPosition(SwingConstants.CENTER);
		lblImpostareIlDipswitch.setHorizontalAlignment(SwingConstants.CENTER);
		lblImpostareIlDipswitch.setFont(new Font("Tahoma", Font.BOLD, 18));
		lblImpostareIlDipswitch.setBounds(114, 335, 546, 112);
		this.add(lblImpostareIlDipswitch);
			
		JLabel lblImage = new JLabel("");
		// The picture is looked up on the classpath at this path. If getResource finds nothing, it
		// returns null and building the icon fails.
		lblImage.setIcon(new ImageIcon(ConnectionMode.class.getResource("/resources/qa8dofacile.jpg")));
		lblImage.setHorizontalAlignment(SwingConstants.CENTER);
		lblImage.setBounds(16, 60, 738, 188);
		this.add(lblImage);
		
		// Added last so that Swing paints it beneath the instruction text and picture, which were
		// added earlier.
		JLabel lblBackground = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		lblBackground.setVerticalAlignment(SwingConstants.TOP);
		lblBackground.setHorizontalAlignment(SwingConstants.LEFT);
		lblBackground.setBounds(0, 0, 774, 485);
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
