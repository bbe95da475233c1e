/*
 * Modal dialog for editing one whole number in a spinner. The caller first configures it with
 * setValore, setPrecisione, setDescrizione and, if wanted, showCentered. Calling setVisible(true)
 * then blocks until SET or exit hides the dialog. Afterwards, isOk tells which button closed it,
 * and getValore returns the number. A change listener copies each committed spinner value into the
 * value field, and that copy is what getValore returns.
 */
package telsatro;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class EditNum extends JDialog {

	private JButton btnSET;
	private JButton btnEsci;
	private JLabel lblValore;
	/**
	 * Set only by the two buttons. Closing through the window frame just hides the dialog, so this
	 * keeps whatever value it had from before.
	 */
	private boolean ok;
	private JSpinner numValore;
	/**
	 * Copy of the spinner's committed value. It starts at 0 to match the model's initial value.
	 */
	private long value=0;
		
	public EditNum() {
		setResizable(false);
		// Being modal makes setVisible(true) block the caller until setOK or setEsci hides the
		// dialog.
		setModal(true);
		this.setTitle(FacileParam.loadLanguage("wndEditValueTitle"));
		this.setBounds(100, 100, 450, 300);
		this.getContentPane().setLayout(null);
		
		btnSET = new JButton(FacileParam.loadLanguage("btnSETValue"));
		btnSET.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setOK();
			}
		});
		
		btnSET.setEnabled(true);
		btnSET.setBounds(99, 198, 105, 52);
		this.getContentPane().add(btnSET);
		
		btnEsci = new JButton(FacileParam.loadLanguage("btnEsciWnd"));
		btnEsci.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setEsci();
			}
		});
		
		btnEsci.setEnabled(true);
		btnEsci.setBounds(247, 198, 105, 52);
		this.getContentPane().add(btnEsci);
		
		DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
		dlcr.setHorizontalAlignment(SwingConstants.CENTER);
				
		lblValore = new JLabel(FacileParam.loadLanguage("lblValore"));
		lblValore.setHorizontalAlignment(SwingConstants.CENTER);
		lblValore.setFont(new Font("Tahoma", Font.BOLD, 18));
		lblValore.setBounds(10, 61, 424, 22);
		this.getContentPane().add(lblValore);
		
		numValore = new JSpinner();
		numValore.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The cast requires the model to hold Long values; the model below and setValore
				// both supply Long.
				value = (Long)numValore.getValue();
				System.out.println("Nova vrijednost = "+value);
			}
		});
		// The spinner starts at 0, with a minimum of 0, no maximum and a step of 1.
		numValore.setModel(new SpinnerNumberModel(new Long(0), new Long(0), null, new Long(1)));
		numValore.setOpaque(false);
		numValore.setFont(new Font("Tahoma", Font.PLAIN, 18));
		numValore.setFocusTraversalKeysEnabled(false);
		numValore.setBounds(123, 113, 197, 28);
		this.getContentPane().add(numValore);
				
	}
	
	protected JButton getBtnSET() {
		return btnSET;
	}
	
	protected JButton getBtnEsci() {
		return btnEsci;
	}
	
	protected void setOK() {
		ok=true;
        this.setVisible(false);
    }

    protected void setEsci() {
    	ok=false;
    	this.setVisible(false);
    }
    
    public boolean isOk(){
    	return ok;
    } 
        
    public long getValore() {
    	try {
			// Pushes text that was typed but not yet confirmed into the model, which fires the
			// listener that refreshes value. For example, typing 42 without pressing Enter still
			// returns 42. If the text does not parse, the last committed value is returned
			// instead.
			numValore.commitEdit();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return value;
    }
    
     public void setValore(long newValue, long min, long max, boolean infinite) {
        SpinnerNumberModel mod=(SpinnerNumberModel) numValore.getModel();
        
        // When infinite is true, both bounds are removed; otherwise the range is limited to min
        // through max.
        if(!infinite){
        	mod.setMinimum(new Long(min));
        	mod.setMaximum(new Long(max));
        }else{
        	mod.setMinimum(null);
        	mod.setMaximum(null);
        }
            	        	
        // The listener fires only if the number changes. If it does not change, value already
        // holds that number.
        numValore.setValue(new Long(newValue));
    }
     
     /*
      * Imposta il numero minimo di cifre decimali
      * mostrate dal campo del valore
      */
     public void setPrecisione(int n){
    	 // The cast holds because a JSpinner with a number model uses the default NumberEditor.
    	 JSpinner.NumberEditor editor = (JSpinner.NumberEditor)numValore.getEditor();
    	 DecimalFormat format = editor.getFormat();
    	 // With n = 2, the value 5 is shown as 5.00. Since the values are longs, the fraction
    	 // digits are always zero.
    	 format.setMinimumFractionDigits(n);
     }
    
     public void setDescrizione(String s){
    	 lblValore.setText(s);
     }
         
     
     public void showCentered(Rectangle r){
    	 // Centres the dialog on r. For example, with r = (0, 0, 1000, 800) and a 450 by 300
    	 // dialog, the dialog is placed at (275, 250).
    	 setLocation(r.x + ( r.width - getWidth() ) / 2, 
				r.y + ( r.height - getHeight() ) / 2); 
     }
     
     public JSpinner getNumValore(){
    	 return numValore;
     }
     
     public JLabel getLblValore(){
    	 return lblValore;
     }
     
}
