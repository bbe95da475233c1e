/*
 * Builds a fixed-size panel where the user picks a serial port from a drop-down list, then either
 * refreshes that list or starts the connection. The buttons do nothing themselves. Each listener
 * walks from the clicked button to its parent panel and passes an EventsEnum value to the handler
 * stored by setEventHandler. That handler must therefore be set before any click. Port names enter
 * only through setSerialPorts and are read back through getSelectedComPort or the combo box
 * getter.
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 *
 * Classe che definisce un pannello di selezione 
 * per la porta seriale
 */
@SuppressWarnings("serial")
public class CommPortSelection extends JPanel {

	private FacileParam fpp;
	/**
	 * Receives every button event of this panel. It stays null until setEventHandler is called, so
	 * a click before then throws a NullPointerException inside the listener.
	 */
	private EventsInterface ev_handler;
	private JComboBox <String>cmbCommPort;
	
	/**
	 * Costruttore della classe. 
	 */
	public CommPortSelection() {
		this.setBounds(new Rectangle(0, 0, 774, 485));
		this.setBorder(new LineBorder(new Color(0, 0, 0)));
		// With no layout manager, every child is placed by the pixel rectangle given to setBounds,
		// and resizing the panel does not move them.
		this.setLayout(null);
		
		JButton btnStartConnectionDevice = new JButton(FacileParam.loadLanguage("btnStartConnectionDevice"));
		btnStartConnectionDevice.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        
		// The listener reaches the handler by casting the button's parent to CommPortSelection.
		// This works only while the button is added directly to this panel, as it is below.
		btnStartConnectionDevice.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e){
				((CommPortSelection)((JButton)e.getSource()).getParent()).ev_handler.executeEvent(EventsEnum.StartConnManually);
			}
		});
		
		btnStartConnectionDevice.setHorizontalTextPosition(SwingConstants.CENTER);
		btnStartConnectionDevice.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnStartConnectionDevice.setBounds(262, 265, 249, 112);
		this.add(btnStartConnectionDevice); 
		
		cmbCommPort = new JComboBox<String>();
		cmbCommPort.setAutoscrolls(true);
		cmbCommPort.setFont(new Font("Tahoma", Font.BOLD, 20));
		cmbCommPort.setBounds(106, 134, 419, 52);
		this.add(cmbCommPort);
		
		JLabel lblPorteSerialiDisponibili = new JLabel(FacileParam.loadLanguage("lblPorteSerialiDisponibili"));
		lblPorteSerialiDisponibili.setFont(new Font("Tahoma", Font.BOLD, 18));
		lblPorteSerialiDisponibili.setBounds(177, 106, 269, 22);
		this.add(lblPorteSerialiDisponibili);
		
		JButton btnAggiorna = new JButton(FacileParam.loadLanguage("btnAggiorna"));
		btnAggiorna.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e){
				((CommPortSelection)((JButton)e.getSource()).getParent()).ev_handler.executeEvent(EventsEnum.UpdateCommPorts);
			}
		});
		
		btnAggiorna.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAggiorna.setFont(new Font("Tahoma", Font.BOLD, 18));
		btnAggiorna.setBounds(535, 134, 133, 52);
		this.add(btnAggiorna);
		
		// Added last on purpose: Swing paints children added earlier on top of those added later,
		// so this logo lies behind the controls instead of covering them.
		JLabel lblBackground = new JLabel(new ImageIcon(FacileParam.getApplicationLogo()));
		lblBackground.setVerticalAlignment(SwingConstants.TOP);
		lblBackground.setHorizontalAlignment(SwingConstants.LEFT);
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

	/**
	 * method: getCmbCommPort
	 * richiede il puntatore alla classe JComboBox che visualizz le porte
	 * installate.
	 * 
	 */
	protected JComboBox getCmbCommPort(){
		return cmbCommPort;
	}
	
	/**
	 * method: setSerialPorts
	 * Il metodo popola la JComboBox con la lista delle porte COM 
	 * 
	 * @param coms 
	 */
	public void setSerialPorts(String []coms){
		int i;

		// Clearing first makes each refresh replace the list rather than append to it. An empty
		// array leaves the box empty, and a null array fails on coms.length.
		cmbCommPort.removeAllItems();
		for (i=0; i<coms.length;i++){
			cmbCommPort.addItem(coms[i]);
		}
	}

	public String getSelectedComPort(){
		// After a refill, the combo box model selects the first added item. When the list is
		// empty, this returns null.
		return (String) cmbCommPort.getSelectedItem();

	}
	
}
