/*
 * Splits a dash-separated string into four fields and keeps the first two unchanged. It turns the
 * hex third field into a dotted IPv4 string and the hex fourth field into a decimal suffix. The
 * address comes from XOR-ing in the masked suffix, shifting right one bit and XOR-ing a fixed
 * mask. The suffix is the fourth field XOR a second fixed mask.
 */
package net.seldator.dpnassistant.wifidirect.naming;

import java.math.BigInteger;

public class AddressUtils {
	private static String TAG = "AddressUtils";

	public static String[] decodeAddress(String encodedString) {
		// Needs at least four dash-separated parts, otherwise indexing throws
		// ArrayIndexOutOfBoundsException. A non-hex third or fourth part throws
		// NumberFormatException.
		String[] values = encodedString.split("-");

		String[] decodedAddress = new String[4];

		decodedAddress[0] = values[0];
		decodedAddress[1] = values[1];

		String addressHex = values[2];
		String suffixHex = values[3];
		byte[] addressMaskBytes = new byte[] { (byte) 0, (byte) 0, (byte) 0, (byte) 0,
				(byte) 170, (byte) 170, (byte) 170, (byte) 170 };
		byte[] suffixMaskBytes = new byte[] { (byte) 0, (byte) 0, (byte) 0, (byte) 0,
				(byte) 0, (byte) 0, (byte) 204, (byte) 204 };
		// The leading zero bytes make both masks positive BigIntegers.
		BigInteger addressMask = new BigInteger(addressMaskBytes);
		BigInteger suffixMask = new BigInteger(suffixMaskBytes);
		BigInteger addressValue = new BigInteger(addressHex, 16);
		BigInteger suffixValue = new BigInteger(suffixHex, 16);
		byte[] addressBytes = addressValue.xor(suffixValue.xor(suffixMask)).shiftRight(1).xor(addressMask)
				.toByteArray();
		// skip the sign byte BigInteger may prepend
		int offset;
		// toByteArray prepends a zero sign byte when the top bit of the four address bytes is set.
		// For example, a first octet of 192 yields five bytes, so reading starts one byte later.
		if (addressBytes[0] == 0) {
			offset = 1;
		} else {
			offset = 0;
		}

		String ipAddress = (addressBytes[offset] & 255) + "." + (addressBytes[offset + 1] & 255)
				+ "." + (addressBytes[offset + 2] & 255) + "." + (addressBytes[offset + 3] & 255);
		// The suffix is returned in decimal, not hex.
		String suffix = suffixValue.xor(suffixMask).toString();
		decodedAddress[2] = ipAddress;
		decodedAddress[3] = suffix;
		return decodedAddress;
	}
}
