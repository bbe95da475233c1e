/*
 * Tries the Windows look and feel, ignoring failure, loads the application ini, then loops showing
 * windows. Each pass posts a MainThread to the Swing event queue and polls its flags every 100 ms;
 * ended exits the process, while changeLang builds a fresh MainThread and window over the same
 * FacileApp.
 */
package telsatro;

import java.awt.EventQueue;

import javax.swing.UIManager;

public class Main {
	private static FacileApp  fapp;
	private static MainThread mainThread;
	
	public static void main(String[] args) {
		try{
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch(Exception e) {}
		testRegisterSplit();
		fapp = new FacileApp();
		fapp.loadAppIni();
				
		mainThread = new MainThread(fapp);
		for(;;){
			EventQueue.invokeLater(mainThread);
			// wait until the window is closed or the language is changed
			while(!mainThread.ended && !mainThread.changeLang){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					System.out.println("ERROR: "+ e.getMessage());
					e.printStackTrace();
				}
			}
			if (mainThread.ended){
			 System.exit(0);
			 mainThread = null;
			}
			mainThread.changeLang=false;
			mainThread = new MainThread(fapp);
		}
			
		
		
	}
	static void testRegisterSplit(){
		// Traces 2^32 through the split: low register 0, high 65536, and 0 | 65536 << 16 rebuilds
		// 4294967296 in long arithmetic.
		final long myVal = 1L<<32;
    	long[] values = longTo16bitRegs(myVal);
    	System.out.println("R1: " + values[0] + " R2: " +  values[1]); 
    	long outVal = values[0] | values[1] << 16;
    	System.out.println("OUT VALUE REG: " + outVal);    		
	}
    static void testRegisterSplitInt(){
    	final long myVal = 1L<<32;
    	int[] values = new int[2];
    	values[0] = (int)(myVal & 0x0000FFFFL);
    	values[1] = (int)(myVal >> 16);
    	long outVal = values[0] | values[1] << 16;
    	System.out.println("OUT VALUE REG: " + outVal);
    }
    static long[] longTo16bitRegs(long myVal){
    	long[] values = new long[2];
    	values[0] = myVal & 0x0000FFFFL;
    	// Keeps everything above the low 16 bits, not just the next 16, so values past 32 bits
    	// still round-trip.
    	values[1] = myVal >> 16;
    	return values;
    }

}
