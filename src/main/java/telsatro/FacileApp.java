/*
 * Holds the serial-port settings and the device configuration, and acts as a Modbus RTU master
 * over a jssc SerialPort. For each request it builds a frame, appends the CRC, writes it, and
 * collects the reply by polling until the line goes quiet or the timeout runs out. The reply is
 * then checked for address, exception flag and CRC before any registers are decoded. comName and
 * the comBaud, comParity and comStopBits indexes must be set before modbus_open, which also sets
 * modbusTmo; reads and writes need the port it opened. saveCfg and loadCfg copy Params fields to
 * and from a properties file, while loadAppIni and saveAppIni keep the selected language code in
 * "027.ini" in the start-up path.
 */
package telsatro;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;
import java.util.prefs.Preferences;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;
import jssc.SerialPortList;

public class FacileApp {
	private String appName = "FACILE-APP-";
	private String iniKeyLang = "LANG";
	private String iniKeymbBaud = "MBBaudrate";
	private String iniKeyNonVolatileDOUT = "ENABLE-NON-VOLATILE-DOUT";
	private String iniKeyTimeOut10thsec = "TIMEOUT10THSEC";
	private String iniKeyDout1InitStateClosed = "DOUT1INISTATECLOSED";
	private String iniKeyDout2InitStateClosed = "DOUT2INISTATECLOSED";
	private String iniKeyDout3InitStateClosed = "DOUT3INISTATECLOSED";
	private String iniKeyDout4InitStateClosed = "DOUT4INISTATECLOSED";
	private String iniKeyDout5InitStateClosed = "DOUT5INISTATECLOSED";
	private String iniKeyDout6InitStateClosed = "DOUT6INISTATECLOSED";
	private String iniKeyDout7InitStateClosed = "DOUT7INISTATECLOSED";
	private String iniKeyDout8InitStateClosed = "DOUT8INISTATECLOSED";
	
	public FacileLangEnum  lang;
	
	public FacileParam param = new FacileParam();
	

	public PagesEnum ultimaPagina;
	public boolean ultimaPaginaValida;
	
	public boolean isOffline;
	public String comName;
	public SerialPort coms;

	public int comBaud;
	public int comParity;
	public int comStopBits;
	public int modbusAddr;
	public int modbusTmo;
	public int qiDelay;
	/**
	 * Firmware number from the last checkConnected reply; stays or becomes -1 when the device
	 * answers with an unexpected identifier.
	 */
	public int fw_read = -1;

	/**
	 * Lookup tables indexed by comBaud, comParity and comStopBits, so those fields hold positions
	 * rather than raw values; comBaud 3 selects 9600. An index outside a table makes modbus_open
	 * fail.
	 */
	public int[] bauds = {1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200 };
	private int[] paritys = {SerialPort.PARITY_NONE, SerialPort.PARITY_ODD, SerialPort.PARITY_EVEN};
	private int[] stopbits = {SerialPort.STOPBITS_1, SerialPort.STOPBITS_2};
	
	/**
	 * Each Params value is stored as its decimal string under its key. Any exception, including a
	 * write failure, is printed and turns into false.
	 */
	public boolean saveCfg(String filename) {
		try {
			Properties p = new Properties();
			p.setProperty(iniKeymbBaud, String.valueOf(Params.mbBaud));
			p.setProperty(iniKeyNonVolatileDOUT, String.valueOf(Params.nonVolatileDout));	
			p.setProperty(iniKeyTimeOut10thsec, String.valueOf(Params.timeOut10thsec));	
			p.setProperty(iniKeyDout1InitStateClosed, String.valueOf(Params.doutInitState[0]));	
			p.setProperty(iniKeyDout2InitStateClosed, String.valueOf(Params.doutInitState[1]));	
			p.setProperty(iniKeyDout3InitStateClosed, String.valueOf(Params.doutInitState[2]));	
			p.setProperty(iniKeyDout4InitStateClosed, String.valueOf(Params.doutInitState[3]));	
			p.setProperty(iniKeyDout5InitStateClosed, String.valueOf(Params.doutInitState[4]));	
			p.setProperty(iniKeyDout6InitStateClosed, String.valueOf(Params.doutInitState[5]));	
			p.setProperty(iniKeyDout7InitStateClosed, String.valueOf(Params.doutInitState[6]));	
			p.setProperty(iniKeyDout8InitStateClosed, String.valueOf(Params.doutInitState[7]));	
			try (FileOutputStream out = new FileOutputStream(filename)) {
				p.store(out, "");
			}
			return true;
		} catch (Exception ex) {
			System.out.println(ex.getMessage().toString());
			return false;
		} 
	}
	
