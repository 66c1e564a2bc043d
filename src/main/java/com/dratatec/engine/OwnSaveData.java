/*
 * Stores one string per file name in the app's private storage, encrypted with DES in ECB mode
 * under a key built from a given string. save overwrites the file and load decrypts it back. Both
 * use the two ciphers built in the constructor, and both are synchronized.
 */
package com.dratatec.engine;

import android.content.Context;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class OwnSaveData {
	private OwnActivity activity;
	private String fileName;
	private Cipher desEncryptCipher;
	private Cipher desDecryptCipher;

	public OwnSaveData(OwnActivity activity, String fileName, String key){
		this.fileName = fileName;
		this.activity = activity;

		try{
			// DESKeySpec reads the first 8 bytes and throws if there are fewer. Any exception here
			// is only printed, and the object is still constructed.
			byte[] desKeyData = key.getBytes("UTF-8");
			DESKeySpec desKeySpec = new DESKeySpec(desKeyData);
			SecretKeyFactory desKeyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey desKey = desKeyFactory.generateSecret(desKeySpec);

			desEncryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			desEncryptCipher.init(Cipher.ENCRYPT_MODE, desKey);

			desDecryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			desDecryptCipher.init(Cipher.DECRYPT_MODE, desKey);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public synchronized void save(String data){
		// Closing the stream through try-with-resources finishes the cipher and writes the final
		// padded block; flush alone would not.
		try (CipherOutputStream out = new CipherOutputStream(activity.getApplicationContext().openFileOutput(fileName+"data", Context.MODE_PRIVATE),
					desEncryptCipher)) {
			out.write(data.getBytes("UTF-8"));
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized String load(){
		// Returned when the file is missing or anything else fails.
		String data = "";
		try (CipherInputStream in = new CipherInputStream(activity.getApplicationContext().openFileInput(fileName+"data"),
					desDecryptCipher)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int uselessByte;
			while((uselessByte = in.read()) >= 0){
				bytes.write(uselessByte);
			}
			return new String(bytes.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}
}
