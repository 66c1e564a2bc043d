package com.dratatec.engine;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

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
		CipherOutputStream out = null;
		try {
			out = new CipherOutputStream(activity.getApplicationContext().openFileOutput(fileName+"data", Context.MODE_PRIVATE),
					desEncryptCipher);
			out.write(data.getBytes("UTF-8"));
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	private static void closeQuietly(Closeable c){
		if(c != null){
			try{
				c.close();
			}catch(IOException e){
			}
		}
	}
	
	public synchronized String load(){
		String data = "";
		CipherInputStream in = null;
		try {
			in = new CipherInputStream(activity.getApplicationContext().openFileInput(fileName+"data"),
					desDecryptCipher);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int uselessByte;
			while((uselessByte = in.read()) >= 0){
				bytes.write(uselessByte);
			}
			in.close();
			data = new String(bytes.toByteArray(), "UTF-8");
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		
		return data;
	}
}
