/*
 * Keeps a local record of JSON entries keyed by a string, in one file inside a tmp folder under
 * FeatureFlags.getLocalStorageRoot(). The whole file is one string passed through StringCipher and
 * holds entries of the form "@@key//value". The constructor creates the folder and file and loads
 * the decrypted text into cache. read, save and getUserNames then work from cache, and reload the
 * file only while cache is empty. Any exception in the constructor sets failed, after which read
 * returns null, save does nothing and getUserNames returns an empty list.
 */
package seltaNor;

import android.content.Context;

import com.norralia.gamesdk.manager.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class UserDataWriter {
	String directory;
	File file;
	String cache = "";
	/**
	 * Set only by the constructor; once it is true, this object never touches the file again.
	 */
	boolean failed ;
	public UserDataWriter(){

		FileInputStream frd = null;
		try {
			file = new File("");
			directory = FeatureFlags.getLocalStorageRoot();
			if(directory != null){
				directory = directory + File.separator + "_pgame/tmp";
				file = new File(directory);
				if (!file.exists()) {
					file.mkdirs();
				}
				file = new File(directory, RequestSigner.md5("xlcompany"));
				if (!file.exists()) {
					file.createNewFile();
				}
				frd = new FileInputStream(file);
				cache = TimeSyncUtil.readStream(frd);
				if(cache != null && !cache.equals("")){
					cache = StringCipher.decrypt("CIPHER_KEY_PLACEHOLDER", cache);
				}
			} else {
				directory = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}finally{
			if (frd != null) {
				try {
					frd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	public String read(String publicKey){
		if(file.exists() && !failed){
			FileInputStream frd = null;
			try {
				if(cache == null || "".equals(cache)){
					frd = new FileInputStream(file);
					cache = TimeSyncUtil.readStream(frd);
					if(!cache.equals("")){
						cache = StringCipher.decrypt("CIPHER_KEY_PLACEHOLDER", cache);
					}
					
				}
				String[] tmp = cache.split("@@");
				if(tmp.length == 0){
					return null;
				}
				for(String s:tmp){
					// contains is only a quick filter. The part before "//" must still equal
					// publicKey exactly, so an entry keyed "ab" is skipped when looking up "a".
					if(s.contains(publicKey) && !s.equals("")){
							String[] keyValue = s.split("//");
							// The value returned is the text after the first "//", up to any later
							// "//".
							if(publicKey.equals(keyValue[0])){
								return keyValue[1];
							}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (frd != null) {
					try {
						
						frd.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
	/**
	 * Does nothing when failed is set. It recreates the folder and file if they are gone, then
	 * rewrites the whole file.
	 */
	public void save(JSONObject object, String publicKey) {
		//保存用户登录信息到本地
		if(!failed){
			try {
				File tmpDir = new File(directory);
				if (!tmpDir.exists()) {
					tmpDir.mkdirs();
				}
				File tmpFile = new File(directory, RequestSigner.md5("xlcompany"));
				if (!tmpFile.exists()) {
					tmpFile.createNewFile();
				}
				if (tmpFile.exists()) {
					writeEntry(publicKey, tmpFile, object);
				}
	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	private void writeEntry(String publicKey, File tmpFile, JSONObject obj) {
		FileInputStream frd = null;
		FileOutputStream fos = null;
		try {
			if(cache == null || "".equals(cache)){
				frd = new FileInputStream(tmpFile);
				cache = TimeSyncUtil.readStream(frd);
				if(!cache.equals("")){
					cache = StringCipher.decrypt("CIPHER_KEY_PLACEHOLDER", cache);
				}
			}
			// Opening this stream empties the file at once, so an exception before the write below
			// leaves the file empty.
			fos = new FileOutputStream(tmpFile);
			String[] tmp = cache.split("@@");
			StringBuffer sb = new StringBuffer();
			/* 待添加数据标志 */
			boolean isAddData = false;
			boolean isHasData = false;
			/* last split entry, decides together with isHasData whether to append */
			String[] keyValue = tmp;
			for(String s:tmp){
				if(s.startsWith(publicKey)){
					keyValue = s.split("//");
					if(publicKey.equals(keyValue[0])){
						isHasData = true;
						sb.append("@@");
						sb.append(publicKey);
						sb.append("//");
						sb.append(obj.toString());
					} else {
						/* key only starts with publicKey: keep the entry */
						sb.append("@@");
						sb.append(s);
					}
					
				}
				
				if(!s.startsWith(publicKey) && !s.equals("")){
					sb.append("@@");
					sb.append(s);
				}
				
				isAddData = true;
				// isAddData is set again on each pass, so only the last pass decides. Once an
				// entry with a value part has been replaced, keyValue has at least two parts, and
				// no second copy is appended.
				if(keyValue.length != 1 && isHasData){
					isAddData = false;
				}
			}
			if(isAddData){
				sb.append("@@");
				sb.append(publicKey);
				sb.append("//");
				sb.append(obj);
			}
			fos.write(StringCipher.encrypt("CIPHER_KEY_PLACEHOLDER", sb.toString()).getBytes());
			cache = sb.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (frd != null) {
				try {
					frd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the keys of all stored entries. It falls back to UserManager's saved names when
	 * local storage is disabled, or when the cache splits into a single part, as text with no "@@"
	 * separator does. It returns an empty list when failed is set or the cache is empty.
	 */
	public ArrayList getUserNames(Context context) {

		ArrayList userList = new ArrayList();
		if(!failed){
			if (!FeatureFlags.isEnabled())
				return new UserManager(context,null).getSavaUserNames();

			/* 获取用户名残留列表文件 */
			if(file.exists()&& cache != null && !"".equals(cache)){
				String[] tmp = cache.split("@@");
				if(tmp.length == 1){
					return new UserManager(context,null).getSavaUserNames();
				}
				
				for(String s:tmp){
					if(!s.equals(""))
					{
						String[] keyValue = s.split("//");
						// Blank keys are dropped; the empty part produced by the leading "@@" is
						// already skipped above.
						if(!keyValue[0].trim().equals(""))
							userList.add(keyValue[0]);
					}
				}
			}
		}
			return userList;
	}

	
}
