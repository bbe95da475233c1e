/*
 * Shows a fixed-size panel of four buttons over a centered application logo: load from file, load
 * from device, default configuration, and test. Each button forwards its click as an EventsEnum
 * value to the handler given through setEventHandler. That handler must be set before any click,
 * or the listener dereferences a null handler. setOffline disables the two device-dependent
 * buttons, test and load-from-device, and leaves the file and default buttons enabled. Getters
 * expose the buttons for outside adjustment.
 */
package telsatro;

import java.awt.Color;
import java.awt.Cursor;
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

public class MenuTest extends JPanel {

	
	private FacileParam fpp;
	private EventsInterface ev_handler;


	private JButton btnLoadFile ;
	private JButton btnLoadDev;
	private JButton btnCfgDefault;
	/**
	 * @uml.property name="btnTest"
	 * @uml.associationEnd
	 */
	private JButton btnTest;
	
	
	public MenuTest() {
		
		
	
		setBounds(new Rectangle(0, 0, 774, 485));
		setBorder(new LineBorder(new Color(0, 0, 0)));
		setLayout(null);
		
		
		btnLoadFile = new JButton(FacileParam.loadLanguage("btnLoadFile"));
		btnLoadFile.addActionListener(new ActionListener() {
			// The source button's parent is cast back to MenuTest to reach ev_handler. This only
			// holds because each button is added straight to this panel.
			public void actionPerformed(ActionEvent e) {
				((MenuTest) ((JButton)e.getSource()).getParent())
				.ev_handler.executeEvent(EventsEnum.FacileEvLoadFile );
			}
		});
		btnLoadFile.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnLoadFile.setFont(new Font("Tahoma", Font.BOLD, 18));
		// With the null layout, the vertical order on screen is load file (y 82), load device (y
		// 169), default configuration (y 238), test (y 320).
		btnLoadFile.setBounds(222, 82, 330, 76);
		add(btnLoadFile);
		
		btnCfgDefault = new JButton(FacileParam.loadLanguage("btnCfgDefault"));
		btnCfgDefault.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnCfgDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((MenuTest) ((JButton)e.getSource()).getParent())
				.ev_handler.executeEvent(EventsEnum.FacileEvCfgDefault);
			}
		});
		btnCfgDefault.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCfgDefault.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnCfgDefault.setBounds(222, 238, 330, 58);
		add(btnCfgDefault);

		
		btnLoadDev = new JButton(FacileParam.loadLanguage("btnLoadDev"));
		btnLoadDev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((MenuTest) ((JButton)e.getSource()).getParent())
				.ev_handler.executeEvent(EventsEnum.FacileEvLoadDev);
			}
		});
		btnLoadDev.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnLoadDev.setBounds(222, 169, 330, 58);
		add(btnLoadDev);
		
		btnTest = new JButton(FacileParam.loadLanguage("btnTest"));
		btnTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((MenuTest) ((JButton)e.getSource()).getParent())
				.ev_handler.executeEvent(EventsEnum.FacileEvTest);
			}
		});
		btnTest.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnTest.setBounds(222, 320, 330, 100);
		add(btnTest);
		
		// Added last, so with the null layout it gets the highest component index and is painted
		// beneath the buttons. It fills nearly the whole 774x485 panel, 465 pixels high, as a
		// backdrop.
		JLabel lblBackground = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		lblBackground.setHorizontalTextPosition(SwingConstants.CENTER);
		lblBackground.setHorizontalAlignment(SwingConstants.CENTER);
		lblBackground.setFont(new Font("Tahoma", Font.BOLD, 36));
		lblBackground.setBounds(0, 0, 774, 465);
		add(lblBackground);
	}

	public void setEventHandler(EventsInterface evh) {
		ev_handler = evh;
	}
	protected JButton getBtnCfg() {
		return btnLoadFile;
	}
	/**
	 * Both device-dependent buttons are toggled together, so an offline state never leaves one of
	 * them usable.
	 */
	public void setOffline(boolean offline){
		if (offline) {
			btnTest.setEnabled(false);
			btnLoadDev.setEnabled(false);
		} else {
			btnTest.setEnabled(true);
			btnLoadDev.setEnabled(true);
		}
	}
	public JButton getBtnLoadDev() {
		return btnLoadDev;
	}
	public JButton getBtnCfgDefault() {
		return btnCfgDefault;
	}
	public JButton getBtnTest() {
		return btnTest;
	}
}
