/*
 * A modal language picker whose combo box lists the base names of the files returned by
 * FacileParam.getLanguageFileList. All of its texts come from FacileParam.loadLanguage, and it
 * uses absolute positions with no layout manager. SET passes the chosen name to
 * FacileParam.setLanguage, writes 027.ini through a new FacileApp's saveAppIni, and hides the
 * dialog with ok true. Exit hides it with ok false, so after the dialog closes the caller reads
 * isOk.
 */
package telsatro;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class FacileLangEN extends JDialog {
	private JButton btnSET; 
	private JButton btnEsci; 	

	private JComboBox cmbLang;
	private JLabel lblLingueDisponibili;
	private boolean ok;

	public FacileLangEN() {
		setResizable(false);
		setModal(true);
		setTitle(FacileParam.loadLanguage("lngWndTitle"));
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(null);

		// bot OK
		btnSET = new JButton(FacileParam.loadLanguage("btnSetLng"));
		btnSET.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent arg0) {
				setOK();
			}
		});
		btnSET.setEnabled(true);
		btnSET.setBounds(99, 198, 105, 52);
		getContentPane().add(btnSET);

		// btn Annulla
		btnEsci = new JButton(FacileParam.loadLanguage("btnExitLng"));
		btnEsci.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				setEsci();
			}
		});
		btnEsci.setEnabled(true);
		btnEsci.setBounds(247, 198, 105, 52);
		getContentPane().add(btnEsci);

		// nomi dei file lingua senza estensione
		ArrayList<HashMap<String, String>> listFiles = FacileParam.getLanguageFileList();
		String[] array = new String[listFiles.size()];

		for(int i = 0; i < array.length; i++){
			File f = new File(listFiles.get(i).get("languagePath"));
			String fileName = f.getName();
			// A name with no dot, or with its only dot at the start, leaves a null entry in the
			// combo box.
			int pos = fileName.lastIndexOf(".");
			if (pos > 0) {
				fileName = fileName.substring(0, pos);
				array[i] = fileName;
			}
		}

		// Combo
		cmbLang = new JComboBox(array);
		cmbLang.setFont(new Font("Tahoma", Font.BOLD, 20));
		cmbLang.setAutoscrolls(true);
		cmbLang.setBounds(31, 89, 372, 52);
		// Centres the text of the combo list entries.
		DefaultListCellRenderer dlcr = new DefaultListCellRenderer(); //centra il testo della combolist
		dlcr.setHorizontalAlignment(DefaultListCellRenderer.CENTER);
		cmbLang.setRenderer(dlcr);
		getContentPane().add(cmbLang);
		// End Combo

		// Lbl Lingue
		lblLingueDisponibili = new JLabel(FacileParam.loadLanguage("lblLingueDisponibili"));
		lblLingueDisponibili.setHorizontalAlignment(SwingConstants.CENTER);
		lblLingueDisponibili.setFont(new Font("Tahoma", Font.BOLD, 18));
		lblLingueDisponibili.setBounds(82, 61, 269, 22);
		getContentPane().add(lblLingueDisponibili);
		// end Lbl
	}



	protected JButton getBtnSET() {
		return btnSET;
	}  

	protected JButton getBtnEsci() {
		return btnEsci;
	}

	protected JComboBox getCmbLang() {
		return cmbLang;
	}
	protected JLabel getLblLingueDisponibili() {
		return lblLingueDisponibili;
	}

	/**
	 * The dialog is hidden only after the language is saved, so a caller resuming after the modal
	 * dialog closes finds 027.ini already updated.
	 */
	protected void setOK() {
		String x;
		x = (String) getCmbLang().getSelectedItem();
		System.out.println(x.toString());
		FacileParam.setLanguage(x.toString());
		FacileApp fapp = new FacileApp();
		fapp.saveAppIni();


		ok = true;
		setVisible(false);
	}

	protected void setEsci() {
		ok = false;
		setVisible(false);
	}

	public FacileLangEnum getLang() {	
		return FacileLangEnum.FacileLangIT;
	}

	public boolean isOk() { 
		return ok;
	}

	//centra la finestra nel rettangolo dato
	public void showCentered(Rectangle r) {
		setLocation(r.x + (r.width - getWidth()) / 2, r.y + (r.height - getHeight()) / 2);
	};



}
