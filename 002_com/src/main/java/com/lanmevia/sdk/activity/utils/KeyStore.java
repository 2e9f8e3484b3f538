/*
 * Holds the session's key material in one process-wide object and persists it as an encrypted JSON
 * blob. load reads the blob from .fastpay/.userflag on mounted external storage, or else from the
 * app-private file .fastpay, decrypts it with CacheCipher and fills the fields. save builds JSON
 * from the set fields, encrypts it and overwrites the same location. The storage choice made by
 * load is kept in useExternalStorage and reused by save and deleteFlag, so load should run first
 * for all three to use the same file.
 */
package com.lanmevia.sdk.activity.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import local.cache.cipher.CacheCipher;

import org.json.JSONObject;

/**
 * 秘钥信息内存存储类
 *
 */
public final class KeyStore {
	
	//秘钥索引
	private int keySeq;
	//服务端公匙
	private String servPublicKey;
	//服务端模
	private String servModulusKey;
	//客户端私匙
	private String clientPrivateKey;
	//客户端模
	private String clientModulusKey;
	//是否使用外部存储
	private boolean useExternalStorage;
	//device_dc数据
	private String deviceDc;
	
	//程序实例
	private static KeyStore instance = null;
	/**
	 * 获取程序单例对象
	 * @return
	 */
	public static synchronized KeyStore getInstance(){
		// Created lazily on the first call; synchronized so two threads cannot create two copies.
		if(instance == null){
			instance = new KeyStore();
		}
		return instance;
	}
	
	/**
	 * 构造方法
	 */
	private KeyStore(){
		// Until load runs, external storage is assumed, and -1 marks that no key sequence is
		// known.
		useExternalStorage = true;
		keySeq = -1;
		deviceDc = null;
		servPublicKey = null;
		servModulusKey = null;
		clientPrivateKey = null;
		clientModulusKey = null;
	}
	
	/**
	 * 清除秘钥信息
	 */
	public final void clear(){
		// useExternalStorage is left alone, so a later save or deleteFlag still targets the
		// location chosen by the last load.
		keySeq = -1;
		deviceDc = null;
		servPublicKey = null;
		servModulusKey = null;
		clientPrivateKey = null;
		clientModulusKey = null;
	}
	
	/**
	 * 加载存储信息
	 * @param context
	 */
	public final void load(Context context){
		// Re-evaluated on every load, so a change in mount state between calls moves where data is
		// read and later written.
		useExternalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String json = null;
		if(useExternalStorage){
			json = ToolUtils.readExternalFile(".userflag");
		}else{
			json = ToolUtils.readPrivateFile(context, ".fastpay");
		}
		//如果秘钥为''或者为null
		if(json == null || json.equals("")){
			//清除缓存秘钥信息
			clear();
			// Clearing here means a missing or empty file also wipes keys loaded earlier in the
			// process.
			return;
		}
		try{
			//解密秘钥信息
			json = CacheCipher.decrypt(json);
			JSONObject jObject = new JSONObject(json);
			// Keys absent or null in the JSON leave their field unchanged, so values from an
			// earlier load or setter survive. A decrypt or parse failure is only logged, and
			// fields set before the failing key keep their new values.
			if(!jObject.isNull("key_seq")){
				keySeq = jObject.getInt("key_seq");
			}

			if(!jObject.isNull("device_dc")){
				deviceDc = jObject.getString("device_dc");
			}

			if(!jObject.isNull("serv_publickey")){
				servPublicKey = jObject.getString("serv_publickey");
			}
			if(!jObject.isNull("serv_modulekey")){
				servModulusKey = jObject.getString("serv_modulekey");
			}
			if(!jObject.isNull("client_privatekey")){
				clientPrivateKey = jObject.getString("client_privatekey");
			}
			if(!jObject.isNull("client_modulekey")){
				clientModulusKey = jObject.getString("client_modulekey");
			}
		}catch (Exception e) {
			DebugLog.log("InitKeyHelper", "parseJson()", e.toString());
		}
	}
	
	/**
	 * 删除秘钥
	 * @param context
	 */
	public final void deleteFlag(Context context){
		
		// Follows the location picked by the last load; on the external side the file is removed
		// only while storage is still mounted.
		if(useExternalStorage){
			File file = null;
			String mEsd = Environment.getExternalStorageState();
			if(mEsd.equals(Environment.MEDIA_MOUNTED)){
				File sdFile = android.os.Environment.getExternalStorageDirectory();
				file = new File(sdFile.getAbsolutePath() + File.separator +
						".fastpay" + File.separator + ".userflag");
				if(file.exists()){
					file.delete();
				}
			}
		}else{

			//删除save写入的私有文件
			context.deleteFile(".fastpay");
		}
	}
	
