/*
 * Reads most-significant-bit-first fields and Exp-Golomb codes from a byte array. Only the first
 * size bytes are read, and size may be smaller than the array. The position is a byte index plus a
 * bit offset from 0 to 7. Moves end in checkPosition, which throws IllegalStateException once the
 * position passes the end. setData resets the position so one reader can be reused.
 */
package app.callerid;

public final class BitReader {
	public byte[] data;
	private int bytePos;
	private int bitPos;
	private int size;

	public BitReader() {
	}

	public BitReader(byte[] data) {
		this(data, data.length);
	}

	private BitReader(byte[] data, int size) {
		this.data = data;
		this.size = size;
	}

	public void setData(byte[] data, int size) {
		this.data = data;
		bytePos = 0;
		bitPos = 0;
		this.size = size;
	}

	public int remaining() {
		// Example: size 4, bytePos 1, bitPos 3 gives 3 * 8 - 3 = 21 bits left.
		return (size - bytePos) * 8 - bitPos;
	}

	public void rewind() {
		bytePos = 0;
		bitPos = 0 - bytePos * 8;
		checkPosition();
	}

	/**
	 * Example: at bit 5, skipping 13 bits gives bytePos + 1 and bitPos 10, which carries over to
	 * bytePos + 2 and bitPos 2.
	 */
	public void skipBits(int bits) {
		bytePos += bits / 8;
		bitPos += bits % 8;
		if (bitPos > 7) {
			bytePos++;
			bitPos -= 8;
		}
		checkPosition();
	}

	public boolean readBit() {
		return readBits(1) == 1;
	}

	public int readBits(int bits) {
		if (bits == 0) {
			return 0;
		}
		int r = 0;
		// Each unaligned byte joins the low bits of the current byte with the high bits of the
		// next. Bytes are placed from the top of the result down.
		while (bits >= 8) {
			int b =
				bitPos != 0
					? ((data[bytePos] & 0xFF) << bitPos | (data[bytePos + 1] & 0xFF) >>> (8 - bitPos))
					: data[bytePos];
			bits -= 8;
			r |= ((b & 0xFF) << bits);
			bytePos++;
		}
		if (bits > 0) {
			int bitsSecondPart = bitPos + bits;
			// Keeps only the low bits of the remainder. Example: bitPos 6 and bits 3 give
			// bitsSecondPart 9, so one bit comes from this byte and two from the next, masked with
			// 0x07.
			byte mask = (byte)(0xFF >> (8 - bits));
			if(bitsSecondPart > 8) {
				r |= (((data[bytePos] & 0xFF) << (bitsSecondPart - 8)
					| (data[bytePos + 1] & 0xFF) >> (16 - bitsSecondPart))) & mask;
				bytePos++;
			} else {
				r |= (data[bytePos] & 0xFF) >> (8 - bitsSecondPart) & mask;
				if(bitsSecondPart == 8) {
					bytePos++;
				}
			}
			bitPos = bitsSecondPart % 8;
		}
		checkPosition();
		return r;
	}

	// Length in bits of the next Exp-Golomb code without consuming it, or -1 if the data ends first
	public int peekCodeLength() {
		int previousBytePos = bytePos;
		int previousBitPos = bitPos;
		int zeros = 0;
		while(bytePos < size && !readBit()) {
			zeros++;
		}
		boolean isEof = bytePos == size;
		bytePos = previousBytePos;
		bitPos = previousBitPos;
		if(isEof) {
			return -1;
		}
		// Example: two zeros before the one bit means a code of the form 001xx, which is 5 bits.
		return (zeros * 2) + 1;
	}

	public int readUnsigned() {
		return readUeValue();
	}

	public int readSigned() {
		int v = readUeValue();
		// Maps 0, 1, 2, 3, 4 to 0, 1, -1, 2, -2.
		int sign = v % 2 == 0 ? -1 : 1;
		return sign * ((v + 1) / 2);
	}

	// Unsigned Exp-Golomb code: leading zeros, a one bit, then as many value bits
	private int readUeValue() {
		int zeros = 0;
		while (!readBit()) {
			zeros++;
		}
		// Example: bits 00101 give zeros 2 and readBits(2) = 1, so the result is 3 + 1 = 4.
		return (1 << zeros) - 1 + (zeros > 0 ? readBits(zeros) : 0);
	}

	private void checkPosition() {
		boolean ok = bytePos >= 0 && bitPos >= 0 && bitPos < 8
			&& (bytePos < size
				|| (bytePos == size && bitPos == 0));
		if (!ok) {
			throw new IllegalStateException();
		}
	}
}
