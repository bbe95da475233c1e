/*
 * Holds one device's configuration (MODBUS address, baud index, parity and turnaround delay, plus
 * per-channel arrays for twelve inputs and four outputs) alongside static application-wide state
 * such as firmware version and the selected language. The string getters and setters let ini-style
 * text feed the numeric fields. setIni* leave a field unchanged when the text is not an integer.
 * validateParam then replaces any out-of-range value with the same default setFactoryDefault uses.
 * Static helpers resolve files against the working directory: the logo image and the .lng property
 * files that loadLanguage reads and getLanguageFileList enumerates.
 */
package telsatro;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

public class FacileParam {
	public int mbAddr ;                             /*!< MODBUS address */
	public int mbBaud ;                             /*!< MODBUS baud rate index */
	public int mbParity;                           /*!< MODBUS parity */
	public int mbDelay;                            /*!< MODBUS turnaround delay */
        public int[] FLedge = new int[12];
        public int[] RisingEdge = new int[12];
        public long[] thresholdValue = new long[12];
        public int[] filterValue = new int[12];
        public int[] doutInitState = new int[4];        /*!< initial output states */

	public static  int FW_version=-1;                   /*!< Firmware version installed on device */
	public static String MachineID_versionName="";
        public static  int MachineID_version=0;
        public static String Machine_Title="";
        public static String langFilePath="";
        public static String selectedLang;
	
	
	public String getIniMBaddr(){
		 return Integer.toString(mbAddr);
	}
	public void setIniMBaddr(String string){
		// A non-numeric or empty string throws NumberFormatException, which is swallowed, so
		// mbAddr keeps its previous value.
		try{
			mbAddr = Integer.parseInt(string);	
		}catch(Exception e){
			
		}
	}
	public String getIniMBbaud(){
		return Integer.toString(mbBaud);
	}
	public void setIniMBbaud(String string){
		try{
			mbBaud=Integer.parseInt(string);
		}catch(Exception e){
			
		}
	}
	public String getIniMBparity(){
		return Integer.toString(mbParity);
	}
	public void setIniMBparity(String string){
		try{
			mbParity = Integer.parseInt(string);
		}catch(Exception e){
			
		}
	}
	public String getIniMBdelay(){
		return Integer.toString(mbDelay);
	}
	public void setIniMBdelay(String string){
		try{
			mbDelay = Integer.parseInt(string);
		}catch(Exception e){
			
		}
	}
	public void validateParam(){
		// Each check resets only the field that is out of range, e.g. mbAddr 0 or 253 becomes 1
		// while a valid mbBaud of 5 is kept.
		if(mbAddr < 1 || mbAddr > 252)
			mbAddr=1;                       /*!< MODBUS address */
		if(mbBaud < 0 || mbBaud > 7)
			mbBaud=3; /*!< MODBUS baud rate index */  
		if(mbParity < 0 || mbParity >2)
			mbParity=0;                   /*!< MODBUS parity */
		if(mbDelay < 1 || mbDelay > 65535)
			mbDelay=1;                      /*!< MODBUS turnaround delay */
	}
    public void setFactoryDefault(){
    	
    		Arrays.fill(FLedge, 0);
    		Arrays.fill(RisingEdge, 0);
    		Arrays.fill(doutInitState, 0);
    		Arrays.fill(thresholdValue, 0L);
    		Arrays.fill(filterValue, 0);
    		mbAddr = 1;
    		mbBaud = 3;
    		mbParity = 0;
    		mbDelay = 1;
    }
    public static String getFileTar(int[] TarVal){
    	
    	 String Tar = " File Tar : " ;
    	 // Needs at least three elements; each is zero-padded to four digits, so {1, 23, 456}
    	 // gives " File Tar : 000100230456", while a value above 9999 prints in full and widens
    	 // its group.
    	 Tar += String.format("%04d", TarVal[0]);
    	 Tar += String.format("%04d", TarVal[1]);
    	 Tar += String.format("%04d", TarVal[2]);
    	 return Tar;
    }
    public static String getApplicationStartUpPath(){
    	String retPath="";
    	 try {
			// Resolves the process working directory; on IOException the empty string is returned,
			// so derived paths such as the logo start at "/".
			retPath = new File( "." ).getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return retPath;
    }
    public static String getApplicationLogo(){
    	return getApplicationStartUpPath()+"/applogo.png";
    }
    public static String loadLanguage(String propertyName){
    	 String tempPath;
    	 Properties p = new Properties();
         try {   
        	 // Defaults to EN when setLanguage has not been called; the file is reread on every
        	 // lookup.
        	 if(selectedLang==null)
        		selectedLang="EN";
             tempPath=FacileParam.getApplicationStartUpPath() + "/" + selectedLang + ".lng"; //path of the selected language file
             try (FileInputStream in = new FileInputStream(tempPath)) {
                 p.load(in);// load properties from lng file
             }
             return p.getProperty(propertyName, propertyName);
         } catch (Exception e) {
               // A missing or unreadable file is only printed, and the lookup below then falls
               // back to the property name itself.
               System.out.println(e);         
         }
         return p.getProperty(propertyName, propertyName); //returns the value of the property, or its name when it is missing
    }
    static class FileExtensionFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // Only all-lowercase or all-uppercase extensions match, so "FR.Lng" is skipped.
            if (name.endsWith(".lng") || name.endsWith(".LNG")) {
                return true;
            } else {
                return false;
            }
        }
    }
    public static ArrayList<HashMap<String, String>> getLanguageFileList(){
    	ArrayList<HashMap<String, String>> languageList = new ArrayList<HashMap<String, String>>();
    	File home = new File(FacileParam.getApplicationStartUpPath()+"/");
    	if ( home.listFiles(new FileExtensionFilter()).length > 0) {
    	    for (File file : home.listFiles(new FileExtensionFilter())) {
    	    	HashMap<String, String> lang = new HashMap<String, String>();
    	    	// Drops the four-character extension, e.g. "DE.lng" becomes language "DE", the
    	    	// form setLanguage and loadLanguage expect.
    	    	lang.put("language", file.getName().substring(0, file.getName().length() - 4));
    	    	lang.put("languagePath", file.getPath());
    	    	languageList.add(lang);
    	    }
    	    return languageList;
    	}
    	return languageList;
    }
    public static void setLanguage(String strLang){
    	selectedLang = strLang;
    }

}