	public final void save(Context context){
		try{
			JSONObject jObject = new JSONObject();
			// Only set values are written: keySeq -1 and null or empty strings are left out, and a
			// later load then leaves those fields untouched.
			if(keySeq >= 0){
				jObject.put("key_seq", keySeq);
			}

			if(!TextUtils.isEmpty(deviceDc)){
				jObject.put("device_dc", deviceDc);
			}
			
			if(!TextUtils.isEmpty(servPublicKey)){
				jObject.put("serv_publickey", servPublicKey);
			}
			if(!TextUtils.isEmpty(servModulusKey)){
				jObject.put("serv_modulekey", servModulusKey);
			}
			
			if(!TextUtils.isEmpty(clientPrivateKey)){
				jObject.put("client_privatekey", clientPrivateKey);
			}
			if(!TextUtils.isEmpty(clientModulusKey)){
				jObject.put("client_modulekey", clientModulusKey);
			}
			
			if(jObject.toString() != null){
				String json = CacheCipher.encrypt(jObject.toString());
				if(useExternalStorage){
					String fileName = ".userflag";
					//检查SD卡是否插入
					String mEsd = Environment.getExternalStorageState();
					if(mEsd.equals(Environment.MEDIA_MOUNTED)){
						try{
							File data = Environment.getExternalStorageDirectory();
							File file = new File(data.getAbsolutePath() + File.separator
									        + ".fastpay");
							File userFile = new File(data.getAbsolutePath() + File.separator
									+ ".fastpay" + File.separator + fileName);
							if(!file.exists()){
								file.mkdir();
								userFile.createNewFile();
							}else{
								if(!userFile.exists()){
									userFile.createNewFile();
								}
							}
							
							// Opening without append replaces the old blob; getBytes uses the
							// platform default charset, and errors in this branch are dropped
							// without logging.
							FileOutputStream fos = new FileOutputStream(userFile);
							fos.write(json.getBytes());
							fos.close();
						}catch(Exception e){}
					}
				}else{
	 				String fileName = ".fastpay";
					//默认私有模式
					try{
						//获取fileName对应文件输出流
						FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
						//把数据写入缓存文件
						fos.write(json.getBytes());
						fos.close();
					}catch(Exception e){
						//把错误信息写进输出日志
						DebugLog.log("ToolUtils", "writeFlagFromCache()", e.toString());
					}
				}
			}
			
		}catch (Exception e) {
			DebugLog.log("InitKeyHelper", "save()", e.toString());
		}
	}

	/**
	 * @return keySeq
	 */
	public final int getKeySeq() {
		return keySeq;
	}

	/**
	 * @param keySeq 要设置的 keySeq
	 */
	public final void setKeySeq(int keySeq) {
		this.keySeq = keySeq;
	}

	/**
	 * @return servPublicKey
	 */
	public final String getServPublicKey() {
		return servPublicKey;
	}

	/**
	 * @param servPublicKey 要设置的 servPublicKey
	 */
	public final void setServPublicKey(String servPublicKey) {
		this.servPublicKey = servPublicKey;
	}

	/**
	 * @return servModulusKey
	 */
	public final String getServModulusKey() {
		return servModulusKey;
	}

	/**
	 * @param servModulusKey 要设置的 servModulusKey
	 */
	public final void setServModulusKey(String servModulusKey) {
		this.servModulusKey = servModulusKey;
	}

	/**
	 * @return clientPrivateKey
	 */
	public final String getClientPrivateKey() {
		return clientPrivateKey;
	}

	/**
	 * @param clientPrivateKey 要设置的 clientPrivateKey
	 */
	public final void setClientPrivateKey(String clientPrivateKey) {
		this.clientPrivateKey = clientPrivateKey;
	}

	/**
	 * @return clientModulusKey
	 */
	public final String getClientModulusKey() {
		return clientModulusKey;
	}

	/**
	 * @param clientModulusKey 要设置的 clientModulusKey
	 */
	public final void setClientModulusKey(String clientModulusKey) {
		this.clientModulusKey = clientModulusKey;
	}
	
}
