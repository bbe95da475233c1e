/*
 * Fixed 774x485 intro panel that shows applogo.png from the working directory, centred in a
 * full-width label.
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

public class IntroWnd extends JPanel  {

	private EventsInterface ev_handler;
	public IntroWnd() {
		
		setBounds(new Rectangle(0, 0, 774, 485));
		
		setBorder(new LineBorder(new Color(0, 0, 0)));
		// With no layout manager, children appear only through explicit setBounds, as done for the
		// logo label.
		setLayout(null);
		
		JLabel lblBackground = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		lblBackground.setHorizontalTextPosition(SwingConstants.CENTER);
		lblBackground.setHorizontalAlignment(SwingConstants.CENTER);
		lblBackground.setFont(new Font("Tahoma", Font.BOLD, 36));
		lblBackground.setBounds(0, 0, 774, 465);
		add(lblBackground);
		
	}
	
	
	public void setEventHandler(EventsInterface evh){
		ev_handler = evh;
		
	}
}