	/**
	 * A missing key makes Integer.valueOf(null) throw, which returns false. Fields assigned before
	 * the failing key keep their new values, so Params can be left partly updated.
	 */
	public boolean loadCfg(String filename) {
		try {
			Properties p = new Properties();
			try (FileInputStream in = new FileInputStream(filename)) {
				p.load(in);
			}
			Params.mbBaud 		= Integer.valueOf(p.getProperty(iniKeymbBaud));
			Params.nonVolatileDout = Integer.valueOf(p.getProperty(iniKeyNonVolatileDOUT));
			Params.timeOut10thsec = Integer.valueOf(p.getProperty(iniKeyTimeOut10thsec));	
			Params.doutInitState[0] = Integer.valueOf(p.getProperty(iniKeyDout1InitStateClosed));
			Params.doutInitState[1] = Integer.valueOf(p.getProperty(iniKeyDout2InitStateClosed));
			Params.doutInitState[2] = Integer.valueOf(p.getProperty(iniKeyDout3InitStateClosed));
			Params.doutInitState[3] = Integer.valueOf(p.getProperty(iniKeyDout4InitStateClosed));
			Params.doutInitState[4] = Integer.valueOf(p.getProperty(iniKeyDout5InitStateClosed));
			Params.doutInitState[5] = Integer.valueOf(p.getProperty(iniKeyDout6InitStateClosed));
			Params.doutInitState[6] = Integer.valueOf(p.getProperty(iniKeyDout7InitStateClosed));
			Params.doutInitState[7] = Integer.valueOf(p.getProperty(iniKeyDout8InitStateClosed));
			return true;
		} catch (Exception ex) {
			System.out.println(ex.getLocalizedMessage());
			return false;
		} 
	}
	
	public void loadAppIni() {

		Preferences p = Preferences.userRoot();
		String p2 = FacileParam.getApplicationStartUpPath();
		File iniFile = new File(p2, "027.ini");
		char buf[] = null;
		String content = "";
		// English is set first so it remains the value whenever the file cannot be read.
		lang = FacileLangEnum.FacileLangEN;

		FileReader reader;
		try {
			reader = new FileReader(iniFile);
			// The buffer is sized from the file's byte length, which matches the character count
			// for single-byte text such as a two-letter code.
			buf = new char[(int) iniFile.length()];
			reader.read(buf);
			content = new String(buf);	
			reader.close();
			FacileParam.setLanguage(content);
		} catch (Exception e) {

		}
		// Runs even after a read failure, so the file exists afterwards with the current or
		// default language.
		saveAppIni();	
	} 

	public void saveAppIni() {

		String p2 = FacileParam.getApplicationStartUpPath();
		File iniFile = new File(p2, "027.ini");

		FileWriter writer;
		try {
			writer = new FileWriter(iniFile);
			// A null language is replaced by "EN" before writing, so the file never holds the text
			// "null".
			if (FacileParam.selectedLang == null){
				FacileParam.selectedLang = "EN";
			}
			writer.write(FacileParam.selectedLang);	
			writer.close();
		} catch (Exception e) {		

		}	
	}

	protected String[] facileGetCommPorts() {
		String[] portNames = SerialPortList.getPortNames();
		return portNames;
	}

	/**
	 * Opens the port, reads holding registers 0 and 1, and always closes the port before
	 * returning. Any valid reply gives true, even when register 0 is not the expected identifier;
	 * in that case fw_read is set to -1. Example: register 1 = 0x027B gives hardware 2 and
	 * firmware 123, which becomes "FW: 1.2.3".
	 */
	public boolean checkConnected(String com) {
		int[] rsp;
		comName = com;
		isOffline = false;

		if (modbus_open()) {
			rsp = modbus_read_holding_register(0, 2);
			if (rsp != null) {
				modbus_close();
				if (rsp[0] == 0x1b) {

					int _fw = rsp[1] % 0x100;
					int _hw = rsp[1] / 0x100;
					System.out.println("HW ver.:"+_hw);
					System.out.println("FW ver.:"+_fw);

					// Splits the firmware number into its hundreds, tens and units digits.
					int _firmwareVer1 =  _fw / 100;
					int _firmwareVer2 = (_fw % 100) / 10;
					int _firmwareVer3 = (_fw % 100) % 10;

					Params.machineID = rsp[0];

					Params.appFirmware = String.format("FW: %d.%d.%d",_firmwareVer1, _firmwareVer2, _firmwareVer3);

					fw_read = _fw;
				} else {
					fw_read = -1;	
				}	
				return true;

			}
			modbus_close();
			return false;
		}
		modbus_close();
		return false;
	}

