/*
 * Encrypts and decrypts strings with AES. The key comes from a string seed through deriveKey, and
 * ciphertext travels as a hex string. There are two seeds: the fixed secret key, and the device
 * key, which adds the Wi-Fi MAC address to the secret key. Text encrypted under the device key
 * therefore decrypts only where the same address is read. The String wrappers catch every
 * exception and return "", while the WithKey methods throw.
 */
package com.dalvotix.arcade.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	private static String mMacAddress ;
	private static String getSecretKey(){
		String key = "YOUR_SECRET_KEY";
		return  key;
	}
	
	/**
	 * The address is fetched on the first call and cached in a static field for the life of the
	 * process. A null result is stored as "" so later calls skip the lookup.
	 */
	public static String getDeviceKey(Context context){
		String key = getSecretKey();
		if(mMacAddress == null){
			WifiManager wifiManager =(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String source=wifiManager.getConnectionInfo().getMacAddress();
			mMacAddress = source;
		}
		if(mMacAddress == null )
			mMacAddress = "";
		String dkey =key + mMacAddress ;
		return  dkey ;
	}
	
	public static String encrypt(String value){
		String enc = "";
		try {
			enc =encryptWithKey(getSecretKey(), value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  enc;
	}
	public static String decryptWithDeviceKey(String value, Context context){
		String dec = "";
		try {
			dec =decryptWithKey(getDeviceKey(context), value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  dec;
	}
	

	

	public static String encryptWithKey(String seed, String cleartext) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] rawKey = deriveKey(seed.getBytes());
		byte[] result = aesEncrypt(rawKey, cleartext.getBytes());
		return toHex(result);
	}
	
	/**
	 * Writes two uppercase hex digits per byte, so the output has twice as many characters as the
	 * input, and null gives "". The mask after the shift drops sign extension: byte 0xFA gives 15
	 * and 10, which is "FA".
	 */
	public static String toHex(byte[] buf) {
		if (buf != null) {
			StringBuffer buffer = new StringBuffer(2 * buf.length);
			for (int i = 0; i < buf.length; i++) {
				appendHexByte(buffer, buf[i]);
			}
			return buffer.toString();
		} else {
			return "";
		}
	}

	private static final String HEX = "0123456789ABCDEF";

	private static void appendHexByte(StringBuffer buffer, byte b) {
		buffer.append(HEX.charAt((b >> 4) & 0x0f)).append(
				HEX.charAt(b & 0x0f));
	}

	private static byte[] aesEncrypt(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// "AES" names no mode or padding, so it gets the provider's default. Encryption and
		// decryption must resolve to the same one.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(clear);
	}
	
	public static String decrypt(String value){
		String dec = "";
		try {
			dec = decryptWithKey(getSecretKey(), value);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  dec;
	}
	public static String decryptWithKey(String seed, String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] rawKey = deriveKey(seed.getBytes());
		byte[] enc = hexToBytes(encrypted);
		byte[] result = aesDecrypt(rawKey, enc);
		// new String and getBytes both use the platform charset, so text decodes back as it was
		// only when both sides share it.
		return new String(result);
	}

	private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException,
			NoSuchProviderException {
		// The first 128 bits of the seed's SHA-256 digest: the same seed gives the same key on every
		// platform and security provider.
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
	}

	private static byte[] aesDecrypt(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
	
	/**
	 * Reverses toHex and accepts either letter case: "FF" becomes (byte) 255, which is -1. With
	 * odd-length input the last character is dropped. A non-hex pair throws NumberFormatException.
	 */
	public static byte[] hexToBytes(String str) {
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.valueOf(
					str.substring(2 * i, 2 * i + 2), 16).intValue();
		}
		return bytes;
	}

}
