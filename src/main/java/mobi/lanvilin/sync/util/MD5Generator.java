/*
 * Computes MD5 digests of bytes or strings and renders them as lowercase hex, two characters per
 * byte, which gives 32 characters.
 */
package mobi.lanvilin.sync.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Generator {

	private static final char[] hexCode = "0123456789abcdef".toCharArray();
	
	private MD5Generator() {}
	
	public static String generateValue(byte[] data) throws NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");  
        messageDigest.reset();  
        messageDigest.update(data);
        byte[] resultByteArray = messageDigest.digest(); 
        return toHexString(resultByteArray);
	}
	
	public static String generateValue(String str) throws NoSuchAlgorithmException {
		// String.getBytes() uses the platform default charset, so the same text can hash
		// differently across environments.
		return generateValue(str.getBytes());
	}
	
	private static String toHexString(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder r = new StringBuilder(data.length*2);
		for (byte b : data) {
			// For b = (byte)0xA7 (-89), b >> 4 sign-extends to 0xFFFFFFFA and & 0xF gives 10,
			// which maps to 'a'. Then b & 0xF gives 7, which maps to '7'.
			r.append(hexCode[(b >> 4) & 0xF]);
			r.append(hexCode[(b & 0xF)]);
		}
		return r.toString();
	}
	
}