	public String getStopBitsString() {
		if (comStopBits == 0) return "1";
		else return "2";
	}

	/**
	 * Computes the Modbus CRC-16 (start value 0xFFFF, reflected polynomial 0xA001), shifting right
	 * once per bit and applying the polynomial when the bit shifted out was 1. The last two bytes
	 * are left out, so the same call works for a new frame whose CRC slots are still empty and for
	 * a received frame whose CRC sits there. The result is low byte first, the order Modbus sends
	 * it.
	 */
	private byte[] CRC_16(byte[] pbytModbus)
	{
		int		intLength;
		int intI, intJ;
		int lngCRC, lngGenerator;
		boolean blnBit;
		byte temp;
		byte[] crc = new byte[2];

		intLength = pbytModbus.length - 2;  // Eliminate 2 trailing pad bytes
		lngCRC = 0xffff;
		lngGenerator = 0xa001;  // 1010 0000 0000 0001 from Modbus Specification

		for(intI = 0; intI < intLength; intI++)
		{
			temp = pbytModbus[intI];
			lngCRC = (lngCRC ^ (temp &0xff));
			for(intJ = 0; intJ < 8; intJ++) {	
				if((lngCRC&1) != 0) blnBit = true;
				else blnBit = false;
				lngCRC >>>= 1;   

				if (blnBit == true) {
					lngCRC = (lngCRC ^ lngGenerator);
				}
			}
		}
		//gestioni problemi endian!!
		crc[0] = (byte)(lngCRC & 0x00ff);
		crc[1] = (byte)(lngCRC >> 8);

		return crc;
	}

	/**
	 * The frame must already have two spare trailing bytes; they are overwritten with the CRC.
	 */
	private void add_CRC_16(byte[] pbytModbus){
		byte[] crc;
		int intLength = pbytModbus.length - 2;

		crc = CRC_16(pbytModbus);
		pbytModbus[intLength++] = crc[0];
		pbytModbus[intLength] = crc[1];
	}

	private boolean Check_CRC(byte[] pbytModbus) {
		byte[] crc;
		
		crc = CRC_16(pbytModbus);
		if ((crc[0] == pbytModbus[pbytModbus.length - 2]) && (crc[1] == pbytModbus[pbytModbus.length - 1])){ 
			return true; 
		}
		return false; 
	}

	private byte intToByte(int v) {
		byte b;

		if (v > 127) {
			b = (byte)v;
			b = (byte)(b + 256);
		}
		else
			b = (byte)v;

		return b;
	}

	/**
	 * Builds an 8-byte function-3 frame: address, function, start register high and low, count
	 * high and low, CRC. Only the low byte of nRegister is sent, with the high byte fixed at 0.
	 */
	private byte[] Read_Holding_Registers(int addr, int startRegister, int nRegister){
		byte[] bytMessaggio = new byte[8]; // MODBUS message

		bytMessaggio[0] = (byte)(addr & 0xFF);
		bytMessaggio[1] = 3;  //function 3
		bytMessaggio[2] = (byte)((startRegister >> 8) & 0xFF);
		bytMessaggio[3] = (byte)(startRegister & 0xFF);
		bytMessaggio[4] = 0;
		bytMessaggio[5] = (byte)nRegister;
		add_CRC_16(bytMessaggio);

		return bytMessaggio;
	}

	/**
	 * Builds an 8-byte function-6 frame; only the low 16 bits of Value are sent, big-endian.
	 */
	private byte[] Write_Single_Register(int addr, int Register, long Value){
		byte[] bytMessaggio = new byte[8]; // MODBUS message

		bytMessaggio[0] = (byte)(addr & 0xFF);
		bytMessaggio[1] = 6;  //function 6
		bytMessaggio[2] = (byte)((Register >> 8) & 0xFF);
		bytMessaggio[3] = (byte)(Register & 0xFF);
		bytMessaggio[4] = (byte)((Value >> 8) & 0xFF);
		bytMessaggio[5] = (byte)(Value & 0xFF);
		add_CRC_16(bytMessaggio);

		return bytMessaggio;
	}

