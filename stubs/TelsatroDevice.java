/*
 * STAND-IN for the Telsatro Modbus RTU device with 8 digital outputs, which these machines lack.
 * It is not the device's firmware: a small Modbus RTU slave (functions 3, 6 and 16, CRC-16)
 * that holds the registers FACILE reads and writes, behind a pty pair made by Debian's socat.
 * It holds registers 0-125 and answers a Modbus exception frame, as a device does, for a register
 * past them (code 2) and for an address outside 1-247 or a baud rate index past 7 (code 3).
 * Start: java stubs/TelsatroDevice.java [port]
 * port is where the program's side of the pair is linked (default /dev/ttyUSB0, a name that jssc lists).
 */
package telsatro;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

public class TelsatroDevice {
	static int[] registers = new int[126];
	static int address = 1;

	public static void main(String[] args) throws Exception {
		String port = args.length > 0 ? args[0] : "/dev/ttyUSB0";
		File side = new File(Files.createTempDirectory("telsatro").toFile(), "device");
		Process socat = new ProcessBuilder("socat", "PTY,link=" + port + ",raw,echo=0", "PTY,link=" + side + ",raw,echo=0").inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			socat.destroy();
			socat.onExit().join();	// socat removes its links before the port is used again
		}));
		while (!side.exists() || !new File(port).exists()) {
			if (!socat.isAlive()) {
				System.err.println("socat could not make the pty pair for " + port);
				System.exit(1);
			}
			Thread.sleep(20);
		}
		registers[0] = 0x1B;			// machine ID
		registers[1] = 0x0100 + 123;	// hardware 1, firmware 1.2.3
		registers[2] = 0x05;			// alarm bits 0 and 2
		registers[93] = address << 8;	// address 1, no parity, 1 stop bit
		registers[94] = 3;				// 9600 baud
		registers[123] = 1142;			// serial number, shown 125 124 123
		registers[124] = 1509;
		registers[125] = 2611;
		RandomAccessFile tty = new RandomAccessFile(side, "rw");
		System.out.println("Telsatro device stand-in: address " + address + " on " + port);
		byte[] frame = new byte[512];
		int n = 0;
		for (;;) {
			int b = tty.read();
			if (b < 0) {
				break;
			}
			frame[n++] = (byte) b;
			int length = n < 2 ? 0 : frame[1] != 16 ? 8 : n < 7 ? 0 : 9 + (frame[6] & 0xFF);
			if (length > 0 && n >= length) {
				answer(tty, frame, length);
				n = 0;
			}
		}
	}

	// replies to a frame with a good CRC that is addressed to this device, in one write
	static void answer(RandomAccessFile tty, byte[] frame, int length) throws IOException {
		if ((frame[0] & 0xFF) != address || crc(frame, length) != 0) {
			return;
		}
		int start = word(frame, 2);
		int count = word(frame, 4);
		int error = frame[1] == 3 && start + count > registers.length ? 2 : frame[1] == 6 ? refused(start, count) : 0;
		for (int i = 0; frame[1] == 16 && i < count; i++) {
			error = Math.max(error, refused(start + i, word(frame, 7 + 2 * i)));
		}
		byte[] reply;
		if (error != 0) {
			reply = new byte[5];
			reply[2] = (byte) error;
		} else if (frame[1] == 3) {
			reply = new byte[5 + 2 * count];
			reply[2] = (byte) (2 * count);
			for (int i = 0; i < count; i++) {
				int value = registers[start + i];
				reply[3 + 2 * i] = (byte) (value >> 8);
				reply[4 + 2 * i] = (byte) value;
			}
		} else if (frame[1] == 6) {
			reply = Arrays.copyOf(frame, 8);
			write(start, count);
		} else if (frame[1] == 16) {
			reply = Arrays.copyOf(frame, 8);
			for (int i = 0; i < count; i++) {
				write(start + i, word(frame, 7 + 2 * i));
			}
		} else {
			return;
		}
		reply[0] = frame[0];
		reply[1] = (byte) (error != 0 ? frame[1] | 0x80 : frame[1]);
		int crc = crc(reply, reply.length - 2);
		reply[reply.length - 2] = (byte) crc;
		reply[reply.length - 1] = (byte) (crc >> 8);
		tty.write(reply);
	}

	// the exception code of a write that the device refuses, 0 when it takes it
	static int refused(int register, int value) {
		if (register >= registers.length) {
			return 2;
		}
		return register == 93 && ((value >> 8) < 1 || (value >> 8) > 247) || register == 94 && value > 7 ? 3 : 0;
	}

	static void write(int register, int value) {
		registers[register] = value;
		if (register == 10) {
			registers[4] = value & 0xFF;	// the outputs follow the manual switches
		}
		if (register == 120 && (value == 0xC1C0 || value == 0xC1A0)) {
			// restart: address from register 93, outputs from the initial states of register 92
			address = registers[93] >> 8;
			registers[10] = registers[92] & 0xFF;
			registers[4] = registers[10];
		}
	}

	static int word(byte[] b, int i) {
		return (b[i] & 0xFF) << 8 | (b[i + 1] & 0xFF);
	}

	// CRC-16, polynomial 0xA001; over a frame with its own CRC (low byte first) it gives 0
	static int crc(byte[] b, int length) {
		int crc = 0xFFFF;
		for (int i = 0; i < length; i++) {
			crc ^= b[i] & 0xFF;
			for (int j = 0; j < 8; j++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
			}
		}
		return crc;
	}
}