	/**
	 * The frame length is 7 header bytes, plus 2 per value, plus 2 CRC bytes; two values give 13
	 * bytes. Byte 6 holds the data byte count, and each value's low 16 bits go high byte first.
	 */
	private byte[] Write_Multiple_Register(int addr, int startRegister, long[] values){
		byte[] bytMessaggio = new byte[9 + values.length * 2]; // MODBUS message
		int index;

		bytMessaggio[0] = (byte)(addr & 0xFF);
		bytMessaggio[1] = 16;  //function 16
		bytMessaggio[2] = (byte)((startRegister >> 8) & 0xFF);
		bytMessaggio[3] = (byte)(startRegister & 0xFF);
		bytMessaggio[4] = (byte)((values.length >> 8) & 0xFF);
		bytMessaggio[5] = (byte)(values.length & 0xFF);
		bytMessaggio[6] = (byte)(2 * values.length);
		for (int i = 0; i < values.length; i++) {
			index = i * 2;
			bytMessaggio[7 + index] = (byte)((values[i] >> 8) & 0xFFL);
			bytMessaggio[8 + index] = (byte)(values[i] & 0xFFL);
		}
		add_CRC_16(bytMessaggio);

		return bytMessaggio;
	}
	
	/**
	 * Any port already open is purged and closed before a new SerialPort is made for comName, so
	 * only one port stays open. Failures, including a bad table index, are printed and give false
	 * after the port is closed.
	 */
	public boolean modbus_open(){
		try {
			if (coms != null) { 
				if (coms.isOpened()) {
					coms.purgePort(SerialPort.PURGE_TXABORT);
					coms.purgePort(SerialPort.PURGE_RXABORT);
					coms.closePort();
				}
			}
			coms = new SerialPort(comName);

			coms.openPort();//Open serial port
			coms.setParams(bauds[comBaud], SerialPort.DATABITS_8, stopbits[comStopBits], paritys[comParity]);
			coms.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);  		 
			modbus_setTimeout();
			return true;

		} catch (Exception e) {
			System.out.println("MODBUS-PORT error: " + e.getMessage());
			modbus_close();
			try {
				coms.closePort();
			} catch (SerialPortException e1) {
				e1.printStackTrace();
			}//Close serial port
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Exceptions are ignored here, including the one thrown when coms is still null, so it can be
	 * called at any point.
	 */
	public void modbus_close(){
		try {
			coms.purgePort(SerialPort.PURGE_TXABORT);
			coms.purgePort(SerialPort.PURGE_RXABORT);
			coms.closePort();//Close serial port
		} catch (Exception e) {

		}
	}

	/**
	 * Writes the request, then polls every 50 ms and appends each chunk to a 1024-byte buffer. The
	 * first empty poll after some data ends the reply. With no data yet, empty polls add 50 ms
	 * each until tmo is reached; tmo 1000 allows 20 polls, about one second. Returns null when
	 * nothing arrives or an exception occurs.
	 */
	private byte[] modbus_send_request(byte[] req, int tmo) {
		byte[] rsp = new byte[1024];
		byte[] rsp2 = new byte[1024];
		byte[] rspf = null;
		int i, j;
		try {
			coms.writeBytes(req);
			boolean nonarrivato = true;
			int tmocnt = 0;
			int len = 0;
			int len2;
			while (nonarrivato) {
				Thread.sleep(50); 	
				rsp2 = coms.readBytes();
				if(rsp2 != null) {
					len2 = rsp2.length;
				} else {
					len2 = 0;
				}
				if (len2 > 0) {
					tmocnt = 0;
					j = len;
					for (i = 0; i<len2; i++) {
						// Bytes past 1024 are not stored but still counted in len, and the final
						// copy then throws and the method returns null.
						if (j < 1024) {
							rsp[j] = rsp2[i];
						}
						j++;
					}
					len = j;
				} else { // len2 0
					if (len > 0)  {
						nonarrivato = false;
					} else {	// len 0
						tmocnt += 50;
						if (tmocnt >= tmo) {
							nonarrivato = false;
						}
					}
				}
			}
			if (len > 0) {
				rspf = new byte[len];
				for (i = 0; i < len; i++) rspf[i] = rsp[i]; 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspf;
	}

	/**
	 * Requires more than 4 bytes, the size of the shortest frame (address, function, one byte,
	 * CRC). The address must match, the function's high bit must be clear (it marks an exception
	 * reply), and the CRC must match.
	 */
	private boolean modbus_check_valid_rsp(byte[] rsp, int addr) {
		int len = rsp.length;

		if (len > 4) {
			if ((rsp[0] == (byte)addr) && ((rsp[1] & 0x80) == 0) && (Check_CRC(rsp))){ // not an exception reply
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns nRegs unsigned 16-bit values, or null when there is no valid reply. The reply must
	 * carry at least nRegs registers.
	 */
	public int[] modbus_read_holding_register(int startReg, int nRegs){
		int i;
		byte[] req;
		byte[] rsp = null;
		int[] rhr_rsp = null;
		req = Read_Holding_Registers(modbusAddr, startReg, nRegs);
		rsp = modbus_send_request(req, modbusTmo);

		if (rsp != null){
			if (modbus_check_valid_rsp(rsp, modbusAddr)){
				rhr_rsp = new int[nRegs];
				//data received
				for (i = 0; i < nRegs; i++) {
					// Register data starts at byte 3, after address, function and byte count; each
					// register is big-endian.
					rhr_rsp[i] = ((rsp[3+2*i]&0xFF) * 256) + (rsp[4+2*i]&0xFF);
				}
				return rhr_rsp;
			}
		}

		return null;
	}

	/**
	 * Decodes bytes 5 and 6, the second register of the reply, since i is fixed at 1. Because
	 * registers range over 0..65535, -1 can only mean no valid reply.
	 */
	public int modbus_read_holding_register_single_value(int startReg, int nRegs){
		int i;
		byte[] req;
		byte[] rsp = null;
		int rhr_rsp;
		i=1;
		req = Read_Holding_Registers(modbusAddr, startReg, nRegs);
		rsp = modbus_send_request(req, modbusTmo);

		if (rsp != null){
			if (modbus_check_valid_rsp(rsp, modbusAddr)){				
				//data received				
				rhr_rsp = ((rsp[3+2*i]&0xFF) * 256) + (rsp[4+2*i]&0xFF);
				return rhr_rsp;
			}
		}
		return -1;
	}

	public long[] modbus_read_holding_register_long(int startReg, int nRegs){
		int i;
		byte[] req;
		byte[] rsp = null;
		long[] rhr_rsp = null;
		req = Read_Holding_Registers(modbusAddr, startReg, nRegs);
		rsp = modbus_send_request(req, modbusTmo);

		if (rsp != null){
			if (modbus_check_valid_rsp(rsp, modbusAddr)){
				rhr_rsp = new long[nRegs];
				//data received
				for (i = 0; i < nRegs; i++) {
					rhr_rsp[i] = ((rsp[3+2*i]&0xFFL) * 256) + (rsp[4+2*i]&0xFFL);
				}
				return rhr_rsp;
			}
		}

		return null;
	}

	/**
	 * Returns the raw reply frame once it passes validation, otherwise null.
	 */
	public byte[] modbus_write_single_register(int startReg, long value){
		byte[] req;
		byte[] rsp = null;

		req = Write_Single_Register(modbusAddr, startReg, value);
		rsp = modbus_send_request(req, modbusTmo);

		if (rsp != null){
			if (modbus_check_valid_rsp(rsp, modbusAddr)){
				return rsp;
			}
		}

		return null;
	}

	public byte[] modbus_write_multiple_register(int startReg, long[] values){
		byte[] req;
		byte[] rsp = null;

		req = Write_Multiple_Register(modbusAddr, startReg, values);
		rsp = modbus_send_request(req, modbusTmo);

		if (rsp != null){
			if (modbus_check_valid_rsp(rsp, modbusAddr)){
				return rsp;
			}
		}

		return null;
	}

	/**
	 * Puts the high word first. 1.0f has bits 0x3F800000, which gives buf[pos] = 0x3F80 and
	 * buf[pos+1] = 0x0000.
	 */
	public void float_to_modbus_msw(int[] buf, int pos, float f) {
		int bits = Float.floatToIntBits(f);

		buf[pos] =  (bits & 0xFFFF0000) >>> 16;
		buf[pos+1] =  bits & 0x0000FFFF ;	
	}

	/**
	 * Same split as float_to_modbus_msw, but with the low word at pos.
	 */
	public void float_to_modbus_lsw(int[] buf, int pos, float f) {
		int bits = Float.floatToIntBits(f);

		buf[pos+1] =  (bits & 0xFFFF0000) >>> 16;
		buf[pos] =  bits & 0x0000FFFF ;	
	}

	/**
	 * Assumes each word is in 0..65535, so adding the low word cannot carry into the high word.
	 */
	public float modbus_msw_to_float(int[] buf, int pos) {
		int bits;
		bits = buf[pos] << 16;
		bits += buf[pos+1];
		return Float.intBitsToFloat(bits);
	}

	public float modbus_lsw_to_float(int[] buf, int pos) {
		int bits;
		bits = buf[pos+1] << 16;
		bits += buf[pos];
		return Float.intBitsToFloat(bits);
	}
	
	/**
	 * Two's-complement reading of a 16-bit register: 65535 becomes -1 and 32768 becomes -32768.
	 */
	public int uint16_to_sint16(int u) {
		int s;
		if (u > 32767) {
			s = u - 65536;
		} else {
			s = u;
		}
		return s;		
	}

	/**
	 * Inverse of uint16_to_sint16: -1 becomes 65535. Inputs are assumed to be in -32768..32767.
	 */
	public int sint16_to_uint16(int s) {
		int u;
		if (s < 0) {
			u = s + 65536;
		} else {
			u = s;
		}
		return u;
	}

	/**
	 * Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
	 */
	public int float_to_int(float f) {
		int n;
		n = Math.round(f);
		return n;
	}
	
	/**
	 * Element 0 is the low 16 bits and element 1 is v shifted right by 16 without masking; 0x12345
	 * gives {0x2345, 0x1}.
	 */
	public long[] long_to_16bit_reg(long v) {
		long[] values = new long[2];
		values[0] = v & 0xFFFF;
		values[1] = v >> 16;
		return values;
	}
	
	/**
	 * Both elements receive the same low 32 bits of v.
	 */
	public long[] long_to_unsignedlong(long v) {
		long[] values = new long[2];
		values[0] = v & 0xFFFFFFFFL;
		values[1] = v & 0xFFFFFFFFL;
		return values;
	}
	
	/**
	 * The low word is at pos and the high word at pos+1; the mask makes the result an unsigned
	 * 32-bit value. Words {0x0000, 0x8000} give 2147483648, not a negative number.
	 */
	public long modbus_lsw_to_long(int[] buf, int pos) {
		long retVal;
		int b0, b1;
		b0 = buf[pos];		
		b1 = buf[pos+1] << 16;
		retVal = (b0 | b1) & 0x00000000FFFFFFFFL;
		return retVal;		
	}

	private void modbus_setTimeout(){
		// Milliseconds, counted in 50 ms steps by modbus_send_request.
		modbusTmo = 1000;
	}

	public String getBaudString(){
		String s = String.format("%d",bauds[comBaud]);
		return s;
	}

	/**
	 * The order matches paritys: 0 none, 1 odd, anything else even.
	 */
	public String getParityString(){
		if (comParity == 0) return "NO PARITY";
		else if (comParity == 1) return "ODD PARITY";
		else return "EVEN PARITY";
	}
	public String getDelayString(){
		String s = String.format("%d",qiDelay);
		return s;
	}
	
	/**
	 * Event listener that prints the event value for received characters and the ON or OFF state
	 * for CTS and DSR changes.
	 */
	static class SerialPortReader implements SerialPortEventListener {
		
		public void serialEvent(SerialPortEvent event) {
			if(event.isRXCHAR()){
	             System.out.println(String.format("%d",event.getEventValue()));
	         }
	         else if(event.isCTS()){
	             if(event.getEventValue() == 1){
	                 System.out.println("CTS - ON");
	             }
	             else {
	                 System.out.println("CTS - OFF");
	             }
	         }
	         else if(event.isDSR()){
	             if(event.getEventValue() == 1){
	                 System.out.println("DSR - ON");
	             }
	             else {
	                 System.out.println("DSR - OFF");
	             }
	         }
		}
	}
}
